/*
 * Shows a shop web page in a WebView and turns a move to its order-pay page into an in-app
 * payment. The WebViewClient catches that URL and reads the order id and pay type into fields. It
 * then calls AliPayinfo or WXPayinfo, which ask the server to prepare the payment and pass the
 * reply to the Alipay SDK on a worker thread or to the WeChat SDK. The Alipay result comes back
 * through mHandler, and the WeChat result comes as a StickyEvent through the EventBus subscription
 * held from initData to onDestroy. On either success the start URL reloads and ShopSuccessActivity
 * opens.
 */
package aldafen.com.cangshu.ui.activity.Mesage;

import android.os.Build;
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
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.huodong.PayResult;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.shopping.ShopSuccessActivity;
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

@ContentView(R.layout.activity_goods_info)
public class GoodsInfoActivity extends ActivityDirector {

  @ViewInject(R.id.webShop) WebView webshop;
  /**
   * Tapping this view closes the activity, and onPageFinished makes it visible only on the goods
   * detail page.
   */
  @ViewInject(R.id.v_bg) View v_bg;
  private int bookid;
  private String token;
  /**
   * 0 selects Alipay and 1 selects WeChat. Both this field and orderid are set from the
   * intercepted pay URL before either prepare request reads them.
   */
  private int paytype;
  PayReq req;
  IWXAPI msgApi;
  private int orderid;
  /**
   * Tags the message that carries the Alipay result so handleMessage can tell it apart from other
   * messages.
   */
  private static final int SDK_PAY_FLAG = 1;
  int id;

  @Override
  public void showTitle() {

  }

  @Override
  public void showView() {

  }

  @Override
  public void initView() {

  }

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
  public void updateUI(Object params, Enum methodName) {

  }

  @Override
  public Object getValue(Enum cmd) {
    return null;
  }

