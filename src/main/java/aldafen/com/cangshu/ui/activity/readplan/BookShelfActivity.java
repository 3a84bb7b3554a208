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
 * 我的书架：阅读包里的全部书
 */
@ContentView(R.layout.ac_youhuijuan)
public class BookShelfActivity extends ActivityDirector implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.tv_no_data)
    TextView noData;

    private ReadBagAdapter adapter;
    private int offset = 0;

    @Override
    public void initView() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ReadBagAdapter(R.layout.itemreadbag, new ArrayList<PassInfo>());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                offset += 12;
                getDataNet();
            }
        }, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                Intent intent = new Intent(BookShelfActivity.this, BookDetailActivity.class);
                intent.putExtra("bookid", adapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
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
        params.put("limit", 12);
        client.get(this, "https://api.example/hamster-api/api/book/getUserBookList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                mSwipeRefreshLayout.setRefreshing(false);
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    List<PassInfo> rows = new ArrayList<>();
                    if (data != null && data.getJSONArray("rows") != null) {
                        rows = JSONArray.parseArray(data.getJSONArray("rows").toString(), PassInfo.class);
                    }
                    if (offset == 0) {
                        adapter.setNewData(rows);
                    } else {
                        adapter.addData(rows);
                    }
                    noData.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    if (rows.size() < 12) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else if (code == 401) {
                    UserManage.clearAll(BookShelfActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    adapter.loadMoreFail();
                    showShortToast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mSwipeRefreshLayout.setRefreshing(false);
                adapter.loadMoreFail();
                showShortToast("获取书架失败" + statusCode);
            }
        });
    }

    @Override
    public void onRefresh() {
        offset = 0;
        getDataNet();
    }
}
