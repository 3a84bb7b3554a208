/*
 * Shows one help question as a web page: initData reads the QuestionBean passed under the extra
 * key question, turns on the WebView features the page needs and loads the detail page with the
 * bean's id as the query parameter, while showTitle sets the title bar.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.QuestionBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_about_us)
public class QuestionDetailActivity extends ActivityDirector {

    @ViewInject(R.id.webview)

    WebView webview;



    @Override
    public void initView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void initData() {
        // Both getExtras() and the question extra must be present, since the id in the loaded URL
        // comes from this bean.
        QuestionBean questionBean=(QuestionBean) getIntent().getExtras().getSerializable("question");
        WebSettings settings = webview.getSettings();
        settings.setDomStorageEnabled(true);
        // JavaScript and DOM storage are enabled for the loaded h5 page, and wide viewport lets it
        // use its own viewport width.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // http images still load inside the https page, http scripts do not.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.loadUrl("https://app.example/hamster-api/h5/questionDetail.html?id="+questionBean.getId());
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void showTitle() {
        initTitle("问题详情", true);
    }

    @Override
    public void updateUI(Object data, Enum type) {

    }

    @Override
    public void showView() {

    }

    @Override
    public Object getValue(Enum data) {
        return null;
    }
}
