/*
 * Shows the payment screen for a school item and starts payment through Alipay or WeChat. initData
 * fills the labels from whichever intent extras are present and records payOrigin, getDataNet
 * overwrites school, class and user with class info from the server, and clicks choose the payment
 * type, open the remarks screen or start paying. pay posts the item id, type and remark; for
 * Alipay the returned order string runs on a worker thread and its result comes back to the UI
 * thread through mHandler, while for WeChat getOrderFromServer fetches the signed fields and
 * sendWxPayReq hands them to the SDK. String results posted on the EventBus reach onEvent, which
 * is registered in initData and unregistered in onDestroy. A code 401 reply from any request
 * clears the stored user and token, calls ActivityCollector.finishAll and opens login.
 */
package aldafen.com.cangshu.ui.activity.school;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.ActList;
import aldafen.com.cangshu.bean.SearchBean;
import aldafen.com.cangshu.bean.YanXue;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.ui.activity.huodong.PayResult;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.PriceUtils;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_immediatepay)
public class ImmediatePayActivity extends ActivityDirector {

    String token;
    String TAG = "ImmediatePay";
    int activityId = -1;
    int couponId = -1;
    /**
     * Changed only by the two payment rows in clickEvent; payBtn passes it to pay, and
     * getOrderFromServer reads the field directly.
     */
    int type = 1; //0 zfb, 1 weixin


    @ViewInject(R.id.payUser)
    TextView payUser;
    @ViewInject(R.id.payUnit)
    TextView payUnit;
    @ViewInject(R.id.payClass)
    TextView payClass;
    @ViewInject(R.id.payProject)
    TextView payProject;
    @ViewInject(R.id.orderIdTxt)
    TextView orderIdTxt;
    @ViewInject(R.id.addRemarks)
    TextView addRemarks;

    @ViewInject(R.id.weixin_iv)
    ImageView weixin_iv;

    @ViewInject(R.id.zhifubao_iv)
    ImageView zhifubao_iv;
    @ViewInject(R.id.tv_pay_money)
    TextView tvPayMoney;

    /**
     * Message.what used by the Alipay worker thread so mHandler knows that obj holds the result
     * map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private String remarksStr;

    private boolean classDataMissing = false;

    /**
     * Created as a field on the main thread, so the no-argument Handler runs handleMessage on the
     * main looper; that lets the Alipay result, produced on a worker thread, show toasts and open
     * the success screen.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map payV2 returned in ALiPay; of the values PayResult
                    // exposes, only getResultStatus decides the branch below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult(); // 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ImmediatePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Bundle bundle = new Bundle();
                        // payOrigin 2 comes from the searchBean branch or the final else branch of
                        // initData, and the key present in extras tells which of those two beans
                        // applies.
                        if (payOrigin == 2) {
                            if (extras.containsKey("actBean")) {
                                bundle.putSerializable("actBean", actBean);
                            } else if (extras.containsKey("searchBean")) {
                                bundle.putSerializable("searchBean", searchBean);
                            }
                        } else {
                            bundle.putSerializable("yanxue", actBean);
                        }
                        // This class's own onEvent matches only "success", "failed" and "cancel",
                        // so this post does not reach any of its branches.
                        EventBus.getDefault().post(new StickyEvent("zfbsuccess"));
                        // true makes skipIntent (BaseAct) finish this screen after starting the
                        // success screen.
                        skipIntent(SchoolPaySuccessActivity.class, true);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(ImmediatePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    /**
     * xUtils binds this private method to clicks on these four view ids.
     */
    @Event({R.id.addRemarks, R.id.payBtn, R.id.weixinpay_rl, R.id.zhifubaopay_rl})
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.addRemarks:
                // Sends the current screen values to RemarksActivity and finishes this screen; the
                // "remarks" branch of initData reads the same keys back, so the key names must
                // stay in step. "ID" carries the item id text and "id" the numeric orderId.
                Intent intent = new Intent(this, RemarksActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("remarks", addRemarks.getText().toString());
                bundle.putString("itemName", payProject.getText().toString());
                bundle.putString("classId", payClass.getText().toString());
                bundle.putString("ID", orderIdTxt.getText().toString());
                bundle.putString("id", String.valueOf(orderId));
                bundle.putString("itemPrice", tvPayMoney.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.payBtn:

                pay(type);

                break;

            // Each payment row only swaps the selected circle icon and sets type for the next
            // payBtn click; no request is sent here.
            case R.id.zhifubaopay_rl:

                zhifubao_iv.setImageResource(R.drawable.ico_circle_selected);
                weixin_iv.setImageResource(R.drawable.ico_circle_normal);
                type = 0;
                break;
            case R.id.weixinpay_rl:

                zhifubao_iv.setImageResource(R.drawable.ico_circle_normal);
                weixin_iv.setImageResource(R.drawable.ico_circle_selected);
                type = 1;
                break;
            default:
                break;
        }
    }

