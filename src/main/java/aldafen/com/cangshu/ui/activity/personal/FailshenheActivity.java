/*
 * Shows the outcome of a review record fetched from the getTeacherExamine endpoint and lets the
 * user retry after a rejection. getDataNet reads status (0 pending, 1 passed, 2 rejected) and type
 * from the reply, stores both in fields, and switches between the waiting panel and the result
 * panel. The retry button's listener, set in initView, reads those fields: a rejected type 1
 * record is resubmitted with a POST, and anything else opens ReRenzhen. initData registers the
 * screen on EventBus, onEvent reloads on code 99 or closes on the message tijiaoCg, and onDestroy
 * unregisters it.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.login.ReRenzhen;
import aldafen.com.cangshu.ui.activity.login.TeacherRenzhengActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.HandlerUtil;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @ 描述：审核页面
 */
@ContentView(R.layout.ac_shenhe_fail)
public class FailshenheActivity extends ActivityDirector implements View.OnClickListener {
    /**
     * Result panel: made visible for status 1 and 2 and hidden for status 0, the opposite of
     * rlWait.
     */
    @ViewInject(R.id.rl_over)
    RelativeLayout rlOver;
    /**
     * 详情
     */
    @ViewInject(R.id.content_tv)
    TextView tvDetail;
    /**
     * 原因
     */
    @ViewInject(R.id.fail_reson)
    TextView tvFail;
    /**
     * Shows the m1 drawable when the review passed and is hidden when it was rejected.
     */
    @ViewInject(R.id.iv_status)
    ImageView ivStatus;
    /**
     * 失败原因
     */
    @ViewInject(R.id.content_fail)
    TextView failDetail;
    /**
     * 继续认证
     */
    @ViewInject(R.id.login_btn)
    Button btnReRenzhen;
    /**
     * 个人信息
     */
    @ViewInject(R.id.tv_name)
    TextView tvName;
    /**
     * Filled from the user's own email, falling back to the teacher bean's email when that is
     * empty.
     */
    @ViewInject(R.id.tv_email)
    TextView tvEmail;
    /**
     * tvZige, ivZige, ivPinshu and tvPy are shown together for a pending record whose type is not
     * 1, and hidden together for type 1.
     */
    @ViewInject(R.id.tv_zige)
    TextView tvZige;
    @ViewInject(R.id.iv_zige)
    ImageView ivZige;
    @ViewInject(R.id.iv_pinshu)
    ImageView ivPinshu;
    @ViewInject(R.id.tv_pinyong)
    TextView tvPy;
    /**
     * Pending panel: made visible for status 0 and hidden for status 1 and 2.
     */
    @ViewInject(R.id.rl_wait)
    RelativeLayout rlWait;
    /**
     * Snapshot of the app's user taken in initData; the pending view reads name and email from it.
     */
    private UserInfo userInfo;
    /**
     * Status and type from the last successful getTeacherExamine reply. Both stay 0 until one
     * arrives, so a click on the retry button before that opens ReRenzhen.
     */
    int status;
    int type;

    @Override
    public void getDataLoc() {

    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; without this registration onEvent would receive
        // no StickyEvent posts.
        EventBus.getDefault().register(this);
        userInfo = APP.getInstance().getUserInfo();
    }

    @Override
    public void updateUI(Object object, Enum anEnum) {

    }

