/*
 * Shows an agreement page in a WebView and picks which one from the launching intent's extras.
 */
package aldafen.com.cangshu.ui.activity.login;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_about_us)
public class RegistXieyiActivity extends ActivityDirector {
    @ViewInject(R.id.webview)
    WebView webview;

    @Override
    public void initData() {

        // Enables DOM storage, JavaScript and a wide viewport, and lets images load from the
        // network.
        final WebSettings settings = webview.getSettings();
        settings.setDomStorageEnabled(true);

        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);

        settings.setBlockNetworkImage(false);
        // From Lollipop on, mixed content runs in compatibility mode, so a secure page may still
        // load some insecure resources.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Extras with a comeFrom key, whatever its value, load the study agreement, and no extras
        // load the registration agreement. Extras without that key set no title and load no page.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("comeFrom")) {
                initTitle("研学协议", true);
                webview.loadUrl("https://api.example/hamster-api/h5/payAgreement.html");
            }
        } else {
            initTitle("注册协议", true);
            webview.loadUrl("https://api.example/hamster-api/h5/registerAgreement.html");

        }
    }

    @Override
    public void updateUI(Object resultObj, Enum statusCode) {

    }

    @Override
    public void initView() {

    }

    @Override
    public Object getValue(Enum valueType) {
        return null;
    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void getDataLoc() {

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
}
