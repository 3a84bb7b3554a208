/*
 * Lists the coupons usable for one activity and, when opened in picking mode, returns the tapped
 * coupon to the caller. initData reads the comeFrom extra to choose picking mode and takes the
 * activity id from an ActList or SearchBean extra. getCanUseCoupon requests the list with the
 * saved token, and setAdapter either creates the adapter or swaps its data. Pull-to-refresh runs
 * the same request again, and every response or failure stops the refresh spinner.
 */
package aldafen.com.cangshu.ui.activity.huodong;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.ActList;
import aldafen.com.cangshu.bean.Coupon;
import aldafen.com.cangshu.bean.SearchBean;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.CanUseYHAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 可用优惠券界面
 */
@ContentView(R.layout.ac_youhuijuan)
public class CanUseYHActivity extends ActivityDirector implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewInject(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.tv_no_data)
    TextView noData;

    CanUseYHAdapter mAdapter;


    /**
     * Sent as-is when no id was found, that is when comeFrom is empty or neither bean extra is
     * present.
     */
    int activityId = -1;
    /**
     * Only checked once, when the adapter is first created, to decide whether items get a click
     * listener.
     */
    boolean canClick;
    private SearchBean searchBean;
    private ActList actBean;

    @Override
    public void initData() {

        Intent it = getIntent();
        String flag = it.getStringExtra("comeFrom");
        // TextUtils.isEmpty treats both a missing extra (null) and an empty string as browse-only
        // mode.
        if (TextUtils.isEmpty(flag)) {
            canClick = false;
        } else {
            canClick = true;

            actBean = (ActList) it.getSerializableExtra("actBean");
            searchBean = (SearchBean) it.getSerializableExtra("searchBean");
            // If both beans are present, actBean wins and searchBean is ignored.
            if (actBean != null) {
                activityId = actBean.getId();
            } else if (searchBean != null) {
                activityId = searchBean.getId();
            }
        }


    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {
        getCanUseCoupon();
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void initView() {

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // A span count of 1 lays the coupons out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    @Override
    public void showTitle() {
        initTitle("优惠券", true);
    }

    @Override
    public Object getValue(Enum switcher) {
        return null;
    }

    @Override
    public void updateUI(Object object, Enum switcher) {

    }

    @Override
    public void showView() {

    }

    //    获取优惠卷
    private void getCanUseCoupon() {

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        params.put("activityId", activityId);

        client.get(this, "https://api.hamster.example/hamster-api/api/pay/getCanUseCoupon", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The spinner is stopped before the code is checked, so it stops for success, 401
                // and any other code alike.
                mSwipeRefreshLayout.setRefreshing(false);
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    JSONArray array = jsonObject.getJSONArray("data");
                    // A null data array shows the empty view.
                    if (array != null) {
                        noData.setVisibility(View.GONE);
                        setAdapter(JSONArray.parseArray(array.toString(), Coupon.class));
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                } else if (code == 401) {
                    // Code 401 ends the session: stored user data and token are cleared, all
                    // tracked activities are finished, then login opens.
                    UserManage.getInstance().clearAll(CanUseYHActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mSwipeRefreshLayout.setRefreshing(false);
                showShortToast(error.getMessage() + statusCode);
            }
        });
    }

    private void setAdapter(final List<Coupon> list) {
        // An empty list shows the no-data text; INVISIBLE hides the list but keeps its space in
        // the layout.
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            return;
        }

        noData.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        // The adapter is built once. Later refreshes go through setNewData, so the click listener
        // set here stays in place.
        if (mAdapter == null) {

            mAdapter = new CanUseYHAdapter(this, R.layout.item_youhuijuan, list);

            // In picking mode, tapping a coupon ends this screen with it as the result.
            if (canClick) {
                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Reads from the adapter's current data rather than the captured list,
                        // because setNewData replaces the data on refresh.
                        Coupon mCoupon = mAdapter.getData().get(position);
                        Intent intent = new Intent();
                        intent.putExtra("coupon", mCoupon);
                        // Result code 102 carries the coupon under the key coupon for the caller's
                        // onActivityResult.
                        setResult(102, intent);
                        finish();
                    }
                });
            }

            mRecyclerView.setAdapter(mAdapter);

        } else {
            mAdapter.setNewData(list);
        }
    }

    @Override
    public void onRefresh() {
        // Re-sends the same request with the activityId fixed in initData.
        getCanUseCoupon();
    }
}
