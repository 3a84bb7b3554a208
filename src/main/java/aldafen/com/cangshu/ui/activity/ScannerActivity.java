/*
 * Starts a barcode scan as soon as the screen's data is set up and reports the outcome in a toast.
 * initData launches the zxing IntentIntegrator with Scanner2Activity as the capture screen and
 * orientation unlocked, and onActivityResult parses the returned intent, tells an empty scan from
 * a successful one, and passes any result that is not a scan result on to the superclass.
 */
package aldafen.com.cangshu.ui.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.Toast;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_scanner)
public class ScannerActivity extends ActivityDirector {
    Camera camera;

    @Override
    public void initData() {
        new IntentIntegrator(this)
                .setOrientationLocked(false)
                .setCaptureActivity(Scanner2Activity.class)
                .initiateScan();

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void updateUI(Object object, Enum num) {

    }

    @Override
    public void showView() {

    }

    @Override
    public void showTitle() {
        initTitle("扫描实体书",true);
    }

    @Override
    public Object getValue(Enum num) {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null when the result does not belong to the scan request,
        // which sends it to the superclass; a cancelled scan still gives a result, but with null
        // contents.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "内容为空", Toast.LENGTH_LONG).show();
            } else {
                // scanResult 为 获取到的字符串
                Toast.makeText(this, "扫描成功", Toast.LENGTH_LONG).show();
                // The scanned text is read into scanResult here and is used only within this
                // branch.
                String scanResult = result.getContents();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
