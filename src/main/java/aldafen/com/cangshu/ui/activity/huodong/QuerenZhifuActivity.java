/*
 * Confirms and starts payment of one order through WeChat Pay or Alipay. initData reads the intent
 * extras and takes one of three paths (a "comeFrom" key, a "searchBean" key, or neither), which
 * sets orderId, the amount shown and sourceType. The pay button posts token and orderId to the
 * prepare endpoint of the chosen channel. For Alipay, the returned order string is paid on a
 * worker thread and the result comes back to mHandler. For WeChat, the result arrives as a
 * StickyEvent through EventBus, which is registered in initData and unregistered in onDestroy.
 * Both success paths build the same bundle, open PaySuccessActivity and finish this screen.
 */
package aldafen.com.cangshu.ui.activity.huodong;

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
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.searchplan.PaySuccessActivity;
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

@ContentView(R.layout.ac_queren_zhifu)
public class QuerenZhifuActivity extends ActivityDirector {

    // IWXAPI 是第三方app和微信通信的openapi接口
    IWXAPI msgApi;
    @ViewInject(R.id.tv_pay_money)
    TextView tvPayMoney;
    @ViewInject(R.id.weixin_iv)
    ImageView weixin_iv;
    @ViewInject(R.id.zhifubao_iv)
    ImageView zhifubao_iv;

    private int orderId ;
    private int type = 0 ; //0微信  1支付宝

    private static final int SDK_PAY_FLAG = 1;
    /**
     * The Handler is built while the activity is constructed on the main thread, so handleMessage
     * runs there. This lets the Alipay result, posted from the worker thread in ALiPay, show
     * toasts and start activities.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map that payV2 returned in ALiPay, sent under SDK_PAY_FLAG.
                    PayResult payResult = new PayResult((Map<String,String>)msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(QuerenZhifuActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Bundle bundle = new Bundle();
                        // sourceType 2 comes from the "searchBean" branch or the default branch of
                        // initData. There, whichever bean key the extras hold decides what is
                        // forwarded. sourceType 1 forwards the YanXue under "yanxue". This block
                        // is repeated in onEvent, so a change to one should be made in both.
                        if (sourceType ==2 ){
                            if (intentExtras.containsKey("actBean")){
                                bundle.putSerializable("actBean", actBean);
                            }else if (intentExtras.containsKey("searchBean")){
                                bundle.putSerializable("searchBean",searchBean);
                            }
                        }else {
                            bundle.putSerializable("yanxue",yanXueBean);
                        }
                        skipIntent(PaySuccessActivity.class,bundle);
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(QuerenZhifuActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };
    /**
     * These are kept from initData so that both success paths can check which bean key was passed
     * and forward the matching bean.
     */
    Bundle intentExtras ;
    YanXue yanXueBean;
    ActList actBean;
    private SearchBean searchBean ;

    public static final String APPID = "YOUR_ALIPAY_APP_ID" ;




    @Override
    public void showTitle() {
        initTitle("支付",true);
    }

    @Override
    public void initData() {
        // Registering here lets onEvent receive the StickyEvent carrying the WeChat result. It is
        // paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        token = APP.getInstance().getAccess_token();
        intentExtras = getIntent().getExtras();
        // With no extras, orderId stays 0, sourceType stays 0 and no amount is shown.
        if (intentExtras != null){
            if (intentExtras.containsKey("comeFrom")){
                sourceType = 1 ;
                // On the "comeFrom" path, the YanXue is read from the "actBean" key. Its payMoney
                // goes through PriceUtils.div by 100 and is formatted to two decimals before it is
                // shown.
                yanXueBean = (YanXue) intentExtras.getSerializable("actBean");
                orderId = yanXueBean.getId() ;
                tvPayMoney.setText(PriceUtils.formatTwoDecimals(PriceUtils.div(yanXueBean.getPayMoney(), 100)));
            }else if (intentExtras.containsKey("searchBean")){
                sourceType = 2 ;
                // The other two paths take orderId and an already formatted amount string straight
                // from the extras and prefix the amount with ¥.
                orderId = intentExtras.getInt("orderId");
                payMoney = intentExtras.getString("payMoney") ;
                tvPayMoney.setText("¥"+payMoney);
                searchBean = (SearchBean) intentExtras.getSerializable("searchBean");
            }else {
                sourceType = 2 ;
                orderId = intentExtras.getInt("orderId");
                payMoney = intentExtras.getString("payMoney") ;
                tvPayMoney.setText("¥"+payMoney);
                actBean = (ActList) intentExtras.getSerializable("actBean");
            }

        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showView() {

    }

    String payMoney ;
    /**
     * 选择支付方式 / 确认支付
     */
    @Event({R.id.weixinpay_rl, R.id.zhifubaopay_rl,R.id.zhifu_btn})
    private void clickEvent(View view) {
        // The two method rows set their images opposite to each other and record the choice in
        // type. Only zhifu_btn starts a payment.
        switch (view.getId()) {
            case R.id.zhifubaopay_rl:
                zhifubao_iv.setImageResource(R.drawable.d5);
                weixin_iv.setImageResource(R.drawable.d4);
                type = 1 ;
                break;
            case R.id.weixinpay_rl:
                zhifubao_iv.setImageResource(R.drawable.d4);
                weixin_iv.setImageResource(R.drawable.d5);
                type = 0 ;
                break;
            case R.id.zhifu_btn:
                // type starts at 0, so tapping pay without picking a row uses WeChat.
                if (type==0){
                    wxPay();
                }else if (type==1){
                    zfbPay();
                }
                break;
        }
    }

    String token ;

    private void zfbPay() {
        AsyncHttpClient client = new AsyncHttpClient() ;
        RequestParams params = new RequestParams() ;
        params.put("token",token);
        params.put("orderId",orderId) ;
        client.post(QuerenZhifuActivity.this, "https://api.example/hamster-api/api/pay/alipayPrepare", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is parsed as JSON. A code of 0 carries the Alipay order string in
                // data.body, and 401 ends the session. Any other code does nothing, so the user
                // sees no message.
                JSONObject datas = JSONObject.parseObject(new String(responseBody));
                int code = datas.getIntValue("code");
                if (code ==0){
                    ALiPay(datas.getJSONObject("data").getString("body"));

                }else if (code == 401){
                    // The stored user, the in-memory user and the token are all cleared, every
                    // collected activity is closed and login opens, so the next request needs a
                    // fresh token.
                    UserManage.getInstance().clearAll(QuerenZhifuActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class,false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The toast shows the error message with the HTTP status code appended directly
                // after it.
                showShortToast(error.getMessage()+statusCode);
            }
        });
    }

    private void ALiPay(final String orderInfo ) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(QuerenZhifuActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why this runs on a new Thread.
                // Its result map is then handed to mHandler on the main thread.
                Map<String,String> result = alipay.payV2(orderInfo,true);
                Message msg=new Message();
                msg.what=SDK_PAY_FLAG;
                msg.obj=result;
                mHandler.sendMessage(msg);
            }
        };

        new Thread(payRunnable).start();
    }

