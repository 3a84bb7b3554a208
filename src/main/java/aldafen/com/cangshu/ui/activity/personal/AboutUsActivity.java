/*
 * Shows an about page in the injected WebView, from two sources. initData sets up WebSettings and
 * loads a fixed page. getDataNet asks the server for the page address using the session token from
 * APP. On code 0 it sends the WebView to that address. On code 401 it ends the session and moves
 * to login. Both paths use the same WebView, so whichever load is issued last is the page that is
 * shown.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们
 */
@ContentView(R.layout.ac_about_us)
public class AboutUsActivity extends ActivityDirector {

    @ViewInject(R.id.webview)
    WebView webview;

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The token comes from the APP singleton at request time. If the user has no session, the
        // value put here is null.
        params.put("token", APP.getInstance().getAccess_token());
        params.put("type", 0);
        client.get(this, "https://api.example/hamster-api/api/center/about", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                int code = jsonObject.getIntValue("code");
                // Only codes 0 and 401 are handled. Any other code, and any transport failure
                // (onFailure is empty), leaves the WebView on the page that initData loaded.
                switch (code) {
                    case 0:
                        JSONObject data = jsonObject.getJSONObject("data");
                        String content = data.getString("content");
                        // data.content is treated as a URL, not as markup, and is passed straight
                        // to loadUrl.
                        webview.loadUrl(content);
                        break;
                    case 401:
                        // The session is wiped from storage and from APP before any screen is
                        // closed or opened. That way nothing started afterwards can read the old
                        // user info or token. finishAll closes the activities that
                        // ActivityCollector tracks, and then the login screen is started.
                        UserManage.clearAll(AboutUsActivity.this);
                        APP.getInstance().setUserInfo(null);
                        APP.getInstance().setAccess_token(null);
                        ActivityCollector.finishAll();
                        skipIntent(LoginActivity.class, false);
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    @Override
    public void showView() {
    }

    @Override
    public void updateUI(Object outcome, Enum taskid) {
    }

    @Override
    public void showTitle() {
        initTitle("关于我们", true);
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public Object getValue(Enum taskID) {
        return null;
    }

    @Override
    public void initView() {

    }


    @Override
    public void initData() {
        WebSettings webSettings = webview.getSettings();
        //开启DOM storage
        webSettings.setDomStorageEnabled(true);
        //设置支持JavaScript
      webSettings.setJavaScriptEnabled(true);
        //设置是否对网页进行缩放处理
      webSettings.setUseWideViewPort(true);
        //设置是否加载网络图片。值为true是在webview显示图片，否则不显示
        webSettings.setBlockNetworkImage(false);
        //某些url展示不出来。可设置混乱模式：
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // This page shows at once, before the network call returns a URL to replace it.
        webview.loadUrl("https://api.example/hamster-api/h5/aboutUs.html");
    }
}
