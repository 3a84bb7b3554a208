/*
 * Shows a book's detail page in a WebView and fetches the book's title and intro for sharing.
 * initData builds the page URL from the bookid extra, starts the detail request, configures the
 * WebView and loads the page with the current user's id appended. URL loads are intercepted: a
 * share URL opens the share sheet with the fetched title and intro, and a pass URL opens
 * PassPageActivity for this book. The back image is bound through ButterKnife in onCreate.
 */
package aldafen.com.cangshu.ui.activity.book;

import android.content.Intent;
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
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.ShareUtil;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_detail_book)
public class BookDetailActivity extends ActivityDirector {


    @ViewInject(R.id.webView)
    WebView webView;

    @ViewInject(R.id.v_bg)
    View v_bg;

    private int bookid;

    /**
     * Page URL without the userId; this is the link that gets shared.
     */
    String baseurl;
    /**
     * Filled only when the detail request succeeds, so they are null until then.
     */
    String title, content;


    @Override
    public void initData() {
        // -1 marks a missing extra; BookDetail then skips its request, but the page still loads
        // with that id.
        bookid = getIntent().getIntExtra("bookid", -1);
        baseurl = "https://reading.example/shu/html/bookDetail.html?bookId=" + bookid;
        BookDetail();
        Log.d("initData", "initData: " + baseurl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        // Mixed-content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 当页面加载好时候
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The background view is shown only while the detail page itself is displayed.
                if (url.contains("bookDetail.html")) {
                    v_bg.setVisibility(View.VISIBLE);
                } else {
                    v_bg.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("should", "shouldOverrideUrlLoading: " + url);
                // Returning true stops the WebView from loading the share URL; the share sheet is
                // shown instead.
                if (url.contains("bookDetailShare.html")) {
                    ShareUtil.shareWeb(BookDetailActivity.this, baseurl, title, content, 3);
                    return true;
                } else if (url.contains("passActivity.html?bookId")) {
                    // The image is the text after the last '=', e.g.
                    // "passActivity.html?bookId=7&img=a.png" gives "a.png".
                    String[] urlParts = url.split("=");
                    String img = urlParts[urlParts.length - 1];
                    Intent intent = new Intent(BookDetailActivity.this, PassPageActivity.class);
                    intent.putExtra("bookId", bookid);
                    intent.putExtra("bookImg",img);
                    startActivity(intent);
                    return true;
                }

                // All other URLs load normally inside the WebView.
                return false;
            }
        });
        Log.d("url", baseurl+"&userId="+ APP.getInstance().getUserInfo().getId());

        // Requires a logged-in user, since getUserInfo() is dereferenced here and in BookDetail.
        webView.loadUrl(baseurl+"&userId="+ APP.getInstance().getUserInfo().getId());
    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void updateUI(Object value, Enum whichView) {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void initView() {

    }

    @Override
    public Object getValue(Enum whichView) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @OnClick handler for img_back below.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.img_back)
    public void onClick() {
        finish();
    }

    /**
     * 获取书籍详情
     */
    public void BookDetail() {
        // No request without a valid book id.
        if (bookid == -1) return;
        // Tagged with this activity so OkGo can cancel it by tag.
        OkGo.<String>get("https://reading.example/hamster-api/api/book/getBookDetail")
                .params("bookId", bookid)
                .params("userId", APP.getInstance().getUserInfo().getId())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.body());
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getIntValue("code");
                        switch (code) {
                            case 0:
                                // Keeps the title and intro for the share action in
                                // shouldOverrideUrlLoading.
                                JSONObject result = jsonObject.getJSONObject("data");
                                title = result.getString("title");
                                content = result.getString("intro");
                                break;
                            case 401:
                                // Session expiry: clears the stored user and token, closes tracked
                                // activities and opens login.
                                UserManage.getInstance();
                                UserManage.clearAll(BookDetailActivity.this);
                                APP.getInstance().setUserInfo(null);
                                APP.getInstance().setAccess_token(null);
                                ActivityCollector.finishAll();
                                skipIntent(LoginActivity.class, false);
                                break;
                            default:
                                showShortToast(msg);
                                break;
                        }
                    }
                });
    }
}
