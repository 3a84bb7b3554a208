/*
 * Hosts the web shop page in a WebView and turns certain links clicked inside it into native
 * actions: sharing a book, opening a banner, paying for an order or opening a pass page. initData
 * registers on EventBus, reads the token and user id, configures the WebView and loads the shop
 * page; onDestroy unregisters. For a payment link, the order id and pay type are stored in fields,
 * then AliPayinfo or WXPayinfo asks the server to prepare that order. Alipay runs on a worker
 * thread and reports back through mHandler, while WeChat results arrive as StickyEvent messages.
 * On success both paths reload the shop page and open ShopSuccessActivity.
 */
package aldafen.com.cangshu.ui.fragment;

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

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.FragmentDirector;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.book.PassPageActivity;
import aldafen.com.cangshu.ui.activity.huodong.PayResult;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.shopping.BannerInfoActivity;
import aldafen.com.cangshu.ui.activity.shopping.ShopSuccessActivity;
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
public class ShopFragment extends FragmentDirector {
    /**
     * what value marking Alipay result messages, checked by mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @ViewInject(R.id.webShop)
    WebView webshop;

    /**
     * Coloured strip shown only while the shop home page is loaded.
     */
    @ViewInject(R.id.v_bg)
    View v_bg;

    IWXAPI msgApi;
    PayReq req;

    /**
     * Set in initData and sent with both prepare requests.
     */
    private String token;
    String title;
    String content;
    int id;

    /**
     * Parsed from a share link just before BookDetail reads it.
     */
    private int bookid;
    String url;

