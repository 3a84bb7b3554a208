/*
 * Shows a fixed screen whose only behaviour is the tvFinish button, which closes it. Every
 * ActivityDirector hook here is empty, and getValue returns null.
 */
package aldafen.com.cangshu.ui.activity.searchplan;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_tui_kuan_syccess)
public class TuiKuanSyccessActivity extends ActivityDirector {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife wires tvFinish to onClick and throws if the layout lacks that id.
        ButterKnife.bind(this);
    }

    @Override
    public void showTitle() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void updateUI(Object data, Enum operationEnum) {

    }

    @Override
    public Object getValue(Enum operationEnum) {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void showView() {

    }

    @OnClick(R.id.tvFinish)
    public void onClick() {
        // Ends only this activity, so the user returns to the screen below it in the back stack.
        finish();
    }
}
