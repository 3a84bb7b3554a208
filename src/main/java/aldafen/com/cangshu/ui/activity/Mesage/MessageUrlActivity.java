/*
 * Shows a web page whose URL arrives in the "url" extra, and separately fetches details for the
 * activity whose id follows the first '=' in that URL. The WebView runs JavaScript with DOM
 * storage, and taps on join links open ZhifuActivity instead of loading. getDataNet starts the
 * detail fetch, and its result fills actList, which that redirect hands on.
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
import aldafen.com.cangshu.bean.ActList;
import aldafen.com.cangshu.http.callback.AsyncDialogCallBack;
import aldafen.com.cangshu.ui.activity.huodong.ZhifuActivity;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_url)
public class MessageUrlActivity extends ActivityDirector{

    @ViewInject(R.id.webView)
    WebView webView;

    String url;
    int id;
    ActList actList;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        url=getIntent().getExtras().getString("url");
        // The id is the text between the first and second '='. For example "…?id=25" gives 25. A
        // URL with no '=' throws an index error, and "?id=25&x=1" gives "25&x", which makes
        // parseInt throw.
        id=Integer.parseInt(url.split("=")[1]);

        WebSettings settings =  webView.getSettings();
        // JavaScript and DOM storage are turned on so the page's scripts and local storage work
        // inside the WebView.
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBlockNetworkImage(false);
        //支持http https
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http images but not http scripts; the setting exists only from
            // API 21.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("should","shouldOverrideUrlLoading: "+url);
                // Join links are caught here so that the page never loads them. actList is null
                // until loadActivityInfo succeeds, so a tap before that passes null to the
                // payment screen.
                if (url.contains("html/actionJoin.html?actionId")){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("actBean",actList);
                    skipIntent(ZhifuActivity.class,bundle);
                    return true;
                }
                // Returning false lets the WebView load every other URL itself.
                return false;
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void getDataNet() {
        loadActivityInfo();
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public Object getValue(Enum aEnum) {
        return null;
    }

    @Override
    public void updateUI(Object data, Enum anEnum) {

    }

    @Override
    public void showView() {

    }

    public void loadActivityInfo(){

        String actInfoUrl = "https://api.hamster.example/hamster-api/api/activity/detail";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("token", APP.getInstance().getAccess_token());
        // The request carries the token and the id parsed from the page URL in initData.
        param.put("id", id);
        client.get(this,actInfoUrl,param,new AsyncDialogCallBack(this){

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object = JSONObject.parseObject(new String(responseBody));
                int code = object.getIntValue("code");
                if (code == 0) {
                    // Only a code 0 reply fills actList, mapping its "data" object to ActList;
                    // otherwise the field keeps its previous value.
                    actList=object.getObject("data",ActList.class);
                }

            }
        });
    }

}