    /**
     * Must run before getOrderFromServer, because sendWxPayReq fills req and sends it through msgApi,
     * both set here.
     */
    private void wxPay() {
        // Each tap on pay makes a fresh PayReq and API instance, registered under the same app id
        // that sendWxPayReq relies on.
        req = new PayReq();
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        getOrderFromServer();

    }

    PayReq req;
    private void getOrderFromServer() {
        AsyncHttpClient client= new AsyncHttpClient() ;
        RequestParams params = new RequestParams() ;
        params.put("token",token);
        params.put("orderId",orderId);
        // This is the same request shape as zfbPay but sent to the WeChat prepare endpoint. On
        // code 0 the data object holds every field PayReq needs.
        client.post(QuerenZhifuActivity.this, "https://api.example/hamster-api/api/pay/wxpayPrepare", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject datas = JSONObject.parseObject(new String(responseBody));
                int code = datas.getIntValue("code");
                if (code ==0){

                    JSONObject data = datas.getJSONObject("data");
                    String appId = data.getString("appid");//应用ID
                    String prepayId = data.getString("prepayid");//预支付交易会话ID
                    String partnerId = data.getString("partnerid");//商户号
                    String packageValue = data.getString("package");//扩展字段
                    String nonceStr = data.getString("noncestr");//随机字符串
                    String timeStamp = data.getString("timestamp");//时间戳
                    String sign = data.getString("sign");//签名
                    // Every field except sign is logged.
                    Log.d("info==",appId+","+prepayId+","+partnerId+","+packageValue+","+nonceStr+","+timeStamp);
                    sendWxPayReq(appId,prepayId,partnerId,packageValue,nonceStr,timeStamp,sign);

                }else if (code == 401){
                    UserManage.getInstance().clearAll(QuerenZhifuActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class,false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(error.getMessage()+statusCode);
            }
        });



    }

    /**
     * This fills the req created in wxPay and hands it to WeChat through msgApi. The outcome does
     * not return here but comes back later as a StickyEvent to onEvent.
     */
    private void sendWxPayReq(String appId, String prepayId, String partnerId, String packageValue, String nonceStr, String timeStamp, String sign) {
        req.appId = appId;
        req.prepayId = prepayId;
        req.partnerId = partnerId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        msgApi.sendReq(req);
    }

    /**
     * Stays 0 until initData sets it to 1 or 2. Both success paths read it to choose which bean to
     * forward.
     */
    int sourceType = 0 ;

    @Override
    public void getDataNet() {

    }

    @Override
    public void getDataLoc() {

    }

    @Subscribe
    public void onEvent(StickyEvent event) {
        // "success" follows the same path as the Alipay success branch. "failed" and "cancel" only
        // show toasts, and any other msg is ignored.
        if (TextUtils.equals(event.msg,"success")){
            Bundle bundle = new Bundle();
            if (sourceType ==2 ){
                if (intentExtras.containsKey("actBean")){
                    bundle.putSerializable("actBean", actBean);
                }else if (intentExtras.containsKey("searchBean")){
                    bundle.putSerializable("searchBean",searchBean);
                }
            }else {
                bundle.putSerializable("yanxue",yanXueBean);
            }
            skipIntent(PaySuccessActivity.class,bundle);
            finish();
        }else if (TextUtils.equals(event.msg,"failed")){
            showShortToast("支付失败");
        }else if (TextUtils.equals(event.msg,"cancel")){
            showShortToast("支付已取消");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to an activity that has been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateUI(Object obj, Enum type) {

    }

    @Override
    public Object getValue(Enum type) {
        return null;
    }
}