    /**
     * payV2 blocks until the payment flow ends, so it runs on a new thread and hands its result
     * map to mHandler under SDK_PAY_FLAG.
     */
    private void ALiPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ImmediatePayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        new Thread(payRunnable).start();
    }

    /**
     * Posts the item id read from orderIdTxt (not orderId), the payType and the remark. The
     * parameter shadows the field, but clickEvent passes the field, so both hold the same value.
     * On code 0 with type 0, data.body is the order string handed to ALiPay; with type 1 this
     * reply's data is not read, and getOrderFromServer posts the same request again and takes the
     * WeChat fields from that reply. Any other code shows the server's msg.
     */
    public void pay(final int type) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("itemId", orderIdTxt.getText().toString());
        params.put("payType", type);//0支付宝，1微信

        if (addRemarks.getText().toString() != null) {
            params.put("remark", addRemarks.getText().toString());
        } else {
            params.put("remark", "");
        }

        Log.d(TAG, "itemId is" + orderIdTxt.getText().toString());
        Log.d(TAG, "payType is" + type);
        Log.d(TAG, "remark is" + addRemarks.getText().toString());
        client.post(ImmediatePayActivity.this, "https://api.school-service.example/hamster-api/api/school/schoolItemPay", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset and parsed with fastjson;
                // getIntValue gives 0 when "code" is absent, which takes the success branch.
                String response = new String(responseBody);
                JSONObject json = JSONObject.parseObject(response);
                int code = json.getIntValue("code");
                if (code == 0) {//请求成功
                    if (type == 0) {
                        String body = json.getJSONObject("data").getString("body");
                        Log.d(TAG, "onSuccess: " + body);
                        ImmediatePayActivity.this.ALiPay(body);

                    } else {
                        getOrderFromServer();
                    }

                } else if (code == 401) {
                    // Code 401 clears the saved login data and the in-memory user and token, calls
                    // ActivityCollector.finishAll, then opens LoginActivity without finishing
                    // through skipIntent.
                    UserManage.getInstance().clearAll(ImmediatePayActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(json.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The toast joins the error message and status code with no separator, e.g.
                // message "timeout" with status 0 shows "timeout0".
                showShortToast(error.getMessage() + statusCode);
            }
        });

    }

    /**
     * Numeric id from the extras; it travels only to RemarksActivity as "id" and is not sent in
     * any payment request.
     */
    int orderId;
    IWXAPI msgApi;
    PayReq req;

    private void wxPay() {

        req = new PayReq();
        msgApi = WXAPIFactory.createWXAPI(ImmediatePayActivity.this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        getOrderFromServer();
    }

    /**
     * Same request as pay, but payType comes from the type field. On code 0 it reads the seven
     * payment fields from data and passes them to sendWxPayReq; codes other than 0 and 401 produce
     * no message.
     */
    private void getOrderFromServer() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("itemId", orderIdTxt.getText().toString());
        params.put("payType", type);
        params.put("remark", addRemarks.getText().toString());
        client.post(ImmediatePayActivity.this, "https://api.school-service.example/hamster-api/api/school/schoolItemPay", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject json = JSONObject.parseObject(new String(responseBody));
                int code = json.getIntValue("code");
                if (code == 0) {//请求成功
                    JSONObject jsonObject = json.getJSONObject("data");
                    String appId = jsonObject.getString("appid");
                    String prepayId = jsonObject.getString("prepayid");
                    String partnerId = jsonObject.getString("partnerid");
                    String packageValue = jsonObject.getString("package");
                    String nonceStr = jsonObject.getString("noncestr");
                    String timeStamp = jsonObject.getString("timestamp");
                    String sign = jsonObject.getString("sign");
                    Log.d("getOrderFromServer", "onSuccess: " + sign);
                    Log.d("info==", appId + "," + prepayId + "," + partnerId + "," + packageValue + "," + nonceStr + "," + timeStamp + "," + sign);
                    sendWxPayReq(appId, prepayId, partnerId, packageValue, nonceStr, timeStamp, sign);

                } else if (code == 401) {
                    UserManage.getInstance().clearAll(ImmediatePayActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(error.getMessage() + statusCode);
            }
        });
    }

    /**
     * Builds the PayReq entirely from values the server returned, so nothing is signed on the
     * device; a new API instance is created and registered on each call. An exception while
     * building or sending shows a failure toast, and the boolean from sendReq is not read, so the
     * payment outcome is not known here.
     */
    private void sendWxPayReq(String appId, String prepayId, String partnerId, String packageValue, String nonceStr, String timeStamp, String sign) {
        try {
            msgApi = WXAPIFactory.createWXAPI(ImmediatePayActivity.this, "YOUR_WECHAT_APP_ID", false);
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = packageValue;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.sign = sign;
            msgApi.sendReq(req);

        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("支付请求失败!");
        }

    }

    @Override
    public void initData() {
        // Pairs with the unregister in onDestroy; without this call onEvent is never delivered.
        EventBus.getDefault().register(this);
        token = APP.getInstance().getAccess_token();

        // Kept as a field because both success paths test its keys later. "ID" is the item id
        // shown in orderIdTxt and later sent as itemId.
        extras = getIntent().getExtras();
        id = extras.getString("ID");
        orderIdTxt.setText(id);
        payUser.setText(APP.getInstance().getUserInfo().getName());
        // Branches are tried in order and the first key found wins, so extras holding both
        // "searchBean" and "remarks" are treated as a search payment. payOrigin becomes 1 only for
        // "comeFrom" and 2 for "searchBean" and the last branch; "remarks" and "PayInfo" leave it
        // at 0.
        if (extras != null) {
            if (extras.containsKey("comeFrom")) {
                payOrigin = 1;
                yanXueBean = (YanXue) extras.getSerializable("actBean");
                orderId = yanXueBean.getId();
                // getPayMoney is divided by 100 through PriceUtils before display, so the bean's
                // amount is handled as hundredths.
                tvPayMoney.setText(PriceUtils.formatTwoDecimals(PriceUtils.div(yanXueBean.getPayMoney(), 100.00)));
                payProject.setText(extras.getString("itemName"));
                payClass.setText(extras.getString("classId"));
            } else if (extras.containsKey("searchBean")) {
                payOrigin = 2;
                orderId = extras.getInt("orderId");
                payMoney = extras.getString("payMoney");
                tvPayMoney.setText("¥" + payMoney);
                searchBean = (SearchBean) extras.getSerializable("searchBean");
                payProject.setText(extras.getString("itemName"));
                payClass.setText(extras.getString("classId"));
            } else if (extras.containsKey("remarks")) {
                remarksStr = extras.getString("remarks");
                addRemarks.setText(remarksStr);
                orderId = extras.getInt("id");
                payProject.setText(extras.getString("itemName"));
                payClass.setText(extras.getString("classId"));
                orderIdTxt.setText(extras.getString("ID"));
                // itemPrice here is the tvPayMoney text sent by the addRemarks click, currency
                // sign included, so it is shown unchanged.
                tvPayMoney.setText(extras.getString("itemPrice"));

            } else if (extras.containsKey("PayInfo")) {
                orderId = extras.getInt("id");
                payProject.setText(extras.getString("itemName") == null ? "无" : extras.getString("itemName"));
                payClass.setText(extras.getString("classId") == null ? "无" : extras.getString("classId"));
                orderIdTxt.setText(extras.getString("ID"));
                // itemPrice is parsed as a number in hundredths, e.g. "2500" gives 2500 / 100.0 =
                // 25.0 and shows "￥25.0"; a null or non-numeric itemPrice makes Double.valueOf
                // throw.
                tvPayMoney.setText("￥" + Double.valueOf(extras.getString("itemPrice")) / 100.0);
            } else {
                // Fallback handled like the search case, but with an ActList under "actBean";
                // payMoney is already a display amount and only gets the "¥" prefix.
                payOrigin = 2;
                orderId = extras.getInt("orderId");
                payMoney = extras.getString("payMoney");
                tvPayMoney.setText("¥" + payMoney);
                actBean = (ActList) extras.getSerializable("actBean");
            }
        }
    }

    @Override
    public void getDataLoc() {

    }

    /**
     * Loads the school and class for the logged-in user's classId. A successful reply overwrites
     * payUnit, payClass and payUser, so from then on payClass shows the class title instead of the
     * classId extra, and the addRemarks click forwards that title. Failures are ignored and leave
     * the values from initData.
     */
    @Override
    public void getDataNet() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("classId", APP.getInstance().getUserInfo().getClassId());
        client.get(ImmediatePayActivity.this, "https://api.school-service.example/hamster-api/api/center/getClassInfo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.d("onSuccess", "onSuccess: " + response);
                JSONObject json = JSONObject.parseObject(response);
                int code = json.getIntValue("code");
                if (code == 0) {
                    try {
                        JSONObject jsonObject = json.getJSONObject("data");
                        if (jsonObject != null) {

                            payUnit.setText(jsonObject.getString("schoolName"));
                            payClass.setText(jsonObject.getString("title"));
                            payUser.setText(APP.getInstance().getUserInfo().getName());

                        } else {
                            classDataMissing = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code == 401) {
                    UserManage.clearAll(ImmediatePayActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void showTitle() {
        initTitle("立即缴费", true);
    }

    @Override
    public void showView() {

    }

    @Override
    public void updateUI(Object data, Enum s) {

    }

    @Override
    public Object getValue(Enum s) {
        return null;
    }

    Bundle extras;
    private SearchBean searchBean;
    String id;
    YanXue yanXueBean;
    ActList actBean;
    private Bundle bundleFrom3;

    /**
     * 0 by default, 1 for "comeFrom" extras, 2 for search or activity-list extras; the success
     * paths pick the bean for their bundle from it.
     */
    int payOrigin = 0;
    String payMoney;

    /**
     * Receives string results posted on the default EventBus: "success" opens
     * SchoolPaySuccessActivity, "failed" and "cancel" only show a toast, and any other message is
     * ignored.
     */
    @Subscribe
    public void onEvent(StickyEvent event) {

        if (TextUtils.equals(event.msg, "success")) {
            Bundle bundle = new Bundle();
            if (payOrigin == 2) {
                if (extras.containsKey("actBean")) {
                    bundle.putSerializable("actBean", actBean);
                } else if (extras.containsKey("searchBean")) {
                    bundle.putSerializable("searchBean", searchBean);
                }
            } else {
                bundle.putSerializable("yanxue", yanXueBean);
            }

            skipIntent(SchoolPaySuccessActivity.class, true);
            finish();
        } else if (TextUtils.equals(event.msg, "failed")) {
            showShortToast("支付失败");
        } else if (TextUtils.equals(event.msg, "cancel")) {
            showShortToast("支付已取消");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
