/*
 * Loads one static HTML page into the injected WebView, using the same settings as the other about
 * screens. initData is the only hook with a body, and it configures the WebSettings before calling
 * loadUrl so they apply to the first page load. The title, data, click and UI hooks do nothing
 * here.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于认证
 */
@ContentView(R.layout.ac_about_us)
public class AboutRenzhengActivity extends ActivityDirector {

    @ViewInject(R.id.webview)
    WebView webview;

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void showView() {
    }

    @Override
    public void updateUI(Object outcome, Enum taskid) {
    }

    @Override
    public void showTitle() {
        initTitle("关于认证", true);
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
            // Guarded by SDK level because this setter was added in API 21. On older devices the
            // WebView keeps its default handling of HTTP content inside HTTPS pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.loadUrl("https://api.example/hamster-api/h5/aboutAuthentication.html");
    }
}
