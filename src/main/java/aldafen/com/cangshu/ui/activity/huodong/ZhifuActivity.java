/*
 * Handles checkout for one item that arrives as a SearchBean or an ActList, shows its price,
 * coupon discount and amount to pay, then pays by WeChat or Alipay. initData reads the bean and
 * fills the totals, and onActivityResult recalculates them when a coupon is picked. The pay button
 * calls createOrder, which asks the server for an order id and then, by the selected type, fetches
 * prepared payment data through zfbPay or WXPay. The Alipay result comes back through mHandler,
 * and the WeChat result through the EventBus subscriber onEvent. Both success paths open
 * PaySuccessActivity and close this screen.
 */
package aldafen.com.cangshu.ui.activity.huodong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.ActList;
import aldafen.com.cangshu.bean.Coupon;
import aldafen.com.cangshu.bean.SearchBean;
import aldafen.com.cangshu.bean.YanXue;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.login.RegistXieyiActivity;
import aldafen.com.cangshu.ui.activity.searchplan.PaySuccessActivity;
import aldafen.com.cangshu.ui.activity.searchplan.SearchOrdersActivity;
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

/**
 * 支付
 **/
@ContentView(R.layout.ac_zhifu)
public class ZhifuActivity extends ActivityDirector {
    @ViewInject(R.id.activity_title)
    TextView title;
    @ViewInject(R.id.zhifubao_iv)
    ImageView zhifubao_iv;
    @ViewInject(R.id.weixin_iv)
    ImageView weixin_iv;
    @ViewInject(R.id.total_money)
    TextView totalMoney;//总价
    @ViewInject(R.id.pay_money)
    TextView tvPayMoney;//实际付款价格
    @ViewInject(R.id.tv_coupon_money)
    TextView tvCouponMoney;//优惠券金额
    @ViewInject(R.id.tv_coupon_name)
    TextView couponName;
    @ViewInject(R.id.zhifu_btn)
    Button btnPay;
    Bundle bundle1;
    @ViewInject(R.id.iv_xieyi)
    ImageView ivXieyi;
    //0，微信支付，1，支付宝
    private int type = 0;
    /**
     * Whether the agreement is accepted; it starts true, so the pay button works until the
     * agreement icon is tapped off.
     */
    boolean isClick = true;
    String token;
    /**
     * Sent to createOrder as the item id; it stays -1 only when neither bean was passed in.
     */
    int activityId = -1;
    /**
     * Record id of the chosen coupon; -1 means none, and createOrder then omits the couponId
     * parameter.
     */
    int couponId = -1;
    /**
     * Coupon value in yuan, already divided by 100 from the coupon's cent amount.
     */
    private double couponMoney = 0;
    int orderId;
    String payMoney;//实际支付金额

    PayReq req;
    IWXAPI msgApi;
    /**
     * Message code used to carry the Alipay SDK result from the worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Request code for the coupon picker; onActivityResult only applies a coupon when this and
     * result code 102 both match.
     */
    private static final int REQUEST_CODE = 101;
    ActList actBean;
    private SearchBean searchBean;
    YanXue yanXueBean;
    /**
     * When 2, success forwards the bean under the same key it arrived with; any other value
     * forwards it under "yanxue".
     */
    int payFlow = 0;