    /**
     * orderid and paytype are both filled from a payment link before the prepare request that uses
     * them.
     */
    private int orderid;
    private int paytype;


    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);

        token = APP.getInstance().access_token;
        // Needs a non-null user info object; the id is embedded in the shop address.
        id = APP.getInstance().getUserInfo().getId();
        // Kept in a field so a successful payment can reload the same page.
        url = "https://service.example/shu/html/shop.html?userId=" + id;

        WebSettings settings = webshop.getSettings();
        // DOM storage and JavaScript are on so the shop page's scripts can run.
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBlockNetworkImage(false);//允许加载网络图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, compatibility mode lets an HTTPS page load some HTTP content
            // such as images.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webshop.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The home page is recognised by its userId query marker; any other page hides the
                // strip.
                if (url.contains("shop.html?userId=")) {
                    v_bg.setVisibility(View.VISIBLE);
                    // getActivity must still be attached when the page finishes, or this call
                    // fails.
                    v_bg.setBackgroundColor(getActivity().getResources().getColor(R.color.main_color));
                } else {
                    v_bg.setVisibility(View.GONE);
                    Log.d("UrlLoading", url);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.d("UrlLoading", "shouldOverrideUrlLoading: " + url);
                // The id is everything after the first "=", e.g. "bookDetailShare.html?bookId=12"
                // gives 12; the link must end with that value for parseInt to succeed.
                if (url.contains("bookDetailShare.html")) {
                    bookid = Integer.parseInt(url.split("=")[1]);
                    BookDetail(url);
                    return true;
                } else if (url.contains("banner?url")) {
                    // picUrl is the text between the first and second "=", e.g. "banner?url=abc"
                    // gives "abc".
                    String picUrl = url.split("=")[1];
                    Bundle bundle = new Bundle();
                    bundle.putString("picUrl", picUrl);
                    Intent intent = new Intent(getActivity(), BannerInfoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    return true;
                } else if (url.contains("orderPayActivity.html?orderId=")) {
                    /*orderPayActivity.html?orderId=8（订单id）&payType=0(2)*/
                    String[] urls = url.split("=");
                    // "orderPayActivity.html?orderId=8&payType=0" splits on "=" into "…?orderId",
                    // "8&payType" and "0", giving order 8 and pay type 0.
                    orderid = Integer.parseInt(urls[1].split("&")[0]);
                    paytype = Integer.parseInt(urls[2]);
                    // 0 selects Alipay, 1 selects WeChat, any other value only shows a toast.
                    if (paytype == 0) {
                        AliPayinfo();
                    } else if (paytype == 1) {
                        WXPayinfo();
                    } else {
                        showShortToast("请选择支付方式");
                    }
                    return true;
                } else if (url.contains("passActivity.html?bookId")) {
                    /*passActivity.html?bookId=（图书id）&bookImg=（图片地址）*/
                    String[] urls = url.split("=");
                    // The image is the last "="-separated segment and the book id the part before
                    // "&" in the second; "passActivity.html?bookId=5&bookImg=a.png" gives 5 and
                    // "a.png".
                    String bookImg = urls[urls.length - 1];
                    int bookId = Integer.parseInt(urls[1].split("&")[0]);
                    Intent intent = new Intent(getActivity(), PassPageActivity.class);
                    intent.putExtra("bookId", bookId);
                    intent.putExtra("bookImg", bookImg);
                    startActivity(intent);
                    return true;

                } else {
                    // Every other link opens in the same WebView; returning true tells the WebView
                    // the load is already handled.
                    view.loadUrl(url);
                    return true;
                }
            }
        });
        webshop.loadUrl(url);

    }

    @Subscribe
    public void onEvent(StickyEvent event) {
        // Only "success" reloads the shop and opens the success screen; "failed" and "cancel" just
        // show a toast.
        if (TextUtils.equals(event.msg, "success")) {
            webshop.loadUrl(url);
            showShortToast("支付成功");
            skipIntent(ShopSuccessActivity.class, false);
        } else if (TextUtils.equals(event.msg, "failed")) {
            showShortToast("支付失败");
        } else if (TextUtils.equals(event.msg, "cancel")) {
            showShortToast("取消支付");
        }
    }

    /* 微信支付*/
    private void sendWxPayReq(String appid, String prepayid, String partnerid, String pack, String noncestr, String timestamp, String sign) {
        // Any exception while creating, registering or sending the request ends in the failure
        // toast.
        try {

            // 将该app注册到微信
            msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
            msgApi.registerApp("YOUR_WECHAT_APP_ID");

            req = new PayReq();

            req.appId = appid;

            req.partnerId = partnerid;//微信商户号

            req.prepayId = prepayid;//微信prepayid

            req.packageValue = pack;

            req.nonceStr = noncestr;//随机串

            req.timeStamp = timestamp;//时间戳。

            req.sign = sign;//签名

            // sendReq only launches WeChat; the outcome comes back later as a StickyEvent handled
            // by onEvent.
            msgApi.sendReq(req); //启动微信支付页面

        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("支付请求失败!");
        }

    }

    //调用阿里支付
    private void ALiPay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment UI finishes, which is why it runs on the new
                // thread started below.
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result map to mHandler so the UI work in handleMessage runs on the
                // handler's thread.
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, where
     * handleMessage then runs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Same success path as the WeChat "success" event: reload, toast, then the
                        // success screen.
                        webshop.loadUrl(url);
                        showShortToast("支付成功");
                        skipIntent(ShopSuccessActivity.class, false);
                    } else {
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

            }
        }
    };

    /**
     * Posts the token and stored orderid; on code 0 the reply's data.body is passed to ALiPay, and
     * an empty body starts nothing.
     */
    public void AliPayinfo() {
        OkGo.<String>post("https://service.example/hamster-api/api/shop/alipayPrepare")
                .params("token", token)
                .params("orderId", orderid)
                .execute(new StringDialogCallback(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject info = JSONObject.parseObject(response.body());
                        String msg = info.getString("msg");
                        int code = info.getIntValue("code");
                        if (code == 0) {
                            JSONObject data = info.getJSONObject("data");
                            final String body = data.getString("body");
                            // An empty order string means no payment is started.
                            if (body.length() > 0) {
                                ALiPay(body);
                            }

                        } else if (code == 401) {
                            // Same session teardown as the other 401 branches: stored data, user,
                            // token, open activities, then login.
                            UserManage.getInstance().clearAll(getActivity());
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
     * Posts the token and stored orderid; on code 0 the reply's lowercase keys are copied into the
     * PayReq through sendWxPayReq.
     */
    public void WXPayinfo() {
        OkGo.<String>post("https://service.example/hamster-api/api/shop/wxpayPrepare")
                .params("token", token)
                .params("orderId", orderid)

                .execute(new StringDialogCallback(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject info = JSONObject.parseObject(response.body());
                        String msg = info.getString("msg");
                        int code = info.getIntValue("code");
                        if (code == 0) {
                            JSONObject data = info.getJSONObject("data");
                            String timestamp = data.getString("timestamp");
                            String packageValue = data.getString("package");
                            String appid = data.getString("appid");
                            String sign = data.getString("sign");
                            String partnerid = data.getString("partnerid");
                            String prepayid = data.getString("prepayid");
                            String noncestr = data.getString("noncestr");
                            // Argument order must match sendWxPayReq's parameters: appid,
                            // prepayid, partnerid, package, noncestr, timestamp, sign.
                            sendWxPayReq(appid, prepayid, partnerid, packageValue, noncestr, timestamp, sign);
                        } else if (code == 401) {
                            UserManage.getInstance().clearAll(getActivity());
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);     //反注册EventBus

    }

    @Override
    public void showView() {

    }

    @Override
    public void onNetChange() {

    }

    /**
     * Fetches the book's title and intro, then shares the original link with them; the link itself
     * is passed through unchanged.
     */
    public void BookDetail(final String shareUrl) {
        OkGo.<String>get("https://service.example/hamster-api/api/book/getBookDetail")
                .params("bookId", bookid)
                .params("userId", APP.getInstance().getUserInfo().getId())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject info = JSONObject.parseObject(response.body());
                        String msg = info.getString("msg");
                        int code = info.getIntValue("code");
                        if (code == 0) {
                            JSONObject data = info.getJSONObject("data");
                            title = data.getString("title");
                            content = data.getString("intro");
                            // title and content are also kept in fields; the final argument 3 is
                            // passed to ShareUtil as given.
                            ShareUtil.shareWeb(getActivity(), shareUrl, title, content, 3);
                        } else if (code == 401) {
                            UserManage.getInstance().clearAll(getActivity());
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

    @Override
    public void updateUI(Object objValue, Enum anEnum) {

    }

}
