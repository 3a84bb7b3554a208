/*
 * Sends user feedback text to the server. The commit button reaches clickEvent through the xUtils
 * @Event binding. clickEvent rejects empty text and otherwise calls submit, which POSTs the token
 * and the content. Code 0 shows a toast and closes the screen after 500 ms. A 401 reply clears the
 * session and opens login, and any other code shows the server's message. A network failure
 * produces no feedback.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.HandlerUtil;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：意见反馈
 */
@ContentView(R.layout.ac_suggest)
public class SuggestActivity extends ActivityDirector {

    @ViewInject(R.id.et_context)
    EditText etContent;

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public Object getValue(Enum codeTag) {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {
        initTitle("意见反馈", true);
    }

    @Override
    public void showView() {

    }

    @Override
    public void updateUI(Object data, Enum codeTag) {

    }

    /**
     * xUtils finds this handler by annotation, so it can stay private.
     */
    @Event(R.id.commit_btn)
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                String content = etContent.getText().toString();
                // Only an empty string is rejected; text made only of spaces is still sent.
                if (TextUtils.isEmpty(content)) {
                    showShortToast("请输入您的意见");
                    return;
                }
                submit(content);
                break;
        }
    }


    /**
     * 提交
     *
     * @param content
     */
    private void submit(String content) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The token is read fresh on each submit, not cached in a field.
        params.put("token", APP.getInstance().getAccess_token());
        params.put("content", content);
        client.post(SuggestActivity.this, "https://api.example/hamster-api/api/center/saveSysFeedback", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String s = new String(bytes);
                JSONObject jsonObject = JSONObject.parseObject(s);
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    showShortToast("提交成功");
                    // finish is posted 500 ms later on the main handler, so the success toast
                    // appears before the screen closes.
                    HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },500);
                }else if(code == 401){
                    // Same session reset as elsewhere: stored user data, user info and token are
                    // cleared, and all activities close before login opens.
                    UserManage.getInstance().clearAll(SuggestActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class,false);
                }else {
                    showShortToast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }
}
