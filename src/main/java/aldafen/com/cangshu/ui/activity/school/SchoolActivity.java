/*
 * Shows a school's payment items as a single-column list with an image banner above it, both
 * loaded from the school API using the cached access token. initData stores the token from APP,
 * and getDataNet then starts the item and banner requests side by side. Pull-to-refresh resets
 * page and offset and calls getDataNet again. Both responses carry a code field: 0 fills the view,
 * 401 clears the stored login and opens the login screen, and any other code shows msg as a toast.
 * A banner tap opens a web page or an item detail screen, chosen by the banner's type and
 * itemType.
 */
package aldafen.com.cangshu.ui.activity.school;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.ActList;
import aldafen.com.cangshu.bean.LunboPic;
import aldafen.com.cangshu.bean.Payinfo;
import aldafen.com.cangshu.bean.SearchBean;
import aldafen.com.cangshu.bean.YanXue;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.book.BookDetailActivity;
import aldafen.com.cangshu.ui.activity.find.FindDetailActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.personal.HuodongActivity;
import aldafen.com.cangshu.ui.activity.personal.WebViewActivity;
import aldafen.com.cangshu.ui.activity.shopping.ShoppingActivity;
import aldafen.com.cangshu.ui.adapter.MyPayItemAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;
import aldafen.com.cangshu.widget.BannerLayout;
import aldafen.com.cangshu.widget.WebBannerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 学校缴费项目与轮播图页面
 */
