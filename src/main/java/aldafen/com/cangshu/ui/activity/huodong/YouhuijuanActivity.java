/*
 * Shows the signed-in user's coupons in a paged list with pull-to-refresh. getDataNet and
 * onRefresh both reach getMyCoupons, which fetches up to limit rows starting at offset. setAdapter
 * appends each page to couponList, and the adapter displays that list. page, offset and
 * lastPageSize are shared state: the load-more listener reads lastPageSize to decide whether to
 * advance page and offset and fetch again, and onRefresh resets page and offset and clears the
 * list. A 401 response clears the session and opens login.
 */
package aldafen.com.cangshu.ui.activity.huodong;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.ActList;
import aldafen.com.cangshu.bean.Coupon;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.YouhuijuanAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_youhuijuan)
public class YouhuijuanActivity extends ActivityDirector implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.recycler_view)
    RecyclerView mRecyclerView ;
    YouhuijuanAdapter mAdapter ;
    @ViewInject(R.id.tv_no_data)
    TextView noData ;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout ;
    boolean canClick ;
    List<Coupon> couponList ;
    //分页相关
    private static final int limit = 10;
    /**
     * This is the zero-based page index, and offset is always page times limit.
     */
    int page = 0 ;
    int offset = 0;
    int activityId = -1 ;
    /**
     * Holds the size of the most recent page received and is 0 before the first response. The
     * load-more listener reads it to decide whether more rows may exist.
     */
    int lastPageSize = 0 ;

    private ActList actBean ;
    @Override
    public void showTitle() {
        initTitle("我的优惠券",true);
    }

    @Override
    public void initData() {
        // Adding the activity here lets ActivityCollector.finishAll in the 401 branch close this
        // screen too.
        ActivityCollector.addActivity(this);
        couponList = new ArrayList<>() ;
    }

    @Override
    public void initView() {

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));


    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void getDataNet() {
        getMyCoupons();
    }
    //优惠券列表
    private void getMyCoupons() {
        OkGo.<String>get("https://api.example/hamster-api/api/center/couponListByUser")
                .tag(this)
                .params("token",APP.getInstance().getAccess_token())
                .params("limit",limit)//一次加载的条数
                .params("offset",offset)//偏移量，从第offset开始加载
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only code 0 and 401 are handled, and any other code leaves the list
                        // unchanged.
                        JSONObject allDatas =JSONObject.parseObject(response.body());
                        String msg = allDatas.getString("msg");
                        int code = allDatas.getIntValue("code");
                        if (code == 0){
                            JSONObject data = allDatas.getJSONObject("data");
                            JSONArray jsarr = data.getJSONArray("rows");
                            // A missing "rows" array shows the empty view.
                            if (jsarr!=null) {
                                noData.setVisibility(View.GONE);
                                List<Coupon> datas = JSONArray.parseArray(jsarr.toString(),Coupon.class);
                                Log.d("onSuccess", "onSuccess: "+datas.size());
                                setAdapter(datas);
                            }else{
                                noData.setVisibility(View.VISIBLE);
                            }
                        }else if (code ==401){
                            //清空数据
                            UserManage.getInstance().clearAll(YouhuijuanActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class,false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and failure, so the refresh spinner
                        // always stops.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void setAdapter(final List<Coupon> list) {
        // couponList builds up across pages and onRefresh clears it; the adapter shows it.
        couponList.addAll(list) ;
        // lastPageSize is set before the empty check, so even an empty first page records 0 and
        // stops further load-more.
        lastPageSize = list.size() ;
        // The empty view appears only when nothing has been loaded on page 0. An empty later page
        // keeps the rows already shown.
        if (couponList.size()==0 && page ==0){
            noData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            return;
        }
        noData.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The adapter and its load-more listener are created only once, so the listener reads
        // the size of the latest page from lastPageSize.
        if (mAdapter == null) {
            // The adapter receives couponList itself, so later addAll and clear calls show up
            // after notifyDataSetChanged.
            mAdapter = new YouhuijuanAdapter(R.layout.item_youhuijuan, couponList, this);
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // A full latest page of 10 means there may be more; for example page 1 gives
                    // offset 10 and page 2 gives offset 20.
                    if (lastPageSize == limit) {//服务器端有下一页数据
                        if (mAdapter != null) {
                            page++;
                            offset = page * limit;
                            getDataNet();
                        }
                    }
                    // After 200 ms this ends or completes load-more based on lastPageSize. If a
                    // fetch just started and has not returned, lastPageSize still holds the
                    // previous full page of 10, so loadMoreComplete is called.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(lastPageSize < limit && mAdapter != null){
                                //数据全部加载完毕
                                mAdapter.loadMoreEnd();
                            }else{
                                //成功获取更多数据
                                mAdapter.loadMoreComplete();
                            }
                        }
                    }, 200);
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // For an existing adapter, a short page ends load-more. For example, 7 rows is below
            // 10, so loadMoreEnd is called.
            if (list.size() < limit) mAdapter.loadMoreEnd(); else mAdapter.loadMoreComplete();
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRefresh() {
        // The list is cleared and the adapter notified before refetching, so stale rows are not
        // shown while the first page reloads.
        couponList.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        offset = 0 ;
        page = 0 ;
        // page and offset are reset to 0 first, so the request fetches the first 10 rows.
        getMyCoupons();
    }

    @Override
    public void updateUI(Object obj, Enum type) {

    }

    @Override
    public Object getValue(Enum type) {
        return null;
    }

    @Override
    public void getDataLoc() {

    }


}