    /**
     * Created on the main thread as an activity field, so it runs the Alipay result handling on
     * the UI thread after ALiPay's worker thread sends it.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status string decides success here; resultInfo is read but not used
                    // further.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(ZhifuActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Extras for the success screen, which reads the purchased item from one
                        // of these keys.
                        Bundle bundle = new Bundle();
                        if (payFlow == 2) {
                            if (bundle1.containsKey("actBean"))
                                bundle.putSerializable("actBean", actBean);
                            else if (bundle1.containsKey("searchBean")) {
                                bundle.putSerializable("searchBean", searchBean);
                            }
                        } else {
                            bundle.putSerializable("yanxue", actBean);
                        }
                        // Leaves checkout only on success; on failure the user stays here and can
                        // pay again.
                        skipIntent(PaySuccessActivity.class, bundle);
                        ZhifuActivity.this.finish();

                    } else {
                        // 该笔订单支付失败
                        Toast.makeText(ZhifuActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Bound by xUtils to the listed view ids; the two payment rows only switch the selected
     * method, and the actual payment starts from zhifu_btn.
     */
    @Event({R.id.xieyi_tv, R.id.zhifu_btn, R.id.weixinpay_rl, R.id.zhifubaopay_rl, R.id.youhuijuan_rl, R.id.iv_xieyi})
    private void clickEvent(final View v) {
        switch (v.getId()) {
            // Opens the agreement text; comeFrom 1 tells RegistXieyiActivity which caller opened
            // it.
            case R.id.xieyi_tv:
                Bundle bundle = new Bundle();
                bundle.putInt("comeFrom", 1);
                skipIntent(RegistXieyiActivity.class, bundle);
                break;
            // Each tap creates a new server order before any payment SDK is called.
            case R.id.zhifu_btn:
                createOrder();
                break;
            // Swaps the two selection icons and stores 1, which createOrder later reads to call
            // zfbPay.
            case R.id.zhifubaopay_rl:
                zhifubao_iv.setImageResource(R.drawable.circle_selected);
                weixin_iv.setImageResource(R.drawable.d4);
                type = 1;
                break;

            case R.id.weixinpay_rl:
                zhifubao_iv.setImageResource(R.drawable.d4);
                weixin_iv.setImageResource(R.drawable.circle_selected);
                type = 0;
                break;

            // The coupon list gets the same bean, preferring actBean, so it can filter coupons for
            // this item; the result comes back in onActivityResult.
            case R.id.youhuijuan_rl:
                Intent intent = new Intent(this, CanUseYHActivity.class);
                if (actBean != null)
                    intent.putExtra("actBean", actBean);
                else if (searchBean != null) {
                    intent.putExtra("searchBean", searchBean);
                }
                intent.putExtra("comeFrom", "zhifu");
                startActivityForResult(intent, REQUEST_CODE);
                break;

            // Turning the agreement off greys the button and makes it unclickable; turning it on
            // again restores both.
            case R.id.iv_xieyi:
                isClick = !isClick;
                if (isClick) {
                    ivXieyi.setImageResource(R.drawable.circle_selected);
                    btnPay.setBackgroundResource(R.color.main_color);
                    btnPay.setClickable(true);
                } else {
                    ivXieyi.setImageResource(R.drawable.circle_normal);
                    btnPay.setBackgroundResource(R.drawable.zhifu_un_btn);
                    btnPay.setClickable(false);
                }
                break;
        }
    }

