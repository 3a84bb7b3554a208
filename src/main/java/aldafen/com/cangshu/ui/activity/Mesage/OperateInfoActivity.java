/*
 * Shows one message's detail as a web page requested with the message's msgId. The message is
 * taken from the "info" extra put there by MyMessageActivity. If the message is unread, setRead
 * posts the read mark, and on a code of 0 it sends an "UpDateMessage" event that reloads the
 * message list. Links clicked in the page that match one of three detail-page paths open native
 * screens. For those, the URL is added to the same extras bundle, which still carries "info".
 * Every other link loads inside the WebView.
 */
package aldafen.com.cangshu.ui.activity.Mesage;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.MessageInfo;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.http.callback.AsyncDialogCallBack;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_operate_info)
public class OperateInfoActivity extends ActivityDirector {
    @ViewInject(R.id.WebView)
    WebView webview;
    private MessageInfo messageInfo;
    @Override
    public void initData() {
        Bundle bundle=getIntent().getExtras();
        messageInfo= (MessageInfo) bundle.get("info");
        // An isRead value of 0 marks the message as unread, and only then is the server told it
        // was read.
        if(messageInfo.getIsRead()==0){
            setRead();
        }
        WebSettings settings = webview.getSettings();
        // DOM storage, JavaScript, wide viewport and network images are all enabled for the loaded
        // page.
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBlockNetworkImage(false);

        //解决Android 5.0+ 混合内容的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("shold", "shouldOverrideUrlLoading: "+url);
                if(url.contains("app.example/shu/html/goodsDetail.html")){
                    // The same bundle from the intent is reused, so the next screen gets both
                    // "info" and "url".
                    bundle.putString("url",url);
                    skipIntent(GoodsInfoActivity.class,bundle);
                    return true;

                }else if(url.contains("app.example/shu/html/actionDetail.html")){
                    bundle.putString("url",url);
                    skipIntent(MessageUrlActivity.class,bundle);
                    return true;
                }else if(url.contains("app.example/shu/html/bookDetailShare.html")){
                    bundle.putString("url",url);
                    skipIntent(MessageUrlActivity.class,bundle);
                    return true;
                }else {
                    return false;
                }

            }
        });
        // The page is chosen by msgId, while setRead sends the record id (getId), which is a
        // different field.
        webview.loadUrl("https://app.example/hamster-api//h5/messageDetail.html?id="+messageInfo.getMsgId());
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
        initTitle("消息详情",true);
    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public Object getValue(Enum e) {
        return null;
    }

    @Override
    public void updateUI(Object obj, Enum eventType) {

    }
    /**
     * Posts the token and the message record id. On a code of 0 the resulting event makes
     * MyMessageActivity reload its first page.
     */
    public  void setRead() {
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        params.put("msgRecordId",messageInfo.getId());
        client.post(this, "https://app.example/hamster-api/api/center/setRead", params, new AsyncDialogCallBack(OperateInfoActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The raw response bytes are decoded into a string and parsed as a JSON object to
                // read its code.
                JSONObject object= JSONObject.parseObject(new String(responseBody));
                int code=object.getIntValue("code");
                if(code==0){
                    EventBus.getDefault().post(new StickyEvent("UpDateMessage"));
                }

            }
        });


    }

}
