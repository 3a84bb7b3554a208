/*
 * Shows the post-purchase message and leads back to the home screen. initData takes the title from
 * whichever bean is in the extras, checking "actBean", then "yanxue", then "searchBean".
 */
package aldafen.com.cangshu.ui.activity.huodong;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.ActList;
import aldafen.com.cangshu.bean.SearchBean;
import aldafen.com.cangshu.bean.YanXue;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.utils.ActivityCollector;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_zhifu_suc)
public class ZhifuSucActivity extends ActivityDirector {
    @ViewInject(R.id.act_title)
    TextView actTitle;
    ActList actBean;
    YanXue yanXue;
    private SearchBean searchBean;

    /**
     * Going home posts "Paysuccess" on the event bus, closes every tracked activity, and starts
     * MainActivity.
     */
    @Event(R.id.toshouye)
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.toshouye:
                EventBus.getDefault().post(new StickyEvent("Paysuccess"));
                // Closes the whole tracked back stack so that going back from the home screen
                // cannot reach the payment screens.
                ActivityCollector.finishAll();
                skipIntent(MainActivity.class, true);
                finish();
                break;
        }
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void initData() {
        // All three keys are read, and any missing one yields null; only the first non-null bean
        // in the order actBean, yanXue, searchBean sets the title.
        Bundle bundle = getIntent().getExtras();
        actBean = (ActList) bundle.getSerializable("actBean");
        yanXue = (YanXue) bundle.getSerializable("yanxue");
        searchBean = (SearchBean) bundle.getSerializable("searchBean");
        if (actBean != null) {
            actTitle.setText("您已经成功购买" + actBean.getTitle());
        } else if (yanXue != null) {
            actTitle.setText("您已经成功购买" + yanXue.getTitle());
        } else if (searchBean != null) {
            actTitle.setText("您已经成功购买" + searchBean.getTitle());
        }
    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {
        // Sets the header text to "purchase successful".
        initTitle("购买成功", true);
    }

    @Override
    public Object getValue(Enum keyString) {
        return null;
    }

    @Override
    public void updateUI(Object object, Enum keyString) {

    }
}
