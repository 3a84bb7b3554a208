/*
 * Static screen with the ac_shenhe_suc layout and a title. Every other hook the base class
 * requires is empty, so it loads no data and sets no click listeners.
 */
package aldafen.com.cangshu.ui.activity.personal;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.ac_shenhe_suc)
public class SucshenheActivity extends ActivityDirector {

    @Override
    public void getDataNet() {

    }

    @Override
    public void showView() {
    }

    @Override
    public void updateUI(Object outcome, Enum taskid) {
    }

    @Override
    public void showTitle() {
        initTitle("审核通过", true);
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public Object getValue(Enum taskID) {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }
}
