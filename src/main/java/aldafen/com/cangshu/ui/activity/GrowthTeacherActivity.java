/*
 * Teacher screen with a reading tab and a payment tab that share flContainer. showView opens the
 * reading tab, each tab click goes through showTab, and showTab restyles both labels and swaps in
 * a fresh fragment.
 */
package aldafen.com.cangshu.ui.activity;

import android.view.View;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.ui.fragment.PayInfoFragment;
import aldafen.com.cangshu.ui.fragment.ReadInfoFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 老师成长档案：班级阅读情况、班级缴费情况
 */
@ContentView(R.layout.ac_growth_teacher)
public class GrowthTeacherActivity extends ActivityDirector {

    @ViewInject(R.id.tvReadInfo)
    TextView tvReadInfo;
    @ViewInject(R.id.tvPayInfo)
    TextView tvPayInfo;

    @Override
    public void showTitle() {
        initTitle("成长档案", true);
    }

    @Override
    public void showView() {
        showTab(true);
    }

    @Event({R.id.tvReadInfo, R.id.tvPayInfo})
    private void clickEvent(View view) {
        // Any click that is not on tvReadInfo counts as the payment tab.
        showTab(view.getId() == R.id.tvReadInfo);
    }

    /**
     * Builds a new fragment on every call, so tapping the tab already shown reloads it and any
     * state in the old fragment is lost.
     */
    private void showTab(boolean read) {
        TextView on = read ? tvReadInfo : tvPayInfo;
        TextView off = read ? tvPayInfo : tvReadInfo;
        off.setTextColor(getResources().getColor(R.color.text_222));
        off.setBackgroundColor(getResources().getColor(R.color.white));
        on.setTextColor(getResources().getColor(R.color.white));
        on.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_selected1));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContainer, read ? new ReadInfoFragment() : new PayInfoFragment()).commit();
    }
}
