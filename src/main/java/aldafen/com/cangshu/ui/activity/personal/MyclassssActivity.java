/*
 * Loads the teacher's classes from the server and lists them; tapping a row opens
 * TeacherClassActivity with that class as the "classInfo" extra. getDataNet runs at start and
 * again on each pull-to-refresh. Each time it fetches the whole list and builds a fresh adapter
 * rather than paging. Responses branch on the JSON "code": 0 shows the list, 401 clears the stored
 * login and returns to the login screen, and anything else shows the server's "msg".
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.TeacherClassBean;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.TeacherClassActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.TeacherClassAdapter;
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
 * 老师：我的班级列表，点班级进入班级学生
 */
@ContentView(R.layout.ac_youhuijuan)
public class MyclassssActivity extends ActivityDirector implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.tv_no_data)
    TextView noData;

    /**
     * Replaced wholesale on each successful load. The row click handler reads this field, so it
     * must hold the same list that was handed to the current adapter.
     */
    private List<TeacherClassBean> classList = new ArrayList<>();

    @Override
    public void initView() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void showTitle() {
        initTitle("我的班级", true);
    }

    @Override
    public void getDataNet() {
        // The access token is sent as a query parameter, and tag(this) ties the request to this
        // activity.
        OkGo.<String>get("https://api.example/hamster-api/api/book/findschoolAndClass")
                .params("token", APP.getInstance().getAccess_token())
                .tag(this)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The spinner is stopped before parsing, so a refresh ends whatever code
                        // comes back.
                        mSwipeRefreshLayout.setRefreshing(false);
                        JSONObject object = JSONObject.parseObject(response.body());
                        int code = object.getIntValue("code");
                        if (code == 0) {
                            JSONArray data = object.getJSONArray("data");
                            // A missing "data" array yields an empty list, which shows the no-data
                            // text instead of leaving old rows in place.
                            classList = data == null ? new ArrayList<TeacherClassBean>() : JSONArray.parseArray(data.toJSONString(), TeacherClassBean.class);
                            noData.setVisibility(classList.isEmpty() ? View.VISIBLE : View.GONE);
                            TeacherClassAdapter adapter = new TeacherClassAdapter(MyclassssActivity.this, R.layout.item_question, classList);
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter a, View view, int position) {
                                    Intent intent = new Intent(MyclassssActivity.this, TeacherClassActivity.class);
                                    // position indexes classList, which matches the adapter's rows
                                    // because both were built from the same list.
                                    intent.putExtra("classInfo", classList.get(position));
                                    startActivity(intent);
                                }
                            });
                            mRecyclerView.setAdapter(adapter);
                        } else if (code == 401) {
                            // Session expired. The stored user data, the in-memory user and the
                            // token are all cleared, and every tracked activity is finished before
                            // the login screen opens, so no screen keeps a stale token.
                            UserManage.clearAll(MyclassssActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        } else {
                            showShortToast(object.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Without this the refresh indicator would keep spinning after a network
                        // failure.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onRefresh() {
        getDataNet();
    }
}
