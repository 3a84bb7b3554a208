/*
 * Loads the signed-in user's messages from userMsgList in pages of 10 and requests each page by
 * offset, which is page * pageSize. getDataNet fetches one page at the current offset and passes
 * the rows to setAdapter. setAdapter appends them to allList and then either builds the adapter,
 * replaces its data on page 0, or appends them for later pages. onRefresh resets page, offset and
 * allList before fetching again, and the load-more listener moves page forward only while allList
 * holds whole pages. The activity registers with EventBus in initView and unregisters in
 * onDestroy.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.model.XiaoxiModel;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.XiaoxiAdapter;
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
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * In-site message list with paged loading and pull-to-refresh; it also listens for an
 * "updateMsg" event.
 */
@ContentView(R.layout.ac_youhuijuan)
public class XiaoxiActivity extends ActivityDirector implements SwipeRefreshLayout.OnRefreshListener {
    private static final int pageSize = 10;
    @ViewInject(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.tv_no_data)
    TextView noData;
    XiaoxiAdapter mAdapter;
    /**
     * Read once in initData; every page request sends this value.
     */
    String token;
    /**
     * Every row loaded since the last refresh, in display order; item clicks and the load-more
     * size check both read it.
     */
    private List<XiaoxiModel> allList = new ArrayList<>();

    /**
     * Row index sent with the next request; wherever it is changed it is set to page * pageSize,
     * so page 2 requests offset 20.
     */
    int offset;

    @Override
    public void showTitle() {
        initTitle("站内信", true);
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {
        // Each call requests exactly one page at the current offset; page and offset must be set
        // before calling.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("limit", pageSize);
        params.put("offset", offset);
        client.get(this, "https://app.example/hamster-api/api/center/userMsgList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String string = new String(bytes);
                Log.d("XiaoxiActivity", "onSuccess: "+string);
                JSONObject object = JSONObject.parseObject(string);
                int code = object.getIntValue("code");
                if (code == 0) {
                    // Rows are read from data.rows, and the refresh spinner stops only on this
                    // success path.
                    List<XiaoxiModel> list = JSONArray.parseArray(object.getJSONObject("data").getJSONArray("rows").toString(), XiaoxiModel.class);
                    mSwipeRefreshLayout.setRefreshing(false);
                    setAdapter(list);
                } else if (code == 401) {
                    UserManage.getInstance().clearAll(XiaoxiActivity.this);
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

    /**
     * Zero-based index of the last requested page; setAdapter uses 0 to tell a first load or
     * refresh apart from an appended page.
     */
    int page = 0;

    @Override
    public void initData() {
        // Taken from APP when the screen is set up, so a token changed later is not seen by this
        // screen.
        token = APP.getInstance().getAccess_token();
    }

    /**
     * Reloads from the first page on a StickyEvent whose msg is "updateMsg" (no screen posts one at
     * present).
     */
    @Subscribe
    public void onEvent(StickyEvent event) {
        // Only this msg value triggers a reload; other StickyEvents are ignored.
        if (TextUtils.equals(event.msg, "updateMsg")) {
            onRefresh();
        }
    }

    @Override
    public void initView() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // Registration is needed for onEvent to receive posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void showView() {

    }

    @Override
    public void setViewClickListener() {

    }

    private void setAdapter(final List<XiaoxiModel> list) {
        allList.addAll(list);
        // Only an empty first page shows the no-data text; an empty later page keeps the list
        // visible.
        if (list.size() == 0 && page == 0) {
            noData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            return;
        } else {
            noData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // The adapter and its listeners are built once, from the first page's list. Later pages are
        // added to it, and a refresh replaces its data.
        if (mAdapter == null) {
            mAdapter = new XiaoxiAdapter(this, R.layout.item_msg, list);
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {

                    // Full pages (10 rows each) so far mean more may exist, so the next offset is
                    // requested. A shorter page means the end has been reached.
                    final boolean hasMore = allList.size() == (page + 1) * pageSize;
                    // Example: after one full page allList has 10 rows and page is 0, so 10 == 10
                    // and offset 10 is requested; if that page returns 7 rows, then 17 != 20 and
                    // no further request is made.
                    if (hasMore && mAdapter != null) {
                        page++;
                        // Offset follows page, so page 1 asks for rows starting at 10.
                        offset = page * pageSize;
                        getDataNet();
                    }
                    // After 200 ms, a short list ends load-more. Otherwise loading is marked
                    // complete when the next page arrives.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasMore && mAdapter != null) {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    }, 200);
                }
            });
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes allList, which holds the same rows as the adapter.
                    XiaoxiModel message = allList.get(position);
                    // The tapped message is passed to ZhanneixinDetailActivity as the "msg" extra.
                    Intent intent = new Intent(XiaoxiActivity.this, ZhanneixinDetailActivity.class);
                    intent.putExtra("msg", message);
                    startActivity(intent);
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else if (page == 0) {
            // A refresh (page 0) swaps in the fresh first page instead of appending it.
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
            // Lets the adapter fire another load-more request when the user reaches the end again.
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Alternative load-more handler: after 200 ms it moves to the next page and fetches it, with
     * no check on how many rows exist.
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

    @Override
    public void onRefresh() {
        // allList is emptied first so that setAdapter's append starts from zero and the hasMore
        // size arithmetic holds again.
        allList.clear();
        page = 0;
        offset = 0;
        getDataNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);

    }
}
