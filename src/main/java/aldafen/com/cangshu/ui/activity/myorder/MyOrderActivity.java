/*
 * Shows the user's order list in a WebView and turns the page's payment links into native Alipay
 * or WeChat payment flows. initData builds the page URL from the logged-in user id, enables
 * JavaScript and DOM storage, and installs a client that sends non-HTTP links to other apps. The
 * client also reads the order id and pay type from order-pay URLs and loads every other HTTP URL
 * in place. The pay type selects AliPayinfo or WXPayinfo, which fetch signed payment parameters
 * from the server and pass them to the Alipay PayTask on a worker thread or to the WeChat API.
 * Alipay results return through mHandler, StickyEvent posts arrive in onEvent, and a success in
 * either reloads the page and opens OrderSuccessActivity.
 */
package aldafen.com.cangshu.ui.activity.myorder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.huodong.PayResult;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.shopping.OrderSuccessActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_order)
public class MyOrderActivity extends ActivityDirector {
    /**
     * WeChat API handle and request, both recreated on every sendWxPayReq call.
     */
    IWXAPI msgApi;
    PayReq req;
    /**
     * what code used for Alipay results posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @ViewInject(R.id.webShop)
    WebView webshop;
    /**
     * Logged-in user id, appended to the order page URL as userId.
     */
    private int id;
    String url;
    /**
     * Access token sent with both payment-prepare requests.
     */
    String token;
    /**
     * Overlay shown only while the order list page is displayed. Tapping it finishes the activity
     * through the ButterKnife binding.
     */
    @ViewInject(R.id.v_bg)
    View v_bg;


