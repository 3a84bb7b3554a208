/*
 * A confirmation screen shown after a school payment succeeds. Its only action is setting the
 * title "支付成功" through initTitle; it reads no intent data and makes no requests.
 */
package aldafen.com.cangshu.ui.activity.school;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import org.xutils.view.annotation.ContentView;

/**
 * The xUtils ContentView annotation sets the schoolpaysuccess layout as this screen's content.
 */
@ContentView(R.layout.schoolpaysuccess)
public class SchoolPaySuccessActivity extends ActivityDirector{
    @Override
    public void showView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {
        initTitle("支付成功", true);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public Object getValue(Enum enumObj) {
        return null;
    }

    @Override
    public void updateUI(Object data, Enum enumObj) {

    }

    @Override
    public void getDataNet() {

    }
}