  @Override
  public void initData() {
    // Registering here lets WeChat pay results reach onEvent while the activity is alive.
    // onDestroy removes the registration.
    EventBus.getDefault().register(this);
    // The token is read once and sent with every prepare request.
    token = APP.getInstance().getAccess_token();
    WebSettings settings = webshop.getSettings();
    settings.setDomStorageEnabled(true);
    settings.setJavaScriptEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setBlockNetworkImage(false);
    v_bg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // setMixedContentMode exists only from API 21, so older devices skip this call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    webshop.setWebViewClient(new WebViewClient(){
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("UrlLoading", "shouldOverrideUrlLoading: "+url);
        // Pay page URL carries orderId and pay type as query parameters
        if (url.contains("orderPayActivity.html?orderId=")) {
          // For example, "…orderPayActivity.html?orderId=42&type=1" splits on "=" into a prefix,
          // "42&type" and "1". The text of ss[1] before "&" gives orderid 42, and ss[2] gives
          // paytype 1.
          String [] ss = url.split("=");
          orderid = Integer.parseInt(ss[1].split("&")[0]);
          paytype = Integer.parseInt(ss[2]);
          if (paytype == 0) {
            AliPayinfo();
          } else if (paytype == 1) {
            WXPayinfo();
          } else {
            showShortToast("请选择支付方式");
          }
          // Returning true stops the WebView from loading the pay page itself. Returning false
          // lets every other URL load as usual.
          return true;
        } else {
          return false;
        }
      }

      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (url.contains("html/goodsDetail.html")) {
          v_bg.setVisibility(View.VISIBLE);
        } else {
          v_bg.setVisibility(View.GONE);
        }
      }
    });
    // The "url" extra must be present. The same URL is loaded again after a successful payment.
    webshop.loadUrl(getIntent().getExtras().getString("url"));
  }

  /**
   * Posts token and orderId, then branches on the reply's code. With 0, the data.body string goes
   * to ALiPay. With 401, the stored user, cached user info and token are cleared, all activities
   * finish, and LoginActivity opens. Any other code shows the server's msg.
   */
  public void AliPayinfo() {
    OkGo.<String>post("https://api.example/app-api/api/shop/alipayPrepare")
        .params("token", token)
        .params("orderId", orderid)
        .execute(new StringDialogCallback(this) {
      public void onSuccess(Response<String> response) {
        JSONObject jsonObject = JSONObject.parseObject(response.body());
        String msg = jsonObject.getString("msg");
        int code = jsonObject.getIntValue("code");
        if (code == 0) {
          JSONObject dataObj = jsonObject.getJSONObject("data");
          String body = dataObj.getString("body");

          // An empty body starts no payment and shows nothing.
          if (body.length() > 0)
            ALiPay(body);
        } else if (code == 401) {
          UserManage.getInstance();
          UserManage.clearAll(GoodsInfoActivity.this);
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
   * Handles reply codes the same way as AliPayinfo. On code 0 it copies the seven signed fields
   * from data into sendWxPayReq.
   */
  public void WXPayinfo() {
    OkGo.<String>post("https://api.example/app-api/api/shop/wxpayPrepare")
        .params("token", token)
        .params("orderId", orderid)
        .execute(new StringDialogCallback(this) {
      public void onSuccess(Response<String> response) {
        JSONObject jsonObject = JSONObject.parseObject(response.body());
        String msg = jsonObject.getString("msg");
        int code = jsonObject.getIntValue("code");
        if (code == 0) {
          JSONObject dataObj = jsonObject.getJSONObject("data");
          String timeStamp = dataObj.getString("timestamp");
          String packageValue = dataObj.getString("package");
          String appid = dataObj.getString("appid");
          String sign = dataObj.getString("sign");
          String partnerid = dataObj.getString("partnerid");
          String prepayid = dataObj.getString("prepayid");
          String noncestr = dataObj.getString("noncestr");

          sendWxPayReq(appid, prepayid, partnerid, packageValue, noncestr, timeStamp, sign);
        } else if (code == 401) {
          UserManage.getInstance();
          UserManage.clearAll(GoodsInfoActivity.this);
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
   * Fills a PayReq from the server's fields and hands it to the WeChat API. Any exception while
   * creating, registering or sending shows the failure toast instead of crashing.
   */
  private void sendWxPayReq(String appid, String prepayid, String partnerid, String packageValue, String noncestr, String timeStamp, String sign) {
    try {
      msgApi = WXAPIFactory.createWXAPI(this, null);
      msgApi.registerApp("YOUR_WECHAT_APP_ID");
      req = new PayReq();
      req.appId = appid;
      req.partnerId = partnerid;
      req.prepayId = prepayid;
      req.packageValue = packageValue;
      req.nonceStr = noncestr;
      req.timeStamp = timeStamp;
      req.sign = sign;
      msgApi.sendReq(req);

    } catch (Exception e) {
      e.printStackTrace();
      showShortToast("支付请求失败!");
    }
  }

  /**
   * payV2 waits for the user to finish paying, so it runs on a new thread. Its result map is
   * posted to mHandler so the WebView and toasts are updated on the main thread.
   */
  private void ALiPay(final String orderInfo) {
    Runnable payRunnable = new Runnable() {
      @Override
      public void run() {
        PayTask alipay = new PayTask(GoodsInfoActivity.this);
        Map<String, String> result = alipay.payV2(orderInfo,true);
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
      }
    };
    new Thread(payRunnable).start();
  }

  /**
   * Created while the activity is constructed on the main thread, so handleMessage runs there.
   */
  private Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SDK_PAY_FLAG: {
          PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          payResult.getResult();
          // 判断resultStatus 为9000则代表支付成功
          if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
            // Reloading the start URL refreshes the page before the success screen opens.
            webshop.loadUrl(getIntent().getExtras().getString("url"));
            showShortToast("支付成功");
            skipIntent(ShopSuccessActivity.class, false);
          } else {
            Toast.makeText(GoodsInfoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
          }
          break;
        }
        default:
          break;
      }
    }
  };

  /**
   * Only the three known messages lead to an action. Any other msg just shows the first toast.
   */
  @Subscribe
  public void onEvent(StickyEvent event) {
      showShortToast(event.msg);
    if (TextUtils.equals(event.msg, "success")) {
      webshop.loadUrl(getIntent().getExtras().getString("url"));
      showShortToast("支付成功");
      skipIntent(ShopSuccessActivity.class, false);

    } else if (TextUtils.equals(event.msg, "failed")) {
      showShortToast("支付失败");
    } else if (TextUtils.equals(event.msg, "cancel")) {
      showShortToast("取消支付");
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
