/*
 * Splash screen that waits three seconds, or until the ad image or skip text is tapped, then opens
 * the main screen when the launch extra "type" is 1 and the login screen otherwise. The delayed
 * Runnable and the tap handler both go through goNext, which acts only once.
 */
package aldafen.com.cangshu.ui.activity.login;

import android.content.Intent;
import android.view.View;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.utils.HandlerUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 广告页：type 1 已登录去主页，type 2 去登录；3秒后或点击跳过
 */
@ContentView(R.layout.ac_advertisement)
public class AdvertisementActivity extends ActivityDirector {

    private int type;
    private boolean gone;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            goNext();
        }
    };

    @Override
    public void initData() {
        // A missing extra falls back to 2, so the login screen is the default target.
        type = getIntent().getIntExtra("type", 2);
    }

    @Override
    public void showView() {
        HandlerUtil.getMainHandler().postDelayed(next, 3000);
    }

    @Event({R.id.img_advert, R.id.tv_skip})
    private void clickEvent(View view) {
        goNext();
    }

    private void goNext() {
        // The gone flag turns a second trigger into a no-op, such as a tap after the timer fired.
        // This keeps a second screen from being started.
        if (gone) {
            return;
        }
        gone = true;
        HandlerUtil.getMainHandler().removeCallbacks(next);
        startActivity(new Intent(this, type == 1 ? MainActivity.class : LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending callback keeps the shared main handler from running goNext on a
        // finished activity when the user leaves early.
        HandlerUtil.getMainHandler().removeCallbacks(next);
        super.onDestroy();
    }
}
