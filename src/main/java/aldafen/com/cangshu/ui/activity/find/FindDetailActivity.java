/*
 * Shows one article in a WebView, taking its id from whichever supported extra the activity was
 * started with. initData picks the source, configures the WebView and loads a detail page that
 * carries the current user's id. The WebViewClient intercepts links to a comment screen and to
 * activity details. getDataNet fetches the article's collection state to set the collect icon.
 * Tapping that icon posts a collection request, and the share icon shares a public page for the
 * same id. FindDeatil, Collect and the share listener each resolve the id from the same fields in
 * the same order.
 */
package aldafen.com.cangshu.ui.activity.find;

import android.content.Intent;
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
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.personal.HuodongActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.ShareUtil;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.UMShareAPI;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_about_us)
public class FindDetailActivity extends ActivityDirector {

    @ViewInject(value = R.id.webview)
    WebView webview;
    @ViewInject(value = R.id.Imgthumb)
    ImageView Imgthumb;
    @ViewInject(value = R.id.left_iv)
    ImageView left_iv;
    @ViewInject(value = R.id.right_iv)
    ImageView share;
    /**
     * At most one of findBean, searchBean and infoMartion is set by initData; id stays -1 unless
     * the activity was opened with itemId or JPItemId.
     */
    private FindList findBean;
    private SearchBean searchBean;
    private UserInfo userInfo;
    int informationId;
    /**
     * Collection flag from the detail response; only 0 and 1 change the icon.
     */
    int isCollected = 0;
    private InfoMartion infoMartion;
    private int id = -1;

