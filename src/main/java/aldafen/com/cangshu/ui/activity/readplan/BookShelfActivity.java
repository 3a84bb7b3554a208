/*
 * Paged grid of the user's books, three per row and twelve per page, that also serves as a base
 * class. A subclass supplies its own layout manager and adapter through showList and its own
 * request in getDataNet, then reuses showPage and loadFailed. Paging state is offset and limit: a
 * pull to refresh resets offset to 0, scrolling to the end adds limit and requests the next page,
 * and a failure rolls that step back.
 */
package aldafen.com.cangshu.ui.activity.readplan;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.PassInfo;
import aldafen.com.cangshu.ui.activity.book.BookDetailActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.ReadBagAdapter;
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

/**
 * 我的书架：阅读包里的全部书；也是阅读闯关、阅读计划列表的分页列表
 */
@ContentView(R.layout.ac_youhuijuan)
public class BookShelfActivity extends ActivityDirector implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.tv_no_data)
    TextView noData;

    /**
     * Set by showList. showPage and loadFailed act on it, so showList must run before the first
     * response arrives.
     */
    private BaseQuickAdapter adapter;
    /**
     * Index of the first row of the page being requested. It stays a multiple of limit, since it
     * only starts at 0, resets to 0, or moves by limit.
     */
    int offset = 0;
    int limit;

    @Override
    public void initView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        final ReadBagAdapter books = new ReadBagAdapter(R.layout.itemreadbag, new ArrayList<PassInfo>());
        showList(books, 12);
        books.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Opens detail for the tapped book's id through openBook, which subclasses reuse.
                openBook(books.getData().get(position).getId());
            }
        });
    }

    /** 打开一本书的详情 */
    protected void openBook(int bookId) {
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("bookid", bookId);
        startActivity(intent);
    }

    /** 列表每页 limit 条，下拉刷新，上拉加载下一页 */
    protected void showList(BaseQuickAdapter adapter, final int limit) {
        this.adapter = adapter;
        this.limit = limit;
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances one page before requesting; for example, with limit 12 the third page
                // asks for offset 24.
                offset += limit;
                getDataNet();
            }
        }, mRecyclerView);
    }

    @Override
    public void showTitle() {
        initTitle("我的书架", true);
    }

    @Override
    public void getDataNet() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        params.put("offset", offset);
        params.put("limit", limit);
        client.get(this, "https://api.example/hamster-api/api/book/getUserBookList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body bytes are turned into a String with the platform default charset.
                showPage(new String(responseBody), PassInfo.class);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadFailed();
                // The HTTP status is appended to the message so that different failures can be
                // told apart.
                showShortToast("获取书籍失败" + statusCode);
            }
        });
    }

    /** 一页的回应：第一页换掉列表，之后的页接在后面，不足 limit 条即到底 */
    protected void showPage(String body, Class<?> bean) {
        mSwipeRefreshLayout.setRefreshing(false);
        JSONObject jsonObject = JSONObject.parseObject(body);
        int code = jsonObject.getIntValue("code");
        if (code == 0) {
            JSONObject data = jsonObject.getJSONObject("data");
            // Stays empty when "data" or its "rows" is missing, so such a response is treated as a
            // short last page.
            List rows = new ArrayList<>();
            if (data != null && data.getJSONArray("rows") != null) {
                rows = JSONArray.parseArray(data.getJSONArray("rows").toString(), bean);
            }
            // Offset 0 means a first load or a refresh, so old rows are dropped; later pages are
            // appended.
            if (offset == 0) {
                adapter.setNewData(rows);
            } else {
                adapter.addData(rows);
            }
            noData.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            // A short page marks the end. With limit 12, a page of 7 rows stops further load-more
            // calls, while a full 12 allows another.
            if (rows.size() < limit) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        } else if (code == 401) {
            UserManage.clearAll(this);
            APP.getInstance().setUserInfo(null);
            APP.getInstance().setAccess_token(null);
            ActivityCollector.finishAll();
            skipIntent(LoginActivity.class, false);
        } else {
            // Server errors roll the offset back the same way network failures do, so the same
            // page is requested again.
            loadFailed();
            showShortToast(jsonObject.getString("msg"));
        }
    }

    /** 出错时停下刷新，上拉可再试 */
    protected void loadFailed() {
        // Undoes the step taken in onLoadMoreRequested; at offset 0 nothing was added, so the
        // offset stays 0. For example, a failed page at 24 returns offset to 12, and the next
        // load-more asks for 24 again.
        if (offset > 0) {
            offset -= limit;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.loadMoreFail();
    }

    @Override
    public void onRefresh() {
        // Starting over at 0 makes showPage replace the whole list.
        offset = 0;
        getDataNet();
    }
}
