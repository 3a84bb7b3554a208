/*
 * Shows an activity's detail page in a WebView and routes the page's links. initData takes the
 * activity id from one of several extras, may fetch the activity record with getActDetail to fill
 * actBean, configures the WebView and loads the detail page with the id and the current user's id.
 * The WebViewClient sends join and xieyi.html links to ZhifuActivity with the current bean, dials
 * tel: links through call, hands other non-http schemes to outside apps and keeps http pages in
 * the view. The share button shares the page URL with the bean's title, and a Paysuccess event
 * returns the app to MainActivity.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.ActList;
import aldafen.com.cangshu.bean.SearchBean;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.ui.activity.huodong.ZhifuActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.ShareUtil;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMShareAPI;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @ 描述：活动界面
 */
@ContentView(R.layout.ac_about_us)
public class HuodongActivity extends ActivityDirector {
    /**
     * 返回
     */
    @ViewInject(R.id.left_iv)
    ImageView left_iv;
    /**
     * 标题
     */
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    /**
     * 网页
     */
    @ViewInject(R.id.webview)
    WebView webview;
    /**
     * 分享
     */
    @ViewInject(R.id.right_iv)
    ImageView share;
    /**
     * 图片
     */
    @ViewInject(R.id.Imgthumb)
    ImageView Imgthumb;
    /**
     * Activity record, either passed in as the actBean extra or parsed from the getActDetail
     * reply. It is used for sharing and is handed to ZhifuActivity unless a searchBean extra was
     * given.
     */
    ActList actBean;
    /**
     * Set only when the searchBean extra is present.
     */
    SearchBean searchBean;
    /**
     * -1 means no id was found. It stays -1 when there are no extras, and the page URL still
     * embeds it.
     */
    int activityId = -1;

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // Keys are checked in order Coupon, itemId, searchBean, JPItemId; the first one present
        // wins, and the last branch reads actBean.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("Coupon")) {
                // Coupon carries the id as a string, so a non-numeric value makes Integer.parseInt
                // throw NumberFormatException.
                activityId = Integer.parseInt(bundle.getString("Coupon"));
                Imgthumb.setVisibility(View.INVISIBLE);
                title_tv.setText("活动详情");
                // Entries that carry only an id fetch the record, so actBean is filled later for
                // sharing and payment.
                getActDetail();
            } else if (bundle.containsKey("itemId")) {
                activityId = bundle.getInt("itemId");
                Imgthumb.setVisibility(View.INVISIBLE);
                title_tv.setText("活动详情");
                getActDetail();
            } else if (bundle.containsKey("searchBean")) {
                // No fetch here: actBean stays null, and searchBean is used for sharing and
                // payment.
                Imgthumb.setVisibility(View.INVISIBLE);
                searchBean = (SearchBean) bundle.getSerializable("searchBean");
                title_tv.setText("活动详情");
                activityId = searchBean.getId();
            } else if (bundle.containsKey("JPItemId")) {
                activityId = bundle.getInt("JPItemId");
                Imgthumb.setVisibility(View.INVISIBLE);
                // JPItemId entries also hide the share button.
                share.setVisibility(View.INVISIBLE);
                title_tv.setText("活动详情");
                getActDetail();
            } else {
                // Used when none of the keys above is present. The actBean extra must then exist,
                // since its id is read straight away.
                actBean = (ActList) getIntent().getSerializableExtra("actBean");
                activityId = actBean.getId();
                Imgthumb.setVisibility(View.INVISIBLE);
                title_tv.setText("活动详情");
            }
        }
        String url = "";
        if (activityId != -1) {
            url = "https://app.example/hamster-api/api/activity/detail" + activityId;
        }
        WebSettings settings = webview.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("should", "shouldOverrideUrlLoading: " + url);
                // The join link and xieyi.html both open ZhifuActivity, passing searchBean when
                // that extra was given and actBean otherwise. On an id-only entry actBean is null
                // until getActDetail succeeds.
                if (url.contains("actionJoin.html?actionId=")) {
                    Bundle bundle1 = new Bundle();
                    if (bundle.containsKey("searchBean")) {
                        bundle1.putSerializable("searchBean", searchBean);
                    } else if (bundle.containsKey("actBean")) {
                        bundle1.putSerializable("actBean", actBean);
                    } else {
                        bundle1.putSerializable("actBean", actBean);
                    }
                    skipIntent(ZhifuActivity.class, bundle1);
                    return true;
                } else {
                    if (!url.startsWith("http")) {
                        if (url.contains("tel:")) {
                            // Everything after the first colon is the number; for example, tel:123
                            // gives 123.
                            String phone = url.substring(url.indexOf(":") + 1, url.length());
                            call(phone);
                            return true;
                        } else {
                            // Other schemes go to an outside app as a browsable VIEW intent;
                            // clearing the component and selector leaves the choice to normal
                            // intent resolution.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Log.d("should", "no app for: " + url);
                            }
                            return true;
                        }
                    } else {
                        if (url.contains("xieyi.html")) {
                            Bundle bundle1 = new Bundle();
                            if (bundle.containsKey("searchBean")) {
                                bundle1.putSerializable("searchBean", searchBean);
                            } else if (bundle.containsKey("actBean")) {
                                bundle1.putSerializable("actBean", actBean);
                            } else {
                                bundle1.putSerializable("actBean", actBean);
                            }
                            skipIntent(ZhifuActivity.class, bundle1);
                            return true;
                        }
                        // Plain http(s) links load in this same WebView, not in an outside
                        // browser.
                        view.loadUrl(url);
                        return true;
                    }
                }

            }

        });
        Log.d("initData", "initData: https://app.example/shu/html/actionDetail.html?id=" + activityId + "&&userId=" + APP.getInstance().getUserInfo().getId());
        // APP's user info must be set, since getId is called on it directly; the id part is -1 if
        // no extra supplied one.
        webview.loadUrl("https://app.example/shu/html/actionDetail.html?id=" + activityId + "&&userId=" + APP.getInstance().getUserInfo().getId());
    }

    @Override
    public void updateUI(Object object, Enum anEnum) {

    }

    @Override
    public void initView() {
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared URL has the id but no userId. Nothing is shared while both beans are
                // null, for example on an itemId entry before getActDetail has answered.
                String url = "https://app.example/shu/html/actionDetail.html?id=" + activityId;
                if (actBean != null) {
                    String content = actBean.getTitle();
                    // The title is passed both as the share title and as its text.
                    ShareUtil.shareWeb(HuodongActivity.this, url, actBean.getTitle(), content, 5);

                } else if (searchBean != null) {
                    String content = searchBean.getTitle();
                    ShareUtil.shareWeb(HuodongActivity.this, url, searchBean.getTitle(), content, 5);
                }
            }
        });
    }

    /**
     * Fetches the activity by token and id, so it must run after activityId is set. A code 0 reply
     * replaces actBean with the parsed data.
     */
    private void getActDetail() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        params.put("id", activityId);
        client.get(this, "https://app.example/hamster-api/api/activity/detail", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s1 = new String(responseBody);
                JSONObject object = JSONObject.parseObject(s1);
                Log.d("onSuccess", "onSuccess: " + s1);
                int code = object.getIntValue("code");
                if (code == 0) {
                    JSONObject data = object.getJSONObject("data");
                    actBean = JSONObject.parseObject(data.toString(), ActList.class);
                } else if (code == 401) {
                    // A 401 reply clears the stored session and token, closes all tracked
                    // activities, then opens login.
                    UserManage.getInstance().clearAll(HuodongActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(error.getMessage() + statusCode);
            }
        });
    }

    @Override
    public void showTitle() {

    }

    @Override
    public Object getValue(Enum anEnum) {
        return null;
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe()
    public void onEvent(StickyEvent event) {
        // TextUtils.equals tolerates a null msg. After payment every tracked activity is closed
        // and MainActivity is started fresh.
        if (TextUtils.equals(event.msg, "Paysuccess")) {
            ActivityCollector.finishAll();
            startActivity(new Intent(HuodongActivity.this, MainActivity.class));
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share SDK can finish shares started from
        // this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Dials directly with ACTION_CALL. An empty number does nothing, and without CALL_PHONE
     * granted it only shows a toast asking for the permission, without requesting it.
     */
    private void call(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return;
        }
        Uri uri = Uri.parse("tel:" + tel);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            showShortToast("请打开通话权限");
        } else {
            startActivity(intent);
        }
    }
}
