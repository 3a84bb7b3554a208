/*
 * Shows one article in a WebView, built from whichever of three serializable extras was passed in,
 * and lets the user collect and share it. initData picks the source bean, configures and loads the
 * WebView and wires the share, collect and back buttons. getDataNet then calls FindDeatil, which
 * asks the server whether the article is already collected and sets the icon to match. Collect and
 * FindDeatil both derive informationId from the same bean and store it in the shared field before
 * sending. A 401 reply from either request clears the stored login and opens LoginActivity.
 */
package aldafen.com.cangshu.ui.activity.find;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.FindList;
import aldafen.com.cangshu.bean.InfoMartion;
import aldafen.com.cangshu.bean.SearchBean;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.ShareUtil;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_intel_find)
public class IntelFindActivity extends ActivityDirector {
    @ViewInject(R.id.Imgthumb)
    ImageView Imgthumb;
    @ViewInject(R.id.webView)
    WebView webView;
    @ViewInject(R.id.left_iv)
    ImageView left_iv;
    @ViewInject(R.id.right_iv)
    ImageView share;
    /**
     * Article id taken from the chosen bean before each request; if no bean is set, it keeps its
     * previous value, 0 at first.
     */
    int informationId;
    Bundle bundle;
    private InfoMartion infoMartion;
    private FindList findBean;
    private SearchBean searchBean;
    /**
     * Collected flag from the detail reply: 0 shows the outline icon and 1 the selected one, while
     * any other value leaves the icon unchanged.
     */
    int isCollected = 0;
    @Override
    public void showTitle() {
        initTitle("文章详情", true);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // getExtras is dereferenced directly, so the starting intent has to carry extras.
        bundle = getIntent().getExtras();
        // Only the first matching key is read, so exactly one of infoMartion, findBean and
        // searchBean is set. With none of them present nothing loads, and the share and collect
        // actions send nothing useful.
        if (bundle.containsKey("InfoMartion")) {
            infoMartion = (InfoMartion) bundle.getSerializable("InfoMartion");
        } else if (bundle.containsKey("findBean")) {
            findBean = (FindList) bundle.getSerializable("findBean");
        } else if (bundle.containsKey("searchBean")) {
            searchBean = (SearchBean) bundle.getSerializable("searchBean");

        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);//DOM Storage
        // JavaScript and DOM storage are switched on for the article pages, and the wide viewport
        // setting makes the WebView honour the page's viewport meta tag.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        // Network images are explicitly allowed to load.
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, http images inside https article pages are allowed to load, http
            // scripts are not.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow links itself instead of handing them to
                // another app.
                return false;
            }
        });
        if (infoMartion != null) {
            Log.d("", "initData: " + infoMartion.getContentUrl());
            // Loads the content URL from the same bean the extras supplied.
            webView.loadUrl(infoMartion.getContentUrl());

        } else if (findBean != null) {
            Log.d("", "initData: " + findBean.getContentUrl());
            webView.loadUrl(findBean.getContentUrl());
        } else if (searchBean != null) {
            Log.d("", "initData: " + searchBean.getContentUrl());
            webView.loadUrl(searchBean.getContentUrl());
        }
        // The share link uses findBean first, then searchBean, then infoMartion. The same id
        // appears in the link as "?id=" followed by the article id.
        share.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findBean != null) {
                    // For example, id 42 gives a link ending in findDetail.html?id=42, and the
                    // title serves as both the share title and its content.
                    String url = "https://host.example/shu/html/findDetail.html?id=" + findBean.getId();
                    String content = findBean.getTitle();
                    ShareUtil.shareWeb(IntelFindActivity.this, url, findBean.getTitle(), content, 1);

                } else if (searchBean != null) {
                    String url = "https://host.example/shu/html/findDetail.html?id=" + searchBean.getId();
                    String content = searchBean.getTitle();
                    ShareUtil.shareWeb(IntelFindActivity.this,url, searchBean.getTitle(), content, 1);
                } else if (infoMartion != null) {
                    String url = "https://host.example/shu/html/findDetail.html?id=" +
                            infoMartion.getInformationId();
                    String content = infoMartion.getTitle();
                    ShareUtil.shareWeb(IntelFindActivity.this,url, infoMartion.getTitle(), content, 1);
                }
            }
        }));

        Imgthumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Collect();
            }
        });
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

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
// Runs the detail request so the collect icon reflects the server's state.
FindDeatil();
    }

    @Override
    public void updateUI(Object object, Enum type) {

    }

    @Override
    public Object getValue(Enum type) {
        return null;
    }
    /**
     * Sends a collect request for the current article; informationId is picked in the same
     * order as in FindDeatil.
     */
    public void Collect() {
        if (findBean != null) {
            informationId = findBean.getId();
        } else if (searchBean != null) {
            Log.d("html==","https://host.example/hamster-api/h5/informationDetail.html?id=" + searchBean.getId());
            informationId = searchBean.getId();
        } else if (infoMartion != null) {
            informationId = infoMartion.getInformationId();
        }

        // The request is tagged with the activity so OkGo can cancel it by that tag, and the token
        // is read from APP when the request is sent.
        OkGo.<String>post("https://host.example/hamster-api/api/info/collectionInformation")
                .tag(this)
                .params("token", APP.getInstance().getAccess_token())
                .params("informationId", informationId)

                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject json = JSONObject.parseObject(response.body());

                        String msg = json.getString("msg");
                        int code = json.getIntValue("code");

                      if (code == 0) {
                          // The icon switches to selected only on success; any other code except
                          // 401 shows the server's msg.
                          Imgthumb.setImageDrawable(getResources().getDrawable(R.drawable.ico_collect_selected));

                          showShortToast("该文章收藏成功");
                      } else if (code == 401) {
                          //登录失效
                          UserManage.clearAll(IntelFindActivity.this);

                          APP.getInstance().setUserInfo(null);
                          APP.getInstance().setAccess_token(null);

                          // Same logout path as in FindDeatil: stored user data is cleared, the
                          // in-memory user and token are nulled, tracked activities are finished,
                          // then LoginActivity is started.
                          ActivityCollector.finishAll();
                          skipIntent(LoginActivity.class, false);
                      } else {
                          showShortToast(msg);
                      }
                    }
                });
    }
    public void FindDeatil() {
        if (findBean != null) {
            informationId = findBean.getId();
        } else if (searchBean != null) {
            informationId = searchBean.getId();
        } else if (infoMartion != null) {
            informationId = infoMartion.getInformationId();
        }

        OkGo.<String>get("https://host.example/hamster-api/api/info/detail")
                .tag(this)
                .params("id", informationId)
                .params("userId", APP.getInstance().getUserInfo().getId())

                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject json = JSONObject.parseObject(response.body());

                        String msg = json.getString("msg");
                        int code = json.getIntValue("code");

                        if (code == 0) {
                            JSONObject jsonObject = json.getJSONObject("data");
                          // isCollected is kept in the field as well as used to pick the icon.
                          isCollected = jsonObject.getIntValue("isCollected");
                            if (isCollected == 0) {
                                Imgthumb.setImageDrawable(getResources().getDrawable(R.drawable.ico_collect));

                            } else if (isCollected == 1) {
                                Imgthumb.setImageDrawable(getResources().getDrawable(R.drawable.ico_collect_selected));

                            }
                        } else if (code == 401) {
                            //登录失效
                            UserManage.clearAll(IntelFindActivity.this);

                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);

                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        } else {
                            // Any code other than 0 or 401 shows the server's msg as a toast.
                            showShortToast(msg);
                        }

                    }
                });
    }
}
