/*
 * Lists the user's research reports from myReportList in pages of 30 and requests each page by
 * offset, which is page * pageSize. getDataNet fetches one page at the current offset, stops the
 * refresh spinner on success or network failure, and hands the rows to setAdapter. setAdapter adds
 * them to allList, shows the no-data text when nothing is loaded, and builds, replaces or extends
 * the adapter. Load-more decisions use the size of the first page, and an appended page shorter
 * than 30 ends load-more. onRefresh resets page, offset and allList before fetching again.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.YanxueReport;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.YanxueAdapter;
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

@ContentView(R.layout.ac_youhuijuan)
public class YanxueReportListActivity extends ActivityDirector implements SwipeRefreshLayout.OnRefreshListener {


    private static final int pageSize = 30;


    @ViewInject(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.tv_no_data)
    TextView noData;
    YanxueAdapter mAdapter;
    /**
     * Created in initData; holds every row since the last refresh and drives the empty-state
     * check.
     */
    List<YanxueReport> allList;
    String token;
    /**
     * Zero-based page index; 0 marks a first load or refresh for setAdapter.
     */
    int page = 0;
    /**
     * Always page * pageSize after a change, so page 1 requests offset 30.
     */
    int offset;

    @Override
    public void showTitle() {
        initTitle("研学报告", true);
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("offset", offset);
        params.put("limit", pageSize);
        client.get(this, "https://app.example/hamster-api/api/center/myReportList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                JSONObject object = JSONObject.parseObject(new String(bytes));
                int code = object.getIntValue("code");
                if (code == 0) {
                    // Rows come from data.rows.
                    List<YanxueReport> list = JSONArray.parseArray(object.getJSONObject("data").getJSONArray("rows").toString(), YanxueReport.class);
                    mSwipeRefreshLayout.setRefreshing(false);
                    setAdapter(list);
                } else if (code == 401) {
                    UserManage.getInstance().clearAll(YanxueReportListActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(object.getString("msg"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Stops the spinner so a failed pull-to-refresh does not stay in its loading
                // state.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void updateUI(Object data, Enum requestCode) {

    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

    @Override
    public void initView() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

    }

    @Override
    public void initData() {
        token = APP.getInstance().getAccess_token();
        // Must exist before the first response arrives, since setAdapter adds to it immediately.
        allList = new ArrayList<>();
    }

    @Override
    public void showView() {

    }

    @Override
    public void setViewClickListener() {

    }

    private void setAdapter(final List<YanxueReport> list) {
        allList.addAll(list);
        // After a refresh, allList was just cleared, so an empty first response gives 0 rows and
        // shows the no-data text.
        if (allList.size() == 0 && page == 0) {
            noData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            return;
        } else {
            noData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // The adapter is built once, from the first page. The load-more handler keeps that first
        // list for its size checks; later pages and refreshes update the adapter as they arrive.
        if (mAdapter == null) {
            // The adapter gets its own copy, so rows it adds later never change the size of list,
            // which the checks below read.
            mAdapter = new YanxueAdapter(this, R.layout.item_yanxue, new ArrayList<YanxueReport>(list));
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Example: a first page of 30 rows makes every load-more request fetch the
                    // next page; a first page of 12 never fetches and gets loadMoreEnd after 200
                    // ms.
                    if (list.size() == pageSize && mAdapter != null) {
                        page++;
                        offset = page * pageSize;
                        getDataNet();
                    }
                    // After 200 ms, a short list ends load-more.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (list.size() < pageSize && mAdapter != null) {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    }, 200);
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else if (page == 0) {
            // A refresh replaces the adapter's rows with the fresh first page.
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
            // An appended page of 12 rows ends load-more; a full 30 marks it complete so that
            // another request can fire.
            if (list.size() < pageSize) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Clearing first keeps the empty-state check in step with the fresh response.
        allList.clear();
        page = 0;
        offset = 0;
        getDataNet();
    }

    /**
     * Alternative load-more handler: after 200 ms it moves to the next page and fetches it, with
     * no check on page size.
     */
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