    @Override
    public void initView() {
        // The POST path runs only for a rejected record of type 1. For example, status 2 with type
        // 0, or the defaults 0 and 0, open ReRenzhen instead.
        btnReRenzhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type==1&&status==2){
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    params.put("token", APP.getInstance().getAccess_token());
                    client.post(FailshenheActivity.this, "https://app.example/hamster-api/api/center/submitAuthentication", params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String string = new String(responseBody);
                            JSONObject o = JSONObject.parseObject(string);
                            int code = o.getIntValue("code");
                            if (code == 0) {
                                showShortToast("提交成功");
                                // Closes the screen one second after the success toast, on the
                                // main thread.
                                HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                },1000);

                            } else if (code == 401) {
                                // Code 401: the stored data, cached user and token are cleared
                                // first, then every tracked activity is finished, and login is
                                // opened last so finishAll does not close it.
                                UserManage.getInstance().clearAll(FailshenheActivity.this);
                                APP.getInstance().setUserInfo(null);
                                APP.getInstance().setAccess_token(null);
                                ActivityCollector.finishAll();
                                skipIntent(LoginActivity.class,false);
                            } else {
                                // Any other code shows the server's msg text.
                                showShortToast(o.getString("msg"));
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // The toast is the error message with the HTTP status appended; for
                            // example, a status of 500 puts 500 directly after the message text.
                            showShortToast(error.getMessage() + statusCode);
                        }
                    });
                }else {
                    skipIntent(ReRenzhen.class,false);
                }
            }
        });
    }

    @Subscribe()
    public void onEvent(StickyEvent event){
        // Code 99 is checked first and triggers a reload; otherwise a tijiaoCg message closes the
        // screen.
        if(event.code==99){
            getDataNet();
        }else if(event.msg.equals("tijiaoCg")){
            finish();
        }
    }

    @Override
    public void getDataNet() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        // GET with the token. From the data object the code reads status, type, refuseReason,
        // qualification and contract.
        client.get(this, "https://app.example/hamster-api/api/center/teacher/getTeacherExamine", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject object = JSONObject.parseObject(new String(responseBody));
                int code = object.getIntValue("code");
                if (code == 0) {
                    JSONObject data = object.getJSONObject("data");
                    // A data object without status leaves both the screen and the status and type
                    // fields unchanged.
                    if(!data.containsKey("status"))return;
                    status = data.getIntValue("status");
                    type = data.getIntValue("type");
                    // A status other than 0, 1 or 2 matches no case and changes nothing on screen,
                    // though status and type have already been stored.
                    switch (status) {
                        case 0://待审核
                            rlOver.setVisibility(View.GONE);
                            rlWait.setVisibility(View.VISIBLE);
                            // Name and email each prefer the user's own value and fall back to the
                            // teacher bean when it is empty.
                            if (TextUtils.isEmpty(userInfo.getName())) {
                                tvName.setText(userInfo.getTeacherBean().getName());
                            } else {
                                tvName.setText(userInfo.getName());
                            }
                            if (TextUtils.isEmpty(userInfo.getEmail())) {
                                tvEmail.setText(userInfo.getTeacherBean().getEmail());
                            } else {
                                tvEmail.setText(userInfo.getEmail());
                            }
                            // Type 1 hides the qualification and contract rows. Other types show
                            // them and load both images.
                            if(type==1){
                                ivZige.setVisibility(View.GONE);
                                ivPinshu.setVisibility(View.GONE);
                                tvZige.setVisibility(View.GONE);
                                tvPy.setVisibility(View.GONE);
                            }else {
                                tvZige.setVisibility(View.VISIBLE);
                                tvPy.setVisibility(View.VISIBLE);
                                ivZige.setVisibility(View.VISIBLE);
                                ivPinshu.setVisibility(View.VISIBLE);
                                // Image paths from the reply are appended to the host. Each image
                                // is center-cropped to 300x200, with place_holder shown while
                                // loading and on error.
                                Picasso.get().load("https://app.example" + data.getString("qualification")).placeholder(R.mipmap.place_holder).resize(300, 200).centerCrop().error(R.mipmap.place_holder).into(ivZige);
                                Picasso.get().load("https://app.example" + data.getString("contract")).placeholder(R.mipmap.place_holder).resize(300, 200).centerCrop().error(R.mipmap.place_holder).into(ivPinshu);
                            }
                            initTitle("待审核", true);
                            break;
                        case 2://审核失败

                            initTitle("审核失败", true);
                            rlOver.setVisibility(View.VISIBLE);
                            rlWait.setVisibility(View.GONE);
                            ivStatus.setVisibility(View.GONE);
                            tvFail.setVisibility(View.VISIBLE);
                            failDetail.setVisibility(View.VISIBLE);
                            // The rejection reason from refuseReason fills the failure text.
                            failDetail.setText(data.getString("refuseReason"));
                            // Both type branches show the retry button, so a rejected record
                            // offers it whatever its type.
                            if(type==0){
                                btnReRenzhen.setVisibility(View.VISIBLE);
                            }else {
                                btnReRenzhen.setVisibility(View.VISIBLE);
                            }

                            // INVISIBLE rather than GONE keeps tvDetail's space in the layout.
                            tvDetail.setVisibility(View.INVISIBLE);
                            break;
                        case 1://审核通过
                            initTitle("审核通过", true);
                            rlOver.setVisibility(View.VISIBLE);
                            rlWait.setVisibility(View.GONE);
                            // Passed: the success icon and text are shown, the retry button is
                            // hidden, and the failure reason is made invisible.
                            ivStatus.setImageResource(R.drawable.m1);
                            ivStatus.setVisibility(View.VISIBLE);
                            tvFail.setVisibility(View.GONE);
                            btnReRenzhen.setVisibility(View.GONE);
                            tvDetail.setText("恭喜你,审核已通过");
                            failDetail.setVisibility(View.INVISIBLE);
                            tvDetail.setVisibility(View.VISIBLE);
                            break;
                    }

                } else if (code == 401) {
                    // Same session reset as in the retry listener: clear local data, finish all
                    // tracked activities, then open login.
                    UserManage.getInstance().clearAll(FailshenheActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class,false);
                }
            }

            // Network failures are ignored, so the screen keeps whatever it last showed.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    @Override
    public void showView() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public Object getValue(Enum anEnum) {
        return null;
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                // Not reached: login_btn uses the listener set in initView, which opens ReRenzhen
                // instead. Same rule as that listener otherwise: resubmit only for type 1 after a
                // rejection. Otherwise open teacher verification, with comeFrom set to 1.
                if(type==1&&status==2){
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    params.put("token", APP.getInstance().getAccess_token());
                    // Same resubmission POST as in the initView listener, except that codes other
                    // than 0 and 401, and network failures, give no feedback.
                    client.post(this, "https://app.example/hamster-api/api/center/submitAuthentication", params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String string = new String(responseBody);
                            JSONObject o = JSONObject.parseObject(string);
                            int code = o.getIntValue("code");
                            if (code == 0) {
                                showShortToast("提交成功");
                                HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                },1000);

                            } else if (code == 401) {
                                UserManage.getInstance().clearAll(FailshenheActivity.this);
                                APP.getInstance().setUserInfo(null);
                                APP.getInstance().setAccess_token(null);
                                ActivityCollector.finishAll();
                                skipIntent(LoginActivity.class,false);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        }
                    });
                }else {
                    Intent intent1 = new Intent(FailshenheActivity.this, TeacherRenzhengActivity.class);
                    intent1.putExtra("comeFrom", 1);
                    startActivity(intent1);
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in initData so EventBus no longer holds this
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
