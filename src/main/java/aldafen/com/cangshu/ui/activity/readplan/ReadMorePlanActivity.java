package aldafen.com.cangshu.ui.activity.readplan;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.ReadPlan;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.book.BookDetailActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.ReadPlanAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 学生：全部阅读计划
 */
@ContentView(R.layout.ac_youhuijuan)
public class ReadMorePlanActivity extends ActivityDirector implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.tv_no_data)
    TextView noData;

    private ReadPlanAdapter adapter;
    private int offset = 0;

    @Override
    public void initView() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReadPlanAdapter(this, R.layout.itemreadplan, new ArrayList<ReadPlan>());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                offset += 10;
                getDataNet();
            }
        }, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                Intent intent = new Intent(ReadMorePlanActivity.this, BookDetailActivity.class);
                intent.putExtra("bookid", adapter.getData().get(position).getBookId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void showTitle() {
        initTitle("我的阅读计划", true);
    }

    @Override
    public void getDataNet() {
        OkGo.<String>get("https://api.example/hamster-api/api/book/getReadingPlan")
                .params("token", APP.getInstance().getAccess_token())
                .params("limit", 10)
                .params("offset", offset)
                .tag(this)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        JSONObject jsonObject = JSONObject.parseObject(response.body());
                        int code = jsonObject.getIntValue("code");
                        if (code == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            List<ReadPlan> rows = new ArrayList<>();
                            if (data != null && data.getJSONArray("rows") != null) {
                                rows = JSONArray.parseArray(data.getJSONArray("rows").toString(), ReadPlan.class);
                            }
                            if (offset == 0) {
                                adapter.setNewData(rows);
                            } else {
                                adapter.addData(rows);
                            }
                            noData.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                            if (rows.size() < 10) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else if (code == 401) {
                            UserManage.clearAll(ReadMorePlanActivity.this);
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
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mSwipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onRefresh() {
        offset = 0;
        getDataNet();
    }
}
