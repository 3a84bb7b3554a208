/*
 * Shows a paged, pull-to-refresh list of a student's study activities. initData reads the student
 * passed in the intent and the access token. Every resume and every swipe calls onRefresh, which
 * resets paging and calls getInfo. getInfo sends an HTTP GET with offset and limit, normalises
 * missing fields in the rows and passes them to setAdapter. setAdapter merges the rows into
 * allList, switches between the list and the no-data view, and on first use builds the adapter
 * with a load-more listener. That listener fetches the next page only while the last response was
 * a full page. A 401 reply ends the session and opens the login screen.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.ClassStudent;
import aldafen.com.cangshu.bean.StudentYX;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.StudentYXAdapter;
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
 * 描述：参与的研学活动
 */
@ContentView(R.layout.ac_youhuijuan)
public class StuReportListActivity extends ActivityDirector implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Sent as limit. A response with fewer rows than this is treated as the last page.
     */
    private static final int pageSize = 10;
    /**
     * Item offset of the current request. 0 means first page, so setAdapter replaces allList
     * instead of appending to it.
     */
    int offset = 0;
    @ViewInject(R.id.recycler_view)
    RecyclerView mRecyclerView;
    List<StudentYX> allList;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    StudentYXAdapter mAdapter;

    /**
     * Zero-based page index. Load-more computes offset as pageSize * page.
     */
    private int page = 0;

    /**
     * Row count of the latest response. 10 rows allows another page; 7 rows ends paging.
     */
    int lastPageSize;

    @ViewInject(R.id.tv_no_data)
    TextView noData;

    private ClassStudent student;
    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public Object getValue(Enum codeTag) {
        return null;
    }

    @Override
    public void initData() {
        // Requires the launching intent to carry extras with a ClassStudent under "student"; its
        // id filters the server list.
        student = (ClassStudent) getIntent().getExtras().getSerializable("student");
        // The token is read once here and reused by every later page request.
        token = APP.getInstance().getAccess_token();
        allList = new ArrayList<>();
    }

    @Override
    public void initView() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {
        initTitle("参与的研学活动",true);
    }

    @Override
    public void showView() {

    }

    @Override
    public void updateUI(Object data, Enum codeTag) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page on every resume.
        onRefresh();
    }

    String token;

    private void getInfo() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token",token);
        // The offset is an item count, not a page number: page 1 (the second page) sends offset
        // 10 because offset is pageSize * page.
        params.put("offset",offset);
        params.put("limit",pageSize);
        // Limits the rows to those of the passed student.
        params.put("order.userId",student.getId());
        client.get(StuReportListActivity.this, "https://api.example/hamster-api/api/center/stuStudyList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String s  = new String(bytes);
                JSONObject jsonObject = JSONObject.parseObject(s);
                int code = jsonObject.getIntValue("code");
                if(code == 0){
                    // Rows are read from data.rows of the response body.
                    JSONArray array = jsonObject.getJSONObject("data").getJSONArray("rows");
                    // yxList and array come from the same JSON, so index j points to the same row
                    // in both.
                    List<StudentYX> yxList = JSONArray.parseArray(array.toString(), StudentYX.class);
                    for(int j=0;j<array.size();j++){
                        JSONObject object = array.getJSONObject(j);
                        // An absent reportId in the row's order object, or an absent isGood, is
                        // stored as -1 so the model holds an explicit value.
                        if(!object.getJSONObject("order").containsKey("reportId")){
                            yxList.get(j).getOrder().setReportId(-1);
                        }
                        if(!object.containsKey("isGood")){
                            yxList.get(j).setIsGood(-1);
                        }
                    }

                    // The spinner is stopped before binding so a refresh ends even when the page
                    // is empty.
                    mSwipeRefreshLayout.setRefreshing(false);
                    setAdapter(yxList);
                }else if(code == 401){
                    // The session is cleared in three places: stored user data, in-memory user
                    // info and the token. All activities are then closed before login opens.
                    UserManage.getInstance().clearAll(StuReportListActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class,false);
                }else {
                    // Any other code shows the server's msg text.
                    showShortToast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On a network failure only the spinner stops; the rows already shown stay.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Example: refresh returns 10 rows, so allList holds 10 and the adapter is created. Load-more
     * sets page to 1 and offset to 10. A reply of 4 rows appends to 14 and ends paging.
     */
    private void setAdapter(final List<StudentYX> list) {
        lastPageSize = list.size();
        // Only a first-page response replaces the list; later pages append to it.
        if (offset == 0) allList.clear();
        allList.addAll(list);
        // The empty view appears only when the first page is empty. An empty later page keeps the
        // rows on screen.
        if(allList.size() == 0 && offset == 0){
            noData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        }else {
            noData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The adapter is built once, over allList.
            if (mAdapter == null) {
                mAdapter = new StudentYXAdapter(StuReportListActivity.this, R.layout.item_studentyx, allList);
                mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        //每页10个，当请求不到10个的时候，不再翻页
                        if (lastPageSize == pageSize && mAdapter != null) {
                            page += 1;
                            offset = pageSize * page;
                            getInfo();
                        }

                        // 延时200毫秒后更新加载状态
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //更新界面
                                if (lastPageSize < pageSize && mAdapter != null) {
                                    mAdapter.loadMoreEnd();
                                } else {
                                    mAdapter.loadMoreComplete();
                                }

                            }
                        }, 200);
                    }
                });
                mRecyclerView.setAdapter(mAdapter);
            } else {
                // With the adapter already built, the footer state comes from this response's
                // size, then the whole list is redrawn from allList.
                if (list.size() < pageSize) mAdapter.loadMoreEnd(); else mAdapter.loadMoreComplete();
                mAdapter.notifyDataSetChanged();
            }
        }

    }
    @Override
    public void onRefresh() {
        // Both offset and page go back to zero, so the next response replaces allList.
        offset =0;
        page = 0;
        getInfo();
    }
    class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // 延时200毫秒后加载下一页
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    offset ++;
                    getDataNet();

                }
            }, 200);
        }
    }
}