@ContentView(R.layout.fragment_school)
public class SchoolActivity extends ActivityDirector implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String APPID = "YOUR_APP_ID";
    private static final int SDK_PAY_FLAG = 1;
    private String TAG = "SchoolFragment";
    List<Payinfo> ls_Payinfo;
    int activityId = -1;
    int couponId = -1;
    private int type = 0;
    MyPayItemAdapter payadapter;
    int s = 0;

    IWXAPI msgApi;
    PayReq req;
    String token;

    @ViewInject(R.id.payrecycler_view)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.payswipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewInject(R.id.img_back_school)
    ImageView img_back_school;

    @ViewInject(R.id.tv_report_pay)
    TextView tv_report_pay;

    Bundle bundle1;

    /**
     * page starts at 0 and is reset by onRefresh; the load-more listener advances it and derives
     * offset as page times pageSize.
     */
    int page = 0;
    int offset;
    ActList actBean;
    List actlist = new ArrayList<>();
    YanXue yanXueBean;
    String payMoney;

    @ViewInject(R.id.noData)
    TextView noData;

    @ViewInject(R.id.bl_main)
    BannerLayout bannerLayout;

    /**
     * setBanner builds this list in the same order as picList, so a banner position indexes both
     * lists.
     */
    List<String> urlList; //轮播图片路径
    private List<LunboPic> picList;//轮播图返回数组
    private int orderId;
    private SearchBean searchBean;

    @Override
    public void showView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void initData() {
        // The token is read once here, and both requests use this field, so a token replaced later
        // is not seen until initData runs again.
        token = APP.getInstance().getAccess_token();
        ls_Payinfo = new ArrayList<>();
    }

    @Override
    public void initView() {
        // getUserInfo() is dereferenced directly, so a logged-in user must exist when this runs.
        Log.d(TAG, "initView: " + APP.getInstance().getUserInfo().getType());
        img_back_school.setOnClickListener(this);
        tv_report_pay.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // A grid with a span count of 1 lays the items out as one vertical column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    /**
     * 轮播图
     */
    private void getLunboPic() {
        // The request is tagged with this activity, so OkGo can cancel it by that tag.
        OkGo.<String>get("https://school.app.example/hamster-api/api/school/banner")
                .tag(this)
                .params("token", token)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.body());
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getIntValue("code");
                        // If code is 0 but data is null, setBanner is not called and the banner
                        // keeps what it showed before.
                        if (code == 0) {
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            if (dataArray != null) {
                                picList = JSONArray.parseArray(dataArray.toString(), LunboPic.class);
                                setBanner(picList);

                            }
                        } else if (code == 401) {
                            UserManage.getInstance().clearAll(SchoolActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            Log.d("MainActivity", "onSuccess: ");
                            skipIntent(LoginActivity.class, false);
                        } else {
                            showShortToast(msg);
                        }
                    }
                });
    }

    /**
     * 设置轮播图内容
     *
     * @param picList
     */
    private void setBanner(List<LunboPic> picList) {
        urlList = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            urlList.add("https://school.app.example" + picList.get(i).getImgUrl());
        }
        WebBannerAdapter adapter = new WebBannerAdapter(this, urlList);
        adapter.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The listener uses the picList that was passed in when the adapter was built, so
                // a position matches the URL list built from that same list.
                LunboPic lunboPic = picList.get(position);
                // Type 1 opens the banner's url in WebViewActivity under the key "picUrl". Any
                // other type switches on itemType 0 to 3, and each case passes itemId to its
                // screen. An itemType outside 0 to 3 does nothing.
                if (lunboPic.getType() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("picUrl", lunboPic.getUrl());
                    Intent intent = new Intent(SchoolActivity.this, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    if (lunboPic.getItemType() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("itemId", lunboPic.getItemId());
                        Intent intent = new Intent(SchoolActivity.this, HuodongActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (lunboPic.getItemType() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("itemId", lunboPic.getItemId());
                        Intent intent = new Intent(SchoolActivity.this, FindDetailActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (lunboPic.getItemType() == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("itemId", lunboPic.getItemId());
                        Intent intent = new Intent(SchoolActivity.this, ShoppingActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (lunboPic.getItemType() == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("itemId", lunboPic.getItemId());
                        Intent intent = new Intent(SchoolActivity.this, BookDetailActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        bannerLayout.setAdapter(adapter);
        bannerLayout.setAutoPlaying(true);
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public Object getValue(Enum enumObj) {
        return null;
    }

    @Override
    public void updateUI(Object data, Enum enumObj) {

    }

    @Override
    public void getDataNet() {
        // The two requests run on their own and neither waits for the other; only the item-list
        // response stops the swipe spinner.
        getPayMentItem();
        getLunboPic();
    }

    private void getPayMentItem() {
        actlist.clear();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        client.get(SchoolActivity.this, "https://school.app.example/hamster-api/api/school/getSchoolItemList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The spinner is stopped in both onSuccess and onFailure, so it ends however the
                // request finishes.
                mSwipeRefreshLayout.setRefreshing(false);
                // The bytes are decoded with the platform's default charset.
                String result = new String(bytes);
                Log.d(TAG, "onSuccess: " + result);
                JSONObject jo = JSONObject.parseObject(result);
                int code = jo.getIntValue("code");
                if (code == 0) {
                    if (jo.getJSONArray("data") != null) {
                        JSONArray data = jo.getJSONArray("data");
                        ls_Payinfo.clear();
                        // Each successful load replaces the list and builds and attaches a new
                        // adapter, so the list shows exactly the latest response.
                        ls_Payinfo = JSONArray.parseArray(data.toString(), Payinfo.class);
                        payadapter = new MyPayItemAdapter(R.layout.item_jiaofei, ls_Payinfo, SchoolActivity.this);
                        payadapter.notifyDataSetChanged();
                        mRecyclerView.setAdapter(payadapter);
                    } else {
                        // The empty-state text appears only when the response has no data array;
                        // an empty array gives an empty list instead.
                        noData.setVisibility(View.VISIBLE);
                    }
                } else if (code == 401) {
                    UserManage.getInstance().clearAll(SchoolActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(jo.getString("msg"));
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The toast joins the exception message and the status code with no separator; a
                // message "timeout" with code 0 shows "timeout0".
                showShortToast(throwable.getMessage() + i);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Paging goes back to the first page before reloading, so the load-more arithmetic starts
        // again from offset 0.
        page = 0;
        offset = 0;
        getDataNet();
    }

    private void setAdapter() {
        // An empty list on the first page hides the list and returns before any adapter is built.
        // An empty list on a later page still shows the list.
        if (ls_Payinfo.size() == 0 && page == 0) {
            mRecyclerView.setVisibility(View.INVISIBLE);
            return;
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            // The adapter and its load-more listener are built only when none exists; when one
            // does, this call only makes the list visible.
            if (payadapter == null) {
                payadapter = new MyPayItemAdapter(R.layout.item_jiaofei, ls_Payinfo, this);
                payadapter.notifyDataSetChanged();
                payadapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // A full page suggests more may exist, so the next page is asked for.
                        // pageSize is ActivityDirector's (20), so page 2 gives offset 40.
                        if (ls_Payinfo.size() == pageSize && payadapter != null) {
                            page++;//page初始为0
                            offset = page * pageSize;
                            getDataNet();
                        }
                        // After a 200 ms delay the result is checked. Fewer than pageSize items
                        // ends loading for good; otherwise ls_Payinfo is appended to the adapter
                        // and this round of loading is marked complete.
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ls_Payinfo.size() < pageSize && payadapter != null) {
                                    payadapter.loadMoreEnd();
                                } else {
                                    payadapter.addData(ls_Payinfo);
                                    payadapter.loadMoreComplete();

                                }
                            }
                        }, 200);
                    }
                });
                // The adapter is attached to the list only when the user's type is not 1.
                if (APP.getInstance().getUserInfo().getType() != 1) {
                    mRecyclerView.setAdapter(payadapter);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // The back image closes this screen, and the report text opens PayHistoryActivity without
        // finishing this one.
        switch (view.getId()) {
            case R.id.img_back_school:
                finish();
                break;
            case R.id.tv_report_pay:
                skipIntent(PayHistoryActivity.class, false);
                break;
        }
    }
}
