/*
 * Lets a signed-in user choose student or teacher identity verification and opens the matching
 * screen. It subscribes to EventBus from initData until onDestroy, and closes itself when an event
 * with code 100 arrives. LoginOut sends the access token to the logout endpoint. On code 0 or 401
 * it clears stored and in-memory session data, finishes every collected activity and returns to
 * login.
 */
package aldafen.com.cangshu.ui.activity.login;

import android.view.View;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.ac_renzheng)
public class RenzhengActivity extends ActivityDirector {


    /**
     * One xUtils handler serves both choice rows.
     */
    @Event({R.id.student_rl, R.id.teacher_rl})
    private void clickEvent(View view) {

        switch (view.getId()) {

            case R.id.student_rl:
                skipIntent(StudentRenzhengActivity.class, false);
                break;

            case R.id.teacher_rl:
                skipIntent(TeacherRenzhengActivity.class, false);
                break;
        }
    }

    private void LoginOut() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The token is read from the APP singleton, so a login must have set it first.
        params.put("token", APP.getInstance().getAccess_token());
        client.post(this, "https://api.example/hamster-api/api/autho/logout", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                JSONObject jsonObject = JSONObject.parseObject(new String(response));
                int code = jsonObject.getIntValue("code");
                // Codes 0 and 401 take the same path: stored data and the in-memory user and token
                // are cleared, all activities are finished, then login opens. Any other code does
                // nothing.
                if (code == 0) {
                    UserManage.getInstance().clearAll(RenzhengActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, true);
                } else if (code == 401) {
                    UserManage.getInstance().clearAll(RenzhengActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                // Shows the error message followed by the status code.
                showShortToast(error.getMessage() + statusCode);
            }
        });

    }

    /**
     * Finishes on code 100 and ignores every other code. Events arrive only between the register
     * in initData and the unregister in onDestroy.
     */
    @Subscribe
    public void onEvent(StickyEvent stickyEvent) {
        if (stickyEvent.code == 100) {
            finish();
        }
    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {
        // The title comes from showTitle rather than initData.
        initTitle("身份认证", true);
    }

    @Override
    public void showView() {

    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy, so a destroyed screen no longer receives
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void updateUI(Object resultObj, Enum statusCode) {

    }

    @Override
    public void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Object getValue(Enum valueType) {
        return null;
    }
}
