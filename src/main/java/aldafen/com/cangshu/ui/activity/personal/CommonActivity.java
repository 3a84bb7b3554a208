/*
 * Lists the server's common questions in a pull-to-refresh list and opens QuestionDetailActivity
 * for the tapped question. getDataNet fetches the whole list in one GET with the token, stops the
 * refresh spinner and passes the parsed QuestionBean rows to setAdapter. setAdapter shows either
 * the list or the no-data text. The first non-empty load builds the adapter and its listeners, and
 * later loads replace its rows. onRefresh clears the collected rows and repeats the fetch. A 401
 * reply clears the login and opens the login screen.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.QuestionBean;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.QuestionAdapter;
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
 * 常见问题
 */

@ContentView(R.layout.ac_youhuijuan)
public class CommonActivity extends ActivityDirector implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.tv_no_data)
    TextView noData;

    @ViewInject(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Only ever set to 0 in this class; setAdapter shows the empty view only while it is 0.
     */
    int pageIndex = 0;
    QuestionAdapter mAdapter;
    /**
     * Rows from the current load, used only to decide whether the list is empty; onRefresh clears
     * it before fetching again.
     */
    List<QuestionBean> allList;

    @Override
    public void initData() {
        allList = new ArrayList<>();
    }

    @Override
    public void initView() {
        // A one-column grid, which lays out like a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
    }

    @Override
    public void updateUI(Object objValue, Enum key) {

    }

    @Override
    public void showView() {

    }

    @Override
    public void showTitle() {
        initTitle("常见问题", true);
    }

    @Override
    public void getDataNet() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        client.get(this, "https://service.example/hamster-api/api/center/sysQuestionList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The spinner is stopped first, here and in onFailure, so a pull-to-refresh ends
                // whatever the outcome.
                mSwipeRefreshLayout.setRefreshing(false);
                String res = new String(responseBody);
                JSONObject jsonObject = JSONObject.parseObject(res);
                Log.d("onSuccess", "onSuccess: "+res);
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    // Here data is the row array itself, with no rows/total wrapper.
                    JSONArray rowsArr = jsonObject.getJSONArray("data");
                    List<QuestionBean> list = JSONArray.parseArray(rowsArr.toString(), QuestionBean.class);
                    setAdapter(list);
                }else if (code == 401) {  //token过期
                    UserManage.getInstance().clearAll(CommonActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

    @Override
    public void setViewClickListener() {

    }
    private void setAdapter(final List<QuestionBean> list) {
        allList.addAll(list);
        // For example, a refresh that returns no rows leaves allList empty with pageIndex 0, so
        // the no-data text replaces the list; any rows switch the list back into view.
        if (allList.size() == 0 && pageIndex == 0) {
            noData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Listeners are attached only when the adapter is first built; later loads keep them
            // and swap the rows with setNewData.
            if (mAdapter == null) {
                mAdapter = new QuestionAdapter(CommonActivity.this, R.layout.item_question, list);
                mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // The reply holds the whole list, so there is no further page to load.
                        mAdapter.loadMoreEnd();
                    }
                });
                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Reads from the adapter's own data, so the position matches the row
                        // shown.
                        QuestionBean questionBean = mAdapter.getData().get(position);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("question", questionBean);
                        skipIntent(QuestionDetailActivity.class, bundle);
                    }
                });
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.setNewData(list);
            }

        }
    }


    @Override
    public void onRefresh() {
        // 刷新列表
        pageIndex = 0;
        // Clearing before the fetch keeps rows from the previous load out of allList, so an empty
        // result still shows the no-data text.
        allList.clear();
        getDataNet();
    }
}
