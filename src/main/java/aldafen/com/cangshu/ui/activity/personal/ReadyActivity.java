/*
 * Shows one of two web pages in a WebView, chosen by the launch intent's code extra: the
 * study-trip preparation form or a finished report. initData sets up the WebView, wires the share
 * icon to the report page and installs a WebViewClient that intercepts navigation. A query string
 * taken from an intercepted http link is saved through UserManage and read back on the next launch
 * with code 0, where it is appended to the preparation page.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.YanXue;
import aldafen.com.cangshu.utils.ShareUtil;
import aldafen.com.cangshu.utils.UserManage;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_about_us)
public class ReadyActivity extends ActivityDirector {

    @ViewInject(R.id.webview)
    WebView webview;
    @ViewInject(R.id.right_iv)
    ImageView share;

    @Override
    public void showView() {

    }

    @Override
    public void initData() {
        String readyInfo = UserManage.getInstance().getReadyInfo(this);
        final YanXue report = (YanXue) getIntent().getSerializableExtra("report");
        // A missing extra gives -1, which, like every value other than 0, selects the report
        // branch below.
        int code = getIntent().getIntExtra("code", -1);
        WebSettings settings = webview.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built the same way as the report page loaded below: template id, then report id.
                // For example, template 3 and report 42 give activityReport3.html?id=42.
                String url = "https://api.example/hamster-api/h5/activityReport" + report.getQuesTempId() + ".html?id=" + report.getReportId();
                ShareUtil.shareWeb(ReadyActivity.this, url, "研学报告", "研学报告", 4);
            }
        });
        //非http链接交给外部应用打开；带参数的链接保存参数后关闭页面
        webview.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // startsWith("http") also matches https, so only other schemes go to an external
                // app through ACTION_VIEW. Returning true stops the WebView from trying to load
                // them itself.
                if (!url.startsWith("http")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this scheme; ignore the link.
                    }
                    return true;
                }
                if (url.contains("?")) {
                    view.loadUrl(url);
                    // The saved query keeps its leading '?', so a link ending in ?a=1&b=2 stores
                    // "?a=1&b=2", which can be appended directly to the preparation page URL.
                    String query = url.substring(url.indexOf("?"));
                    UserManage.getInstance().saveReadyInfo(ReadyActivity.this, query);
                }
                // Every http link closes this screen, whether or not it carried a query.
                finish();
                return true;
            }
        });

        if (code == 0) {//开启研学
            initTitle("开启研学", true);
            // With nothing saved, the bare preparation page loads; otherwise the saved query is
            // appended so the earlier parameters come back.
            if (TextUtils.isEmpty(readyInfo)) {
                webview.loadUrl("https://api.example/hamster-api/h5/activityReady.html");
            } else {
                webview.loadUrl("https://api.example/hamster-api/h5/activityReady.html" + readyInfo);
            }

        } else {
            initTitle("研学报告", R.drawable.q1, null, R.drawable.p6);
            webview.loadUrl("https://api.example/hamster-api/h5/activityReport" + report.getQuesTempId() + ".html?id=" + report.getReportId());
        }
    }

    @Override
    public void showTitle() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void updateUI(Object obj, Enum requestType) {

    }

    @Override
    public Object getValue(Enum type) {
        return null;
    }
}