    @Override
    public void initData() {
        userInfo = APP.getInstance().getUserInfo();
        // Declared final so the WebViewClient below can add the url to it. The first key found, in
        // the order below, chooses the source, so any later keys are ignored.
        final Bundle bundle = getIntent().getExtras();


        if (bundle.containsKey("findBean")) {
            findBean = (FindList) bundle.getSerializable("findBean");
        } else if (bundle.containsKey("searchBean")) {
            searchBean = (SearchBean) bundle.getSerializable("searchBean");
        } else if (bundle.containsKey("InfoMartion")) {
            infoMartion = (InfoMartion) bundle.getSerializable("InfoMartion");
        } else if (bundle.containsKey("itemId")) {
            id = bundle.getInt("itemId");
            // Opening by bare id hides both the collect and the share icons.
            Imgthumb.setVisibility(View.INVISIBLE);
            share.setVisibility(View.INVISIBLE);
        } else if (bundle.containsKey("JPItemId")) {
            id = bundle.getInt("JPItemId");
            Imgthumb.setVisibility(View.INVISIBLE);
            share.setVisibility(View.INVISIBLE);
        }

        WebSettings settings = webview.getSettings();
        settings.setDomStorageEnabled(true);
        // JavaScript and DOM storage are turned on for the loaded page's own scripts.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // http images load inside https pages, http scripts do not.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webview.setWebViewClient(new WebViewClient() {

            // Returning true keeps the WebView from loading the url; returning false lets it load
            // in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("shold", "shouldOverrideUrlLoading: " + url);
                // Links to userCenter.html are swallowed, and nothing opens.
                if (url.contains("userCenter.html")) {
                    return true;
                } else if (url.contains("writeCommentFind.html")) {
                    // the url is added to the activity's own extras bundle, which is passed on
                    bundle.putString("url", url);
                    skipIntent(WriterCommenActivity.class, bundle);
                    return true;
                } else if (url.toLowerCase().contains("activitydetail")) {
                    // Shadows the extras bundle, so HuodongActivity receives only JPItemId.
                    Bundle bundle = new Bundle();
                    int eqIndex = url.indexOf("=");
                    String idText = url.substring(eqIndex + 1);
                    int activityId = 0;
                    if (url.contains("&")) {
                        int ampIndex = url.indexOf("&");
                        activityId = Integer.valueOf(url.substring(eqIndex + 1, ampIndex));
                    } else {
                        activityId = Integer.valueOf(idText);
                    }
                    bundle.putInt("JPItemId", activityId);
                    skipIntent(HuodongActivity.class, bundle);
                    return true;
                }
                // Any other url loads inside the WebView.
                return false;
            }
        });
        // Each source loads the same findDetail2 page, differing only in id; userId comes from the
        // stored user info. With no source found and id still -1, nothing is loaded.
        if (findBean != null) {
            webview.loadUrl("https://reading.example/shu/html/findDetail2.html?" + "id=" + findBean.getId() + "&userId=" + APP.getInstance().getUserInfo().getId());
        } else if (searchBean != null) {
            Log.d("html==", "https://reading.example/hamster-api/h5/informationDetail.html?id=" + searchBean.getId());
            webview.loadUrl("https://reading.example/shu/html/findDetail2.html?" + "id=" + searchBean.getId() + "&userId=" + APP.getInstance().getUserInfo().getId());
        } else if (infoMartion != null) {
            webview.loadUrl("https://reading.example/shu/html/findDetail2.html?" + "id=" + infoMartion.getInformationId() + "&userId=" + APP.getInstance().getUserInfo().getId());
        } else if (id != -1) {
            webview.loadUrl("https://reading.example/shu/html/findDetail2.html?" + "id=" + id + "&userId=" + APP.getInstance().getUserInfo().getId());

        }
    }

    @Override
    public void showTitle() {

    }

    @Override
    public void initView() {
        // Shares the findDetail page, without a userId, using the source's title as both title and
        // text; the last branch uses fixed strings.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (findBean != null) {
                    String url = "https://reading.example/shu/html/findDetail.html?" + "id=" + findBean.getId();
                    String text = findBean.getTitle();
                    ShareUtil.shareWeb(FindDetailActivity.this, url, findBean.getTitle(), text, 1);
                } else if (searchBean != null) {
                    String url = "https://reading.example/shu/html/findDetail.html?" + "id=" + searchBean.getId();
                    String text = searchBean.getTitle();
                    ShareUtil.shareWeb(FindDetailActivity.this, url, searchBean.getTitle(), text, 1);
                } else if (infoMartion != null) {
                    String url = "https://reading.example/shu/html/findDetail.html?" + "id=" + infoMartion.getInformationId();
                    String text = infoMartion.getTitle();
                    ShareUtil.shareWeb(FindDetailActivity.this, url, infoMartion.getTitle(), text, 1);
                } else {
                    String url = "https://reading.example/shu/html/findDetail.html?" + "id=" + id;
                    String text = "文章详情";
                    ShareUtil.shareWeb(FindDetailActivity.this, url, "文章阅读", text, 1);
                }
            }
        });
        // Each tap posts a collection request; see Collect.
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
    public void getDataNet() {
        FindDeatil();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands results back to the share SDK so it can finish share flows that started another
        // app for a result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateUI(Object data, Enum dataType) {

    }

    @Override
    public Object getValue(Enum forWhat) {
        return null;
    }

    /**
     * Collects the current article under the stored access token, resolving the id in the same
     * source order as initData. The request does not depend on isCollected, and a success only
     * ever sets the selected icon.
     */
    public void Collect() {
        if (findBean != null) {
            informationId = findBean.getId();
        } else if (searchBean != null) {
            Log.d("html==", "https://reading.example/hamster-api/h5/informationDetail.html?id=" + searchBean.getId());
            informationId = searchBean.getId();
        } else if (infoMartion != null) {
            informationId = infoMartion.getInformationId();
        } else if (id != -1) {
            // Opened by bare id (itemId/JPItemId). With no source at all, informationId
            // keeps its previous value, 0 on first use.
            informationId = id;
        }
        OkGo.<String>post("https://reading.example/hamster-api/api/info/collectionInformation")
                .params("token", APP.getInstance().getAccess_token())
                .params("informationId", informationId)
                .tag(this)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.body());
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getIntValue("code");
                        switch (code) {
                            case 0:
                                Imgthumb.setImageDrawable(getResources().getDrawable(R.drawable.ico_collect_selected));
                                showShortToast("该文章收藏成功");
                                break;
                            // Clears stored user data and the in-memory token, closes every
                            // tracked activity and opens the login screen.
                            case 401:
                                UserManage.getInstance().clearAll(FindDetailActivity.this);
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

    /**
     * Loads the article's collection state for the current user so the collect icon reflects it.
     * Uses the userInfo captured in initData. isCollected 0 shows the plain icon, 1 the selected
     * one, and any other value leaves the icon unchanged.
     */
    public void FindDeatil() {
        if (findBean != null) {
            informationId = findBean.getId();
        } else if (searchBean != null) {
            informationId = searchBean.getId();
        } else if (infoMartion != null) {
            informationId = infoMartion.getInformationId();

        } else if (id != -1) {
            informationId = id;
        }
        OkGo.<String>get("https://reading.example/hamster-api/api/info/detail")
                .params("id", informationId)
                .params("userId", userInfo.getId())
                .tag(this)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.body());
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getIntValue("code");
                        switch (code) {
                            case 0:
                                // A code of 0 is expected to carry a data object holding
                                // isCollected.
                                JSONObject data = jsonObject.getJSONObject("data");
                                isCollected = data.getIntValue("isCollected");
                                if (isCollected == 0) {
                                    Imgthumb.setImageDrawable(getResources().getDrawable(R.drawable.ico_collect));
                                } else if (isCollected == 1) {
                                    Imgthumb.setImageDrawable(getResources().getDrawable(R.drawable.ico_collect_selected));
                                }

                                break;
                            case 401:
                                UserManage.getInstance().clearAll(FindDetailActivity.this);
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
