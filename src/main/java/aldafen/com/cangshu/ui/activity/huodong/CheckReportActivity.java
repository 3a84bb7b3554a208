/*
 * Shows a report page in a WebView and lets the user share the page's link. initData takes the
 * report id and template id from one of two launch forms: the MyReport and MyQuesTempId bundle
 * keys, or a reportId extra plus a serialized YanXue report. It then builds the page URL from both
 * ids and loads it. The share button sends that same URL.
 */
package aldafen.com.cangshu.ui.activity.huodong;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.YanXue;
import aldafen.com.cangshu.utils.ShareUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 查看研学报告
 */
@ContentView(R.layout.ac_check_report)
public class CheckReportActivity extends ActivityDirector {

    @ViewInject(R.id.right_iv)
    ImageView share;


    @ViewInject(R.id.webview)
    WebView webview;
    private YanXue report;
    String url;
    int reportId;
    int QuesTempId;

    @Override
    public void initData() {

        // The MyReport key marks the launch form that passes both ids directly as ints.
        if (getIntent().getExtras().containsKey("MyReport")){
            Bundle bundle=getIntent().getExtras();
            reportId=bundle.getInt("MyReport");
            QuesTempId=bundle.getInt("MyQuesTempId");
        }else{
            // reportId falls back to -1 when the extra is absent; in this form the template id
            // comes from the report object, so the report extra is required.
            reportId=getIntent().getIntExtra("reportId",-1);
            report=(YanXue)getIntent().getSerializableExtra("report");

            QuesTempId=report.getQuesTempId();
        }

        WebSettings webSettings=webview.getSettings();

        webSettings.setDomStorageEnabled(true);//开启DOM
        webSettings.setJavaScriptEnabled(true);//设置可加载js
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets the page load some http content inside https.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The template id is part of the file name and the report id is the query; for example
        // QuesTempId 3 and reportId 42 give activityReport3.html?id=42.
        url="https://api.hamster.example/hamster-api/h5/activityReport"+QuesTempId+".html?id="+reportId;

        webview.loadUrl(url);


    }

    @Override
    public void initView() {

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the URL built in initData, using the same text for both title and
                // description.
                ShareUtil.shareWeb(CheckReportActivity.this,url,"研学活动","研学活动",5);

            }
        });
    }

    @Override
    public void showTitle() {
        initTitle("研学报告",R.drawable.q1,null,R.drawable.p6);

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public Object getValue(Enum switcher) {
        return null;
    }

    @Override
    public void updateUI(Object object, Enum switcher) {

    }
}
