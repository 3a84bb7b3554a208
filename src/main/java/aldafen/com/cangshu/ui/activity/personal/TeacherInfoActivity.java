/*
 * Teacher profile screen that shows the cached user's avatar, name, nickname and email and lets
 * each text field be edited in a child screen. Those edits come back through onActivityResult,
 * keyed by the request codes below, and only update the labels. Nothing reaches the server until
 * rightTextClick sends the label texts together with the unchanged avatar and gender. A successful
 * save posts a StickyEvent; a 401 logs the user out.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.GlideCircleTransform;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 老师个人资料：姓名、昵称、邮箱，修改密码，认证状态
 */
@ContentView(R.layout.ac_teacher_info)
public class TeacherInfoActivity extends ActivityDirector {

    /**
     * Request codes tell onActivityResult which label to fill; they only need to differ from each
     * other.
     */
    private static final int NAME = 111;
    private static final int NICK = 112;
    private static final int EMAIL = 113;

    @ViewInject(R.id.touxiang_iv)
    ImageView headImg;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvNick)
    TextView tvNick;
    @ViewInject(R.id.tvEmail)
    TextView tvEmail;

    /**
     * Taken from the app-wide cache in getDataLoc. The save request reads headImg and gender from
     * it, so it must be loaded before rightTextClick runs.
     */
    private UserInfo userInfo;

    @Override
    public void getDataLoc() {
        userInfo = APP.getInstance().getUserInfo();
        // The stored avatar is a path appended to the server host. The same circle icon shows
        // while loading and on error, and the image is scaled to 35 by 35 before being cropped to
        // a circle.
        Glide.with(this).load("https://api.example" + userInfo.getHeadImg())
                .placeholder(R.drawable.ico_cangshu_circle).error(R.drawable.ico_cangshu_circle)
                .override(35, 35).transform(new GlideCircleTransform(this)).into(headImg);
        tvName.setText(userInfo.getName());
        tvNick.setText(userInfo.getNick());
        tvEmail.setText(userInfo.getEmail());
    }

    @Override
    public void showTitle() {
        initTitle("个人资料", R.drawable.q1, "保存", -1);
    }

    @Event({R.id.rlName, R.id.rlNick, R.id.rlEmail, R.id.rlPwd, R.id.rlExamine})
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.rlName:
                startActivityForResult(new Intent(this, ModifyNameActivity.class), NAME);
                break;
            case R.id.rlNick:
                startActivityForResult(new Intent(this, ModifyNickNameActivity.class), NICK);
                break;
            case R.id.rlEmail:
                startActivityForResult(new Intent(this, ModifyEmailActivity.class), EMAIL);
                break;
            case R.id.rlPwd:
                // Password change and review status open without a result because they do not
                // affect the labels shown here.
                skipIntent(ModifyPwdActivity.class, false);
                break;
            case R.id.rlExamine:
                skipIntent(FailshenheActivity.class, false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or a missing result intent leaves the current labels unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == NAME) {
            tvName.setText(data.getStringExtra("nickName"));
        } else if (requestCode == NICK) {
            tvNick.setText(data.getStringExtra("nickName"));
        } else if (requestCode == EMAIL) {
            tvEmail.setText(data.getStringExtra("Email"));
        }
    }

    /**
     * 保存资料
     */
    @Override
    public void rightTextClick() {
        OkGo.<String>post("https://api.example/hamster-api/api/center/editUserInfo")
                .params("token", APP.getInstance().getAccess_token())
                .params("headImg", userInfo.getHeadImg())
                .params("gender", userInfo.getGender())
                .params("name", tvName.getText().toString())
                .params("nick", tvNick.getText().toString())
                .params("email", tvEmail.getText().toString())
                .tag(this)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.body());
                        int code = jsonObject.getIntValue("code");
                        if (code == 0) {
                            // Listeners on the default EventBus are told the profile changed. The
                            // cached UserInfo itself is not updated here.
                            EventBus.getDefault().post(new StickyEvent("UpDatePerson"));
                            showShortToast("保存成功");
                        } else if (code == 401) {
                            // Same logout path as the other screens: clear the stored and
                            // in-memory login, finish all tracked activities, then open login.
                            UserManage.clearAll(TeacherInfoActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        } else {
                            showShortToast(jsonObject.getString("msg"));
                        }
                    }
                });
    }
}