    @Override
    public void updateUI(Object object, Enum requestCode) {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        // Requires a logged-in user, because getUserInfo() is dereferenced directly.
        id = APP.getInstance().getUserInfo().getId();
        url = "https://app-server.example/shu/html/order.html?userId=" + id;
        token = APP.getInstance().getAccess_token();
        webshop.getSettings().setDomStorageEnabled(true);
        WebSettings settings = webshop.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBlockNetworkImage(false);
        // Mixed-content compatibility mode exists from Lollipop on and lets an HTTPS page load
        // some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webshop.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load the overlay is shown only for URLs containing order.html
                // and hidden for any other page.
                if (!url.contains("order.html")) {
                    v_bg.setVisibility(View.GONE);
                    Log.d("UrlLoading", url);
                } else {
                    v_bg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-HTTP schemes never load in the WebView: tel: links are consumed with no
                // further action, and any other scheme is offered to other apps.
                if (!url.startsWith("http")) {
                    // 电话链接不做处理
                    if (url.contains("tel:")) {
                        String phoneNumber = url.substring(url.indexOf(":") + 1, url.length());
                        return true;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    // Requiring BROWSABLE and clearing component and selector leave the intent to
                    // apps that accept browsable VIEW links for this URI. If no app accepts it,
                    // the exception is logged and the link is still consumed.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // The pay URL is split on '='. For a URL ending
                // orderPayActivity.html?orderId=42&t=1 the parts are [..., "42&t", "1"], so
                // orderid is 42 (the text before '&') and paytype is 1 (the whole third part).
                if (url.contains("orderPayActivity.html?orderId=")) {
                    String[] parts = url.split("=");
                    orderid = Integer.parseInt(parts[1].split("&")[0]);
                    paytype = Integer.parseInt(parts[2]);
                    // paytype 0 starts Alipay, 1 starts WeChat, and any other value shows a toast
                    // asking the user to choose a payment method.
                    if (paytype == 0) {
                        AliPayinfo();
                    } else {
                        if (paytype == 1) {
                            WXPayinfo();
                        } else {
                            showShortToast("请选择支付方式");
                        }
                    }
                } else {
                    // Any other HTTP URL loads in this same WebView; returning true tells the
                    // WebView the app has handled the link.
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webshop.loadUrl(url);
    }

    @Override
    public void showView() {
    }

    @Override
    public Object getValue(Enum requestCode) {
        return null;
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; onEvent receives StickyEvent posts only between
        // the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Bound to v_bg by MyOrderActivity_ViewBinding and closes the order screen.
     */
    @OnClick({R.id.v_bg})
    public void onClick() {
        finish();
    }


    private int orderid;
    private int paytype;

    /**
     * Each event first shows its raw msg as a toast. Then success reloads the order page and opens
     * OrderSuccessActivity, failed and cancel add their own toasts, and other messages get nothing
     * more.
     */
    @Subscribe
    public void onEvent(StickyEvent event) {
        showShortToast(event.msg);
        if (TextUtils.equals(event.msg, "success")) {
            webshop.loadUrl(url);
            showShortToast("支付成功");
            skipIntent(OrderSuccessActivity.class, false);
        } else if (TextUtils.equals(event.msg, "failed")) {
            showShortToast("支付失败");
        } else if (TextUtils.equals(event.msg, "cancel")) {
            showShortToast("取消支付");
        }
    }


    /**
     * Builds a PayReq from server-supplied fields and sends it through a newly created WeChat API
     * handle. Any exception during setup or sending shows a failure toast and does not propagate.
     */
    private void sendWxPayReq(String appId, String prepayId, String partnerId, String packageValue, String nonceStr, String timeStamp, String sign) {

        try {
            msgApi = WXAPIFactory.createWXAPI(this, null);
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            req = new PayReq();
            req.appId = appId;//微信开放平台审核通过的应用APPID
            req.partnerId = partnerId;//微信支付分配的商户号
            req.prepayId = prepayId;//微信返回的支付交易会话ID
            req.packageValue = packageValue;
            req.nonceStr = nonceStr;//随机字符串
            req.timeStamp = timeStamp;//时间戳
            req.sign = sign;//签名
            msgApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("支付请求失败!");
        }
    }

    private void ALiPay(final String orderInfo) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MyOrderActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on a worker
                // thread. Its result map is handed to mHandler so that views are touched only on
                // the main thread.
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
     * Created together with the activity, so it runs on the main thread. Only SDK_PAY_FLAG is
     * handled: the map is wrapped in PayResult, status 9000 reloads the page and opens
     * OrderSuccessActivity, and any other status shows a failure toast.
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
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        webshop.loadUrl(url);
                        showShortToast("支付成功");
                        skipIntent(OrderSuccessActivity.class, false);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(MyOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Requests Alipay order info for orderid with the user token. Code 0 passes data.body to
     * ALiPay when it is non-empty. Code 401 clears the stored user, the token and all activities,
     * then opens LoginActivity. Any other code shows the server's msg as a toast.
     */
    public void AliPayinfo() {
        OkGo.<String>post("https://app-server.example/hamster-api/api/shop/alipayPrepare")//
                .params("token", token)
                .params("orderId", orderid)
                .execute(new StringDialogCallback(this) {

            @Override
            public void onSuccess(Response<String> result) {


                JSONObject jsonObject = JSONObject.parseObject(result.body());
                String msg = jsonObject.getString("msg");
                int code = jsonObject.getIntValue("code");
                JSONObject jsonData;
                if (code == 0) {
                    jsonData = jsonObject.getJSONObject("data");
                    final String info = jsonData.getString("body");
                    if (info.length() > 0) {
                        // 调用支付宝
                        ALiPay(info);
                    }
                } else if (code == 401) {
                    UserManage.getInstance().clearAll(MyOrderActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(msg);
                }
            }

        });
    }

    /**
     * Same flow as AliPayinfo, except that code 0 reads appid, partnerid, prepayid, package,
     * noncestr, timestamp and sign from data and passes them to sendWxPayReq.
     */
    public void WXPayinfo() {
        OkGo.<String>post("https://app-server.example/hamster-api/api/shop/wxpayPrepare")//
                .params("token", token)
                .params("orderId", orderid)
                .execute(new StringDialogCallback(this) {

            @Override
            public void onSuccess(Response<String> result) {


                JSONObject jsonObject = JSONObject.parseObject(result.body());
                String msg = jsonObject.getString("msg");
                int code = jsonObject.getIntValue("code");
                JSONObject jsonData;
                if (code == 0) {
                    jsonData = jsonObject.getJSONObject("data");
                    String timestamp = jsonData.getString("timestamp");
                    final String packageValue = jsonData.getString("package");
                    final String appid = jsonData.getString("appid");
                    final String sign = jsonData.getString("sign");
                    final String partnerid = jsonData.getString("partnerid");
                    final String prepayid = jsonData.getString("prepayid");
                    final String noncestr = jsonData.getString("noncestr");
                    sendWxPayReq(appid, prepayid, partnerid, packageValue, noncestr, timestamp, sign);
                } else if (code == 401) {
                    UserManage.getInstance().clearAll(MyOrderActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(msg);
                }
            }

        });
    }
}
