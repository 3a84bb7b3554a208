/*
 * Displays a refund reason handed over by the launching screen. initData copies the String extra
 * "Reason" into the injected tvReason view, and showTitle sets the header 退款原因 with the flag true.
 * Every other ActivityDirector hook is empty.
 */
package aldafen.com.cangshu.ui.activity.searchplan;

import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_refund_reason)
public class RefundReasonActivity extends ActivityDirector {

    String reason;
    @ViewInject(R.id.tvReason)
    TextView tvReason;

    @Override
    public void initData() {
        // getExtras() is used without a null check, so this activity must be started with an
        // extras bundle.
        reason = getIntent().getExtras().getString("Reason");
        tvReason.setText(reason);
    }

    @Override
    public void initView() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {
        initTitle("退款原因",true);
    }

    @Override
    public Object getValue(Enum anEnum) {
        return null;
    }

    @Override
    public void updateUI(Object msgData, Enum update) {

    }
}