    /**
     * Flow: this request returns an order id, then a second request (zfbPay or WXPay) returns the
     * SDK payload for that id.
     */
    private void createOrder() {
        //获取支付信息
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        if (activityId == -1) {
            params.put("activityId", activityId);
        } else {
            params.put("activityId", activityId);
        }
        // Omitting couponId when it is -1 orders at the full price.
        if (couponId != -1)
            params.put("couponId", couponId);
        // Response body is JSON with an integer code; 0 means success and data holds the new order
        // id.
        client.post(this, "https://pay.example/hamster-api/api/pay/createOrder", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                JSONObject object = JSONObject.parseObject(new String(bytes));
                int code = object.getIntValue("code");
        /*
          0,返回成功
         */
                if (code == 0) {
                    // Stored in a field because zfbPay and WXPay read orderId rather than taking
                    // it as a parameter.
                    orderId = object.getIntValue("data");
                    if (type == 1) {
                        zfbPay();
                    } else if (type == 0) {//微信
                        WXPay();
                    }
                } else if (code == 401) {
                    // Code 401 ends the session: stored user data and the in-memory token are
                    // cleared, all tracked activities are closed, and the login screen opens.
                    UserManage.getInstance();
                    UserManage.clearAll(ZhifuActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else if (code == 8888) {
                    // Code 8888 shows the server message and then sends the user to the orders
                    // list instead of paying.
                    showShortToast(object.getString("msg"));
                    skipIntent(SearchOrdersActivity.class, false);
                } else {
                    showShortToast(object.getString("msg"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network or HTTP failure; the toast joins the exception message and the status
                // code.
                showShortToast(throwable.getMessage() + i);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 102 with a coupon extra is a pick; any other outcome, such as backing out,
        // clears the coupon selection.
        if (requestCode == REQUEST_CODE && resultCode == 102) {
            Coupon coupon = (Coupon) data.getSerializableExtra("coupon");
            couponName.setText(coupon.getTitle());
            couponId = coupon.getRecordId();
            // Coupon amounts arrive in cents, e.g. 1000 becomes 10.0.
            couponMoney = PriceUtils.div(coupon.getMoney(), 100.0);
        } else {
            couponName.setText("暂未选择优惠券");
            couponId = -1;
            couponMoney = 0;
        }
        // The shown discount gets a minus sign here, unlike the initial text set in initData.
        tvCouponMoney.setText("-¥" + PriceUtils.formatTwoDecimals(couponMoney));
        // The base price is in cents, taken from actBean first, else searchBean, e.g. 5000 becomes
        // 50.0.
        double price = 0;
        if (actBean != null) {
            price = PriceUtils.div(actBean.getPrice(), 100.0);
        } else if (searchBean != null) {
            price = PriceUtils.div(searchBean.getPayMoney(), 100.0);
        }
        // A coupon worth more than the price makes the amount to pay 0.01 instead of a negative
        // value, e.g. a 60.0 coupon on a 50.0 item gives "0.01", while a 10.0 coupon gives 50.0
        // minus 10.0.
        if (couponMoney > price) {
            payMoney = "0.01";
        } else {
            payMoney = String.valueOf(PriceUtils.sub(price, couponMoney));
        }
        tvPayMoney.setText("¥" + payMoney);

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void initData() {
        // searchBean is checked before actBean, so when both keys are present only searchBean is
        // loaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("searchBean")) {
            searchBean = (SearchBean) bundle.getSerializable("searchBean");
        } else if (bundle.containsKey("actBean")) {
            actBean = (ActList) bundle.getSerializable("actBean");
        }
        // Registered here and unregistered in onDestroy, so onEvent receives WeChat results only
        // while this screen exists.
        EventBus.getDefault().register(this);
        token = APP.getInstance().getAccess_token();
        if (searchBean != null) {
            title.setText(searchBean.getTitle());
        } else if (actBean != null) {
            title.setText(actBean.getTitle());
        }
        // The two branches differ only in the source of id and price: getPrice for ActList,
        // getPayMoney for SearchBean.
        if (actBean != null) {
            activityId = actBean.getId();
            double price = PriceUtils.div(actBean.getPrice(), 100.0);
            totalMoney.setText("¥" + PriceUtils.formatTwoDecimals(price));
            // No coupon has been picked yet, so couponMoney is still 0 and the amount to pay
            // equals the full price.
            couponMoney = PriceUtils.div(couponMoney, 100.0);
            tvCouponMoney.setText("¥" + PriceUtils.formatTwoDecimals(couponMoney));
            if (couponMoney > price) {
                payMoney = "0.01";
            } else {
                payMoney = String.valueOf(PriceUtils.sub(PriceUtils.div(actBean.getPrice(), 100.0), couponMoney));
            }
            tvPayMoney.setText("¥" + payMoney);
        } else if (searchBean != null) {
            // The SearchBean id is sent as activityId to createOrder.
            activityId = searchBean.getId();
            double price = PriceUtils.div(searchBean.getPayMoney(), 100.0);
            totalMoney.setText("¥" + PriceUtils.formatTwoDecimals(price));
            couponMoney = PriceUtils.div(couponMoney, 100.0);
            tvCouponMoney.setText("¥" + PriceUtils.formatTwoDecimals(couponMoney));
            if (couponMoney > price) {
                payMoney = "0.01";
            } else {
                payMoney = String.valueOf(PriceUtils.sub(PriceUtils.div(searchBean.getPayMoney(), 100.0), couponMoney));
            }
            tvPayMoney.setText("¥" + payMoney);
        }

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void showView() {

    }

    /**
     * Receives WeChat payment outcomes as StickyEvent messages; only "success", "failed" and
     * "cancel" are handled, and other values are ignored.
     */
    @Subscribe
    public void onEvent(StickyEvent event) {
        // Success mirrors the Alipay branch of mHandler, except the non-2 payFlow case forwards
        // yanXueBean under "yanxue".
        if (TextUtils.equals(event.msg, "success")) {
            Bundle bundle = new Bundle();
            if (payFlow == 2) {
                if (bundle1.containsKey("actBean"))
                    bundle.putSerializable("actBean", actBean);
                else if (bundle1.containsKey("searchBean")) {
                    bundle.putSerializable("searchBean", searchBean);
                }
            } else {
                bundle.putSerializable("yanxue", yanXueBean);
            }
            skipIntent(PaySuccessActivity.class, bundle);
            finish();
        } else if (TextUtils.equals(event.msg, "failed")) {
            showShortToast("支付失败");

        } else if (TextUtils.equals(event.msg, "cancel")) {
            showShortToast("支付已取消");
        }


    }

    @Override
    public void initView() {
        // Shown until onActivityResult sets a coupon title.
        couponName.setText("暂未选择优惠券");
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {
        initTitle("支付", true);
    }

    @Override
    public Object getValue(Enum keyString) {
        return null;
    }

    @Override
    public void updateUI(Object object, Enum keyString) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in initData so the bus no longer delivers
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /*支付宝支付*/
    private void zfbPay() {
        // Exchanges the order id from createOrder for Alipay order info; any code other than 0 or
        // 401 is ignored silently.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("orderId", orderId);
        client.post(this, "https://pay.example/hamster-api/api/pay/alipayPrepare", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                JSONObject object = JSONObject.parseObject(new String(bytes));
                int code = object.getIntValue("code");
        /*
          0,返回成功
         */
                if (code == 0) {
                    // data.body is the complete order string that the Alipay SDK expects, passed
                    // on unchanged.
                    JSONObject jsonObject = object.getJSONObject("data");
                    String orderInfo = jsonObject.getString("body");
                    ALiPay(orderInfo);
                } else if (code == 401) {
                    UserManage.getInstance();
                    UserManage.clearAll(ZhifuActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                showShortToast(throwable.getMessage() + i);
            }
        });
    }

    private void ALiPay(final String orderInfo) {
        // payV2 blocks until the user leaves the Alipay flow, so it must run off the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ZhifuActivity.this);
                // The second argument asks the SDK to show its loading indicator while it works.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result map back to the UI thread, where mHandler reads its status.
                mHandler.sendMessage(msg);
            }
        };

        new Thread(payRunnable).start();
    }

    //微信支付
    private void WXPay() {
        // Same request shape as zfbPay but for WeChat; the response data carries the fields of a
        // WeChat PayReq.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("orderId", orderId);
        client.post(this, "https://pay.example/hamster-api/api/pay/wxpayPrepare", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                JSONObject object = JSONObject.parseObject(new String(bytes));
                int code = object.getIntValue("code");
        /*
          0,返回成功
         */
                if (code == 0) {
                    JSONObject jsonObject = object.getJSONObject("data");
                    String appid = jsonObject.getString("appid");
                    String prepayid = jsonObject.getString("prepayid");
                    String partnerid = jsonObject.getString("partnerid");
                    String packageValue = jsonObject.getString("package");
                    String noncestr = jsonObject.getString("noncestr");
                    String timestamp = jsonObject.getString("timestamp");
                    String sign = jsonObject.getString("sign");

                    // The server already signed the request, so sendWxPayReq only copies these fields
                    // into a PayReq and does not compute any signature.
                    sendWxPayReq(appid,prepayid,partnerid,packageValue,noncestr,timestamp,sign);
                } else if (code == 401) {
                    // Same session reset as the 401 branch in createOrder.
                    UserManage.getInstance();
                    UserManage.clearAll(ZhifuActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                showShortToast(throwable.getMessage() + i);
            }
        });

    }

    /**
     * Creates and registers the WeChat API object on each call, fills PayReq from the server
     * values, and sends it; the outcome later arrives through onEvent, not as a return value.
     */
    private void sendWxPayReq(String appid, String prepayid, String partnerid, String packageValue, String noncestr, String timestamp, String sign) {
        req = new PayReq();
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        req.appId = appid;
        req.prepayId = prepayid;
        req.partnerId = partnerid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;

        // sendReq only launches WeChat with the request; success here does not mean the payment
        // finished.
        msgApi.sendReq(req);
    }

}
