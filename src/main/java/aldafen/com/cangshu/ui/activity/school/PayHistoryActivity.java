/*
 * Shows the user's payment history as a list paged from the server by offset and limit. getDataNet
 * asks for pageSize rows starting at offset and passes them to setAdapter, which appends them to
 * allList; the adapter is built once over that same list, so later pages only need a notify. Pull
 * to refresh clears allList and restarts from page 0, and the adapter's load-more callback asks
 * for the next page only when the previous reply was full, with lastPageSize as the value both
 * sides share.
 */
package aldafen.com.cangshu.ui.activity.school;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.Payedinfo;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.PayHistoryAdater;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.payed_info)
public class PayHistoryActivity extends ActivityDirector implements SwipeRefreshLayout.OnRefreshListener {

    String token;
    /**
     * Rows requested per call; a reply with exactly this many rows means another page may follow.
     */
    private static final int pageSize = 10;
    @ViewInject(R.id.payswipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.payrecycler_view)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.tv_no_data)
    TextView tv_no_data;

    List<Payedinfo> allList;
    PayHistoryAdater mAdapter;
    /**
     * Set by the listeners to page * pageSize, e.g. page 2 gives offset 20.
     */
    int offset;
    int page = 0;
    /**
     * Row count of the most recent reply, read by the load-more callback.
     */
    int lastPageSize;

    @Override
    public void initData() {
        token = APP.getInstance().getAccess_token();
        // allList must exist before the first reply or refresh, since setAdapter and onRefresh use
        // it and the adapter is built over this very list.
        allList = new ArrayList<>();
    }

    @Override
    public void getDataLoc() {

    }

    /**
     * Only offset and limit are sent, not page; the request reads the current fields, so page and
     * offset must be updated before each call.
     */
    @Override
    public void getDataNet() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("offset", offset);
        params.put("limit", pageSize);
        client.get(PayHistoryActivity.this, "https://api.school-service.example/hamster-api/api/school/getHistoryList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject json = JSONObject.parseObject(new String(responseBody));
                int code = json.getIntValue("code");
                if (code == 0) {
                    JSONObject jsonObject = json.getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    // A missing rows array hides the list and shows the no-data text; an empty
                    // array still goes to setAdapter, which decides by page.
                    if (jsonArray != null) {
                        setAdapter(JSONArray.parseArray(jsonArray.toString(), Payedinfo.class));
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if (code == 401) {
                    UserManage.getInstance().clearAll(PayHistoryActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(json.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Appends first, then records lastPageSize for the load-more callback. An empty first page
     * (page 0) hides the whole swipe layout and shows the no-data text; an empty later page
     * continues and ends load-more, since 0 is less than pageSize.
     */
    private void setAdapter(final List<Payedinfo> list) {
        allList.addAll(list);
        lastPageSize = list.size();
        if (list.size() == 0 && page == 0) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
            return;
        } else {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
        }

        // The adapter and its listeners are made only once, over allList.
        if (mAdapter == null) {
            mAdapter = new PayHistoryAdater(PayHistoryActivity.this, R.layout.item_report_pay, allList);
            //设置加载监听
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The next page is requested only after a full reply: a first page of 10 rows
                    // sets page to 1 and offset to 10; if that reply holds 4 rows, lastPageSize
                    // becomes 4 and no further request is made.
                    if (lastPageSize == pageSize) {
                        if (mAdapter != null) {
                            page++;
                            offset = page * pageSize;
                            getDataNet();
                        }
                    }

                    // 200 ms later this ends load-more if the last reply was short, otherwise
                    // marks the load complete; the else branch of setAdapter sets the same state
                    // again when the new rows arrive.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (lastPageSize < pageSize && mAdapter != null) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                        }
                    }, 200);
                }
            });

            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Payedinfo payedinfo = allList.get(position);
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // For later pages a short reply ends load-more and a full one completes it;
            // notifyDataSetChanged then shows the rows already appended to allList.
            if (list.size() < pageSize) mAdapter.loadMoreEnd(); else mAdapter.loadMoreComplete();
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setViewClickListener() {

    }

    @Override
    public void initView() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // A grid with one span lays the rows out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(PayHistoryActivity.this, 1));

    }

    @Override
    public void showTitle() {
        initTitle("缴费记录", true);
    }

    @Override
    public void showView() {

    }

    @Override
    public void updateUI(Object o, Enum s) {

    }


    @Override
    public Object getValue(Enum s) {
        return null;
    }

    /**
     * Clears the shown rows before the request and resets page and offset, so setAdapter treats
     * the reply as a first page; the existing adapter is kept and reused.
     */
    @Override
    public void onRefresh() {
        allList.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        page = 0;
        offset = 0;
        getDataNet();

    }

    class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    page++;
                    offset = page * pageSize;
                    getDataNet();
                }
            }, 200);
        }
    }
}
