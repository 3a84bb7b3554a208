/*
 * Opens the web page whose address arrives in the picUrl intent extra, keeps link navigation
 * inside the same WebView, and offers sharing through ShareUtil. It subscribes to EventBus in
 * initView and unsubscribes in onDestroy. When it receives a Paysuccess event, it returns to
 * MainActivity. The url field is set once in initData and shared with the share button's listener.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.ActList;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.utils.ShareUtil;

import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * h5
 */
@ContentView(R.layout.ac_about_us)
public class WebViewActivity extends ActivityDirector {

    @ViewInject(R.id.webview)
    WebView webview;
    @ViewInject(R.id.right_iv)
    ImageView share;

    /**
     * Nothing in this class assigns it. While it is null, sharing falls back to the page title and
     * the url.
     */
    ActList actBean;
    /**
     * The starting address from the intent. Later in-page navigation does not change it, because
     * the WebViewClient's url parameter shadows this field.
     */
    String url;
    int activityId = -1;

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
        initTitle("图片详情", true);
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
        // Greenrobot EventBus throws if the same subscriber is registered twice, so the check
        // makes repeated initView calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If actBean is null, the title is taken from the page loaded so far. If the page
                // has not loaded yet, it may still be null. The content falls back to the starting
                // url.
                String title = actBean != null ? actBean.getTitle() : webview.getTitle();
                String content = actBean != null ? actBean.getContent() : url;
                ShareUtil.shareWeb(WebViewActivity.this, url, title, content, 5);
            }
        });
    }

    @Subscribe
    public void onEvent(StickyEvent event) {
        // TextUtils.equals accepts a null msg, so events without a message simply do nothing.
        if (TextUtils.equals(event.msg, "Paysuccess")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng share SDK so it can finish the share or login flow it
        // started in another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initData() {
        // Precondition: the activity must be started with extras that contain picUrl. getExtras
        // returns null when no extras were set, and this line would then throw.
        url = this.getIntent().getExtras().getString("picUrl");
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
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to an external browser.
                view.loadUrl(url);
                return true;
            }
        });
        webview.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
