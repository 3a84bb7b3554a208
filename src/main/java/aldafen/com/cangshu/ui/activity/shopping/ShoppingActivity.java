/*
 * Hosts the shop web page in a WebView and turns certain page links into native actions: sharing a
 * book, showing a banner, opening a pass page and paying for an order. Tapped URLs are caught in
 * shouldOverrideUrlLoading, which parses ids from the query text and then opens another screen or
 * starts a payment. A payment first asks the server for signed pay data and then hands it to the
 * Alipay or WeChat SDK. Alipay results come back through mHandler, and other results arrive as
 * StickyEvent messages through EventBus. On success, both paths reload the shop page and open
 * ShopSuccessActivity, and a 401 reply ends the session and sends the user to login.
 */
package aldafen.com.cangshu.ui.activity.shopping;

import android.content.Intent;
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
import aldafen.com.cangshu.ui.activity.book.PassPageActivity;
import aldafen.com.cangshu.ui.activity.huodong.PayResult;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.ShareUtil;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_shop)
public class ShoppingActivity extends ActivityDirector {

    @ViewInject(R.id.webShop)
    WebView webshop;
    /**
     * Access token read in initData and sent with both payment-prepare requests.
     */
    private String token;
    /**
     * orderid and paytype are taken from the tapped order URL just before AliPayinfo or WXPayinfo
     * reads orderid from this field.
     */
    private int orderid;
    int id;
    String shopUrl;
    String title;
    String content;
    /**
     * Set from the bookDetailShare URL before BookDetail sends it as bookId, because BookDetail
     * reads the field and not a parameter.
     */
    private int bookid;
    private int paytype;

    /**
     * Message code that marks an Alipay result posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    IWXAPI msgApi;
    PayReq req;
    @ViewInject(R.id.v_bg)
    View v_bg;
    /**
     * Created while the activity is being constructed, so it is bound to the looper of that
     * thread, the main thread. handleMessage therefore runs where views may be touched, even
     * though payV2 returns on a worker thread.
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

                        // Reloads the shop page from shopUrl before opening the success screen.
                        // onEvent runs the same three steps on a success message.
                        webshop.loadUrl(shopUrl);
                        showShortToast("支付成功");
                        skipIntent(ShopSuccessActivity.class,false);
                    } else {
                        Toast.makeText(ShoppingActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
            }
        }
    };


    @Override
    public void initData() {
        // Requires a logged-in user, because getUserInfo() is dereferenced at once. The id is
        // fixed into shopUrl here, and later reloads reuse the same address.
        id = APP.getInstance().getUserInfo().getId();
        token = APP.getInstance().getAccess_token();
        shopUrl = "https://shop.example/shu/html/shop.html?userId="+id;
        // The page's scripts need JavaScript and DOM storage turned on. On API 21 and above,
        // mixed-content compatibility mode lets the https page load some http resources instead of
        // blocking them.
        WebSettings webSettings = webshop.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webshop.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are checked in order and the first match wins. Returning true keeps the
                // WebView from navigating, while false, for any other URL, lets it load normally.
                Log.d("UrlLoading","shouldOverrideUrlLoading: "+url);
                if (url.contains("bookDetailShare.html")){
                    // Takes the text after the first '=', so bookDetailShare.html?id=5 gives
                    // bookid 5.
                    bookid =Integer.parseInt( url.split("=")[1]);
                    BookDetail(url);
                    return true;
                }else if (url.contains("banner?url")){
                    // The picture address is the text between the first and second '='; for
                    // example, banner?url=pic.png gives pic.png.
                    String s = url.split("=")[1];
                    Bundle data = new Bundle();
                    data.putString("picUrl",s);
                    Intent intent = new Intent(ShoppingActivity.this, BannerInfoActivity.class);
                    intent.putExtras(data);
                    startActivity(intent);
                    return true;
                }else if(url.contains("orderPayActivity.html?orderId=")){
                   // Example: orderPayActivity.html?orderId=12&t=0 splits into [..., 12&t, 0], so
                   // orderid is 12 and paytype is 0. paytype 0 starts Alipay and 1 starts WeChat
                   // Pay, while any other value only shows a toast asking the user to choose a
                   // payment method.
                   String[] split = url.split("=");
                    orderid = Integer.parseInt(split[1].split("&")[0]);
                    paytype = Integer.parseInt(split[2]);
                    if (paytype==0){
                        AliPayinfo();
                    }else if(paytype==1){
                        WXPayinfo();
                    }else{
                        showShortToast("请选择支付方式");
                    }
                    return true;
                } else if(url.contains("passActivity.html?bookId")){
                    // Example: passActivity.html?bookId=7&img=a.jpg gives bookId 7 from the second
                    // piece and imgurl a.jpg, the text after the last '='.
                    String[] split = url.split("=");
                    String imgurl=split[split.length-1];
                    int bookId=Integer.parseInt(split[1].split("&")[0]);
                    Intent intent = new Intent(ShoppingActivity.this, PassPageActivity.class);
                    intent.putExtra("bookId",bookId);
                    intent.putExtra("bookImg",imgurl);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        // The client is set before the first load, so every navigation started from the page
        // passes through the checks above.
        webshop.loadUrl(shopUrl);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void showView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind wires the v_bg click through ShoppingActivity_ViewBinding. Registering
        // with EventBus here and unregistering in onDestroy limits onEvent to the lifetime of this
        // activity.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.v_bg)
    public void onClick() {
        finish();
    }

    /**
     * The raw message is always shown first. success then repeats the Alipay success path, failed
     * and cancel add their own toast, and any other text gets only the raw toast.
     */
    @Subscribe()
    public void onEvent(StickyEvent event) {
        showShortToast(event.msg);
        if (TextUtils.equals(event.msg, "success")) {
            webshop.loadUrl(shopUrl);
            showShortToast("支付成功");
            skipIntent(ShopSuccessActivity.class,false);
        } else if (TextUtils.equals(event.msg, "failed")) {
            showShortToast("支付失败");
        }else if (TextUtils.equals(event.msg, "cancel")) {
            showShortToast("取消支付");
        }
    }

