/*
 * Collects a student's name, registration number and gender, joins them with the school, grade and
 * class ids from the launching Intent, and submits them to the student authentication endpoint.
 * initData sets the default gender and reads the ids. The xUtils click handler checks the text
 * fields and toggles gender. goMainActivity posts the form. On success it merges the returned
 * student record into the shared UserInfo held by APP and persisted by UserManage, then opens
 * MainActivity; on a 401 result it wipes the stored session and returns to login.
 */
package aldafen.com.cangshu.ui.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_renzheng_info)
public class RenzhengInfoActivity extends ActivityDirector {
    @ViewInject(R.id.name_et)
    EditText name_et;

    @ViewInject(R.id.xuehao_et)
    EditText xuehao_et;

    @ViewInject(R.id.nan_iv)
    ImageView nan_iv;

    @ViewInject(R.id.nv_iv)
    ImageView nv_iv;

    /**
     * Gender code sent to the server: 1 after tapping nan_iv, 2 after tapping nv_iv; initData
     * starts it at 1, so a form whose images were never tapped submits 1.
     */
    private int gender;
    /**
     * School, grade and class ids come from the launching Intent; each is -1 when its extra is
     * absent, and that -1 is posted unchanged.
     */
    private int schoolId;
    private int gradeId;
    private int classId;

    @Override
    public void showTitle() {
    }

    @Override
    public void initData() {
        gender = 1;
        Intent intent = getIntent();
        schoolId = intent.getIntExtra("schoolId", -1);
        gradeId = intent.getIntExtra("gradeId", -1);
        classId = intent.getIntExtra("classId", -1);
    }

    @Override
    public void initView() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the hardware back button from leaving this screen, so
        // iv_back or the network flows below must close it; other keys return false and are
        // reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    public void updateUI(Object data, Enum type) {

    }

    @Override
    public Object getValue(Enum type) {
        return null;
    }


    @Event({R.id.queding_btn, R.id.iv_back, R.id.nan_iv, R.id.nv_iv})
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.queding_btn:
                String name = name_et.getText().toString();
                String xuehao = xuehao_et.getText().toString();
                // The name is checked before the registration number, so with both empty only the
                // name prompt shows; whitespace-only text passes, because TextUtils.isEmpty only
                // tests for null or zero length.
                if (TextUtils.isEmpty(name)) {
                    showShortToast("请输入姓名");
                } else if (TextUtils.isEmpty(xuehao)) {
                    showShortToast("请输入学籍号");
                } else {
                    /*跳转主界面*/
                    goMainActivity(name, xuehao);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.nan_iv:
                // The tapped image gets d5 and the other gets d4, keeping the two images in step
                // with gender; tapping the already selected image just reapplies the same state.
                gender = 1;
                nan_iv.setImageResource(R.drawable.d5);
                nv_iv.setImageResource(R.drawable.d4);
                break;
            case R.id.nv_iv:
                gender = 2;
                nan_iv.setImageResource(R.drawable.d4);
                nv_iv.setImageResource(R.drawable.d5);
                break;
        }
    }

    /*退出登录*/
    private void LoginOut() {
        // Posts the current token to the logout endpoint. Codes 0 and 401 both clear the stored
        // user, reset APP's user and token, finish every collected activity and open
        // LoginActivity; any other code leaves the session as it is.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        client.post(this, "https://api.example/hamster-api/api/autho/logout", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                int code = jsonObject.getIntValue("code");
                if (code == 0){
                    UserManage.getInstance().clearAll(RenzhengInfoActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class,true);
                }else if (code == 401){
                    UserManage.getInstance().clearAll(RenzhengInfoActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class,true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The toast joins the error message and the status code with nothing between them,
                // so a 500 failure shows the message immediately followed by 500.
                showShortToast(error.getMessage() + statusCode);
            }
        });
    }

    /*填写信息，进入主页*/
    private void goMainActivity(final String name, final String xuehao) {
        // With no access token the method returns before any request or toast, so tapping submit
        // seems to do nothing.
        String token = APP.getInstance().getAccess_token();
        if (TextUtils.isEmpty(token))
            return;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("name", name);
        params.put("registerNo", xuehao);
        params.put("gender", gender);
        params.put("schoolId", schoolId);
        params.put("gradeId", gradeId);
        params.put("classId", classId);
        client.post(this, "https://api.example/hamster-api/api/authentication/studentAuthentication", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    // The UserInfo already in APP is updated in place: type becomes 0 and the
                    // parsed StudentInfo is attached. It is then stored back in APP and saved
                    // through UserManage, so later launches read the certified profile.
                    UserInfo userInfo = APP.getInstance().getUserInfo();
                    UserInfo.StudentInfo studentInfo = JSONObject.parseObject(jsonData.toString(), UserInfo.StudentInfo.class);
                    userInfo.setType(0);
                    userInfo.setStudentBean(studentInfo);
                    APP.getInstance().setUserInfo(userInfo);
                    UserManage.getInstance().saveUser(userInfo, RenzhengInfoActivity.this);
                    // Event code 100 is posted (a plain post, not sticky) before switching to
                    // MainActivity, so the certification screens still registered close themselves.
                    EventBus.getDefault().post(new StickyEvent(100));
                    skipIntent(MainActivity.class, true);
                } else if (code == 401) {
                    // A 401 result clears the saved user, APP's user and token, and every
                    // collected activity before opening LoginActivity.
                    UserManage.getInstance().clearAll(RenzhengInfoActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    // Any other code shows the server's msg text and keeps the form open so the
                    // user can correct and resubmit.
                    showShortToast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(error.getMessage() + statusCode);
            }
        });
    }
}
