/*
 * Opens the page whose address arrives in the picUrl extra inside a WebView, with JavaScript, DOM
 * storage and wide-viewport layout turned on. Apart from the title, initData does all the work;
 * the other ActivityDirector hooks are empty, and getValue returns null.
 */
package aldafen.com.cangshu.ui.activity.shopping;

import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_banner_info)
public class BannerInfoActivity extends ActivityDirector {
    @ViewInject(R.id.webview)
    WebView webview;
    @Override
    public void showTitle() {
        initTitle("详情", true);
    }

    @Override
    public void initData() {
        // Callers must put picUrl in the intent extras; with no extras bundle getExtras() is null
        // and this line throws, while a bundle without the key gives a null url.
        String url = getIntent().getExtras().getString("picUrl");
        Log.d("initData", "initData: "+url);

        WebSettings webSettings = webview.getSettings();
        //支持DOM存储
        webSettings.setDomStorageEnabled(true);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        // With a wide viewport, a page's viewport meta tag sets the layout width rather than the
        // view's own width.
        webSettings.setUseWideViewPort(true);
        //加载网络图片
        webSettings.setBlockNetworkImage(false);
        // Mixed-content mode exists only from API 21; there, HTTP images are allowed inside
        // HTTPS pages, HTTP scripts are not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Returning false from shouldOverrideUrlLoading keeps followed links inside this WebView
        // instead of handing them to another app.
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // The page loads only after the settings and client above are in place, so its first
        // request already uses them.
        webview.loadUrl(url);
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
    public void updateUI(Object data, Enum operationEnum) {

    }

    @Override
    public Object getValue(Enum operationEnum) {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void showView() {

    }
}