    @Override
    public void updateUI(Object object, Enum anEnum) {

    }

    @Override
    public Object getValue(Enum anEnum) {
        return null;
    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void getDataLoc() {

    }

    private void sendWxPayReq(String appId, String prepayId, String partnerId, String packageValue, String noncestr, String timestamp, String sign) {
        try {
            // A new IWXAPI is created and registered on each call before the request is sent. An
            // exception from building or sending the request is caught and shown as a toast, so
            // the activity does not crash.
            msgApi = WXAPIFactory.createWXAPI(this, null);
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = packageValue;
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            req.sign = sign;
            msgApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("支付请求失败!");
        }
    }

    private void ALiPay(final String orderInfo) {
        // payV2 blocks until the user finishes in the Alipay screens, so it runs on its own
        // thread. The result map is handed back through mHandler, tagged with SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ShoppingActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * Posts the token and the current orderid to the Alipay prepare endpoint. Code 0 with a
     * non-empty data.body passes that order string to ALiPay, and an empty body does nothing. 401
     * ends the session, and any other code shows the server's msg.
     */
    public void AliPayinfo(){
        OkGo.<String>post("https://shop.example/hamster-api/api/shop/alipayPrepare")
                .params("token", token)
                .params("orderId", orderid)
                .execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject object = JSONObject.parseObject(response.body());
                String msg = object.getString("msg");
                int code = object.getIntValue("code");
                if (code == 0) {
                    String body = object.getJSONObject("data").getString("body");
                    if (body.length()>0){
                        ALiPay(body);
                    }
                } else if (code == 401) {
                    // Session expiry clears the stored user data, the cached user and the token,
                    // finishes every tracked activity and opens the login screen. WXPayinfo and
                    // BookDetail repeat these steps.
                    UserManage.getInstance();
                    UserManage.clearAll(ShoppingActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class,false);
                } else {
                    showShortToast(msg);
                }
            }
        });
    }

    /**
     * Same request shape as AliPayinfo. On code 0 the seven fields of data are passed unchanged to
     * sendWxPayReq, which builds the PayReq from them.
     */
    public void WXPayinfo(){
        OkGo.<String>post("https://shop.example/hamster-api/api/shop/wxpayPrepare")
                .params("token", token)
                .params("orderId", orderid)
                .execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject object = JSONObject.parseObject(response.body());
                String msg = object.getString("msg");
                int code = object.getIntValue("code");
                if (code == 0) {
                    JSONObject o = object.getJSONObject("data");
                    String timestamp = o.getString("timestamp");
                    String packageValue = o.getString("package");
                    String appid = o.getString("appid");
                    String sign = o.getString("sign");
                    String partnerid = o.getString("partnerid");
                    String prepayid = o.getString("prepayid");
                    String noncestr = o.getString("noncestr");
                        sendWxPayReq(appid,prepayid,partnerid,packageValue,noncestr,timestamp,sign);
                } else if (code == 401) {
                    UserManage.getInstance();
                    UserManage.clearAll(ShoppingActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class,false);
                } else {
                    showShortToast(msg);
                }
            }
        });
    }

    /**
     * Fetches the book title and intro and shares them. The shared link is the tapped
     * bookDetailShare.html address (the book's share page). The request is tagged with this
     * activity, so it can be cancelled as a group.
     */
    public void BookDetail(final String shareUrl){
        OkGo.<String>get("https://shop.example/hamster-api/api/book/getBookDetail")
                .params("bookId", bookid)
                .params("userId", APP.getInstance().getUserInfo().getId())
                .tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject object = JSONObject.parseObject(response.body());
                String msg = object.getString("msg");
                int code = object.getIntValue("code");
                if (code == 0) {
                   JSONObject o = object.getJSONObject("data");
                   // title and content are kept in fields as well as passed to ShareUtil.shareWeb.
                   title=o.getString("title");
                   content=o.getString("intro");
                    ShareUtil.shareWeb(ShoppingActivity.this,shareUrl ,title ,content , 3);
                } else if (code == 401) {
                    UserManage.getInstance();
                    UserManage.clearAll(ShoppingActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class,false);
                } else {
                    showShortToast(msg);
                }
            }
        });
    }


}
