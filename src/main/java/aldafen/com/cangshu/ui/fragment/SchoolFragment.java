/*
 * Shows the school's payment items as a single-column list loaded from the server with the stored
 * access token. initData reads the token and creates the list, and initView wires pull-to-refresh,
 * the payment-history button and the layout manager. onResume, pull-to-refresh and an "updateMsg"
 * event all go through getDataNet to getPayMentItem, which reissues the request. Each successful
 * reply replaces the list and builds a new adapter. A 401 reply wipes the session and sends the
 * user to login.
 */
package aldafen.com.cangshu.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.FragmentDirector;
import aldafen.com.cangshu.bean.ActList;
import aldafen.com.cangshu.bean.Payinfo;
import aldafen.com.cangshu.bean.SearchBean;
import aldafen.com.cangshu.bean.YanXue;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.school.PayHistoryActivity;
import aldafen.com.cangshu.ui.adapter.MyPayItemAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_school)
public class SchoolFragment extends FragmentDirector implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Log tag used by initView and the request handler.
     */
    private String TAG = "SchoolFragment";

    private int orderId;
    IWXAPI msgApi;
    PayReq req;
    int activityId = -1;
    int couponId = -1;
    String payMoney;
    String token;
    private static final int SDK_PAY_FLAG = 1;

//支付宝账户登录授权业务
    public static final String APPID = "YOUR_ALIPAY_APP_ID";


    @ViewInject(R.id.payswipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewInject(R.id.payrecycler_view)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.img_back_school)
    ImageView img_back_school;

    @ViewInject(R.id.noData)
    TextView noData;
    @ViewInject(R.id.tv_report_pay)
    TextView tv_report_pay;

    /**
     * Holds the items of the latest successful reply; each load assigns a new list here rather
     * than filling the old one.
     */
    List<Payinfo> ls_Payinfo;
    MyPayItemAdapter payadapter;
    ActList actBean;
    YanXue yanXueBean;

    private SearchBean searchBean;
    Bundle bundle1;
    /**
     * page and offset are reset by onRefresh and advanced only by the load-more listener in
     * setAdapter; getPayMentItem sends only the token.
     */
    int offset;


    int s = 0;
    int page = 0;
    private int type = 0;
    /**
     * Emptied at the start of every getPayMentItem call.
     */
    List actlist = new ArrayList<String>();

    @Override
    public void getDataLoc() {

    }

    @Override
    public Object getValue(Enum anEnum) {
        return null;
    }

    /**
     * Stores the position in the arguments under "position"; nothing in this class reads it back.
     */
    public static SchoolFragment instantiation(int position) {
        SchoolFragment mFragment = new SchoolFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void initData() {
        // Read once here and reused by every request from getPayMentItem.
        token = APP.getInstance().getAccess_token();
        ls_Payinfo = new ArrayList<>();

    }

    @Override
    public void initView() {
        // Requires a non-null user info object; getType is also used by setAdapter to decide
        // whether the adapter is attached.
        Log.d(TAG, "initView: "+APP.getInstance().getUserInfo().getType());

        tv_report_pay.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);


        // A span count of 1 lays the items out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

    }

    @Override
    public void getDataNet() {


        getPayMentItem();
    }

    @Override
    public void setViewClickListener() {

    }

    @Subscribe
    public void onEvent(StickyEvent event) {
        // Only the "updateMsg" message reloads; any other message is ignored.
        if (TextUtils.equals(event.msg, "updateMsg")) {
            getDataNet();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches every time the fragment resumes, so coming back from PayHistoryActivity shows
        // current items.
        getDataNet();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册eventbus
    }

    //fragment 显示或隐藏时切换根视图的可见性
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView is null before the view is created or after it is destroyed, so the visibility
        // switch needs this guard.
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void updateUI(Object obj, Enum anEnum) {

    }

    @Override
    public void showView() {

    }

    @Override
    public void onNetChange() {

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_report_pay:

                skipIntent(PayHistoryActivity.class, false);
                break;
        }
    }
    

    //获取学校缴费事项


    private void getPayMentItem() {
        actlist.clear();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The token travels as a query parameter of the GET request.
        params.put("token", token);

        final String url = "https://service.example/hamster-api/api/school/getSchoolItemList";

        client.get(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Bytes are decoded with the platform default charset.
                String response = new String(responseBody);
                Log.d(TAG, "onSuccess: " + response);
                JSONObject info = JSONObject.parseObject(response);
                // fastjson's getIntValue yields 0 when "code" is absent, so a reply without a code
                // takes the success branch.
                int code = info.getIntValue("code");
                if (code == 0) {
                    if (info.getJSONArray("data") != null) {
                        JSONArray dataArray = info.getJSONArray("data");
                        // Clearing first empties the list the previous adapter still holds, before
                        // the field points at the freshly parsed list.
                        ls_Payinfo.clear();
                        ls_Payinfo = JSONArray.parseArray(dataArray.toString(), Payinfo.class);

                        mSwipeRefreshLayout.setRefreshing(false);
                        // A new adapter is built on every load instead of reusing payadapter.
                        payadapter = new MyPayItemAdapter(R.layout.item_jiaofei, ls_Payinfo,getActivity());
                        payadapter.notifyDataSetChanged();
                        mRecyclerView.setAdapter(payadapter);
                    } else {
                        // Shown when the reply carries no "data" array.
                        noData.setVisibility(View.VISIBLE);
                    }
                } else if (code == 401) {
                    // Session teardown order: stored user data, in-memory user and token, then
                    // every open activity, and only then the login screen.
                    UserManage.getInstance().clearAll(getActivity());
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    // Any other code shows the server's own message.
                    String msg = info.getString("msg");
                    showShortToast(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Joins the error text and status directly, e.g. message "Internal Server Error"
                // with status 500 gives "Internal Server Error500".
                showShortToast(error.getMessage() + statusCode);
            }
        });

    }

    @Override
    public void onRefresh() {

        // Paging restarts from the first page before the reload.
        page = 0;
        offset = 0;
        getDataNet();
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {

        // An empty first page hides the list; an empty later page still shows it.
        if (ls_Payinfo.size() == 0 && page == 0) {
            mRecyclerView.setVisibility(View.INVISIBLE);
            return;
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }


        // The adapter and its load-more listener are set up only once.
        if (payadapter == null) {
            payadapter = new MyPayItemAdapter(R.layout.item_jiaofei, ls_Payinfo,getActivity());
            payadapter.notifyDataSetChanged();
            payadapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Another page is asked for only when the current list exactly fills a page;
                    // with pageSize 10 and page moving to 2, offset becomes 20.
                    if (ls_Payinfo.size() == pageSize) {
                        if (payadapter != null) {
                            page++;
                            offset = page * pageSize;
                            getDataNet();

                        }
                    }
                    // After 200 ms, a list shorter than a page ends load-more; otherwise the list
                    // is appended and the load marked complete.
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
            // The adapter is attached only for users whose type is not 1.
            if(APP.getInstance().getUserInfo().getType() != 1){
                mRecyclerView.setAdapter(payadapter);
            }


        }

    }


}
