/*
 * Instructions screen titled "使用说明" with two rows that open AboutRenzhengActivity and
 * AboutClassActivity; every data and view hook from ActivityDirector is left empty.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.view.View;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.ac_use_shuoming)
public class UseShuomingActivity extends ActivityDirector {
    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void showTitle() {
        initTitle("使用说明", true);
    }

    @Override
    public void updateUI(Object data, Enum requestCode) {

    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void setViewClickListener() {

    }
    /**
     * xUtils binds both rows here; each opens its screen, passing false as skipIntent's second
     * argument.
     */
    @Event({R.id.a_rl,R.id.b_rl})
    private void clickEvent(View v){
        switch (v.getId()){
            case R.id.a_rl:
                skipIntent(AboutRenzhengActivity.class,false);
                break;
            case R.id.b_rl:
                skipIntent(AboutClassActivity.class,false);
                break;
        }
    }
}
