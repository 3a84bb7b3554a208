/*
 * Shows a web page whose address comes from the launching intent's extras under the key url, with
 * JavaScript and DOM storage turned on and mixed content allowed from Android 5.0. The screen
 * closes itself when the page navigates to a URL containing writeCommentFindCallBack.html. It also
 * closes when the v_bg view is tapped, through the ButterKnife binding set up in onCreate.
 */
package aldafen.com.cangshu.ui.activity.find;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_writer_commen)
public class WriterCommenActivity extends ActivityDirector {
    String url;
    @ViewInject(R.id.webView)
    WebView webview;

    @Override
    public void showTitle() {

    }

    @Override
    public void updateUI(Object o, Enum anEnum) {

    }

    @Override
    public void getDataLoc() {
    }

    @Override
    public void showView() {

    }

    @Override
    public Object getValue(Enum anEnum) {
        return null;
    }

    @Override
    public void initData() {
        Bundle bundle = this.getIntent().getExtras();
        // Precondition: the intent carries extras holding a url string, or bundle is null here.
        url = bundle.getString("url");

        WebSettings webSettings = webview.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//大视图模式
        webSettings.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //android5.0以上默认不支持Mixed Content
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("shold", "shouldOverrideUrlLoading: " + url);

                // Returning true keeps the WebView from loading the callback page and ends the
                // screen; any other URL loads in place.
                if (url.contains("writeCommentFindCallBack.html")) {
                    finish();
                    return true;
                }
                return false;
            }
        });

        webview.loadUrl(url);    //你要访问的页面地址
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @OnClick handler to this activity's views once the superclass has created the
        // activity.
        ButterKnife.bind(this);
    }


    @Override
    public void setViewClickListener() {

    }

    @Override
    public void initView() {

    }

    @OnClick({R.id.v_bg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v_bg:
                finish();
                break;
        }
    }
}
