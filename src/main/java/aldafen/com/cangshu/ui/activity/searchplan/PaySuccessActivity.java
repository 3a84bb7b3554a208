/*
 * Shows the signed-in user's details after payment. The details come from the UserInfo held by the
 * APP singleton and are written into views that xUtils injects from activity_paysuccess.
 * ButterKnife.bind in onCreate wires two buttons through PaySuccessActivity_ViewBinding, and both
 * land in onViewClicked: one finishes the screen and the other goes to MainActivity. Every other
 * ActivityDirector hook is empty, so initData is the only one that fills the screen.
 */
package aldafen.com.cangshu.ui.activity.searchplan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.ui.activity.MainActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_paysuccess)
public class PaySuccessActivity extends ActivityDirector {
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvSex)
    TextView tvSex;
    @ViewInject(R.id.tvSchoolNum)
    TextView tvSchoolNum;
    @ViewInject(R.id.tvSchoolName)
    TextView tvSchoolName;
    @ViewInject(R.id.tvClassName)
    TextView tvClassName;
    @ViewInject(R.id.tvOther)
    TextView tvOther;
    @ViewInject(R.id.tvCarsickness)
    TextView tvCarsickness;
    @ViewInject(R.id.tvHeight)
    TextView tvHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife attaches only the tvFinish and tvBackHome click handlers here. The annotated
        // TextViews are filled by xUtils injection, not by ButterKnife.
        ButterKnife.bind(this);
    }

    private UserInfo userInfo;

    @Override
    public void initData() {
        // The user object is read from the app-wide holder and used right away without a check, so
        // it must already be set when this screen opens.
        userInfo = APP.getInstance().getUserInfo();
        tvName.setText(userInfo.getName());
        // Gender 1 shows 男 and 2 shows 女. Any other value leaves tvSex with the text the layout
        // gives it.
        if (userInfo.getGender() == 1) {
            tvSex.setText("男");
        } else if (userInfo.getGender() == 2) {
            tvSex.setText("女");
        }
        tvSchoolNum.setText(userInfo.getRegisterNo());
        tvSchoolName.setText(userInfo.getSchoolName());
        tvClassName.setText(userInfo.getClassName());
        tvOther.setText(userInfo.getOtherConditions());
        // Both yes/no flags, this one and the height flag below, treat only 1 as 是. A 0 or any
        // other value shows 否.
        if (userInfo.getIsCarsickness() == 1) {
            tvCarsickness.setText("是");
        } else {
            tvCarsickness.setText("否");
        }
        if (userInfo.getMorethan150cm() == 1) {
            tvHeight.setText("是");
        } else {
            tvHeight.setText("否");
        }
    }

    @Override
    public void initView() {

    }

    @OnClick({R.id.tvFinish, R.id.tvBackHome})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvFinish:
                finish();
                break;
            case R.id.tvBackHome:
                skipIntent(MainActivity.class, true);
                break;
        }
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
    public Object getValue(Enum anEnum) {
        return null;
    }

    @Override
    public void updateUI(Object msgData, Enum update) {

    }

    @Override
    public void showTitle() {

    }
}
