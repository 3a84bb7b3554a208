/*
 * Lets the user type a code and returns it as an OK result carrying the extras a zxing scan result
 * has.
 */
package aldafen.com.cangshu.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Stands in for the zxing camera scanner (the camera is a device): the user types the code, and
 * it goes back as the scan result that IntentIntegrator.parseActivityResult reads.
 */
@ContentView(R.layout.ac_scanner2)
public class Scanner2Activity extends ActivityDirector {

    @ViewInject(R.id.etCode)
    EditText etCode;

    @Override
    public void showTitle() {
        initTitle("扫一扫", true);
    }

    @Event(R.id.btnOk)
    private void clickEvent(View view) {
        String code = etCode.getText().toString().trim();
        // Empty or whitespace-only input stays on this screen with a toast, and no result is set.
        if (TextUtils.isEmpty(code)) {
            showShortToast("请输入条码内容");
            return;
        }
        Intent data = new Intent();
        data.putExtra("SCAN_RESULT", code);
        // The format is always QR_CODE, whatever was typed.
        data.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        setResult(RESULT_OK, data);
        // finish hands RESULT_OK and data back to the caller's onActivityResult.
        finish();
    }
}
