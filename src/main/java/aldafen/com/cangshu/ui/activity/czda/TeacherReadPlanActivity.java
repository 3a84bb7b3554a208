/*
 * Lists a teacher's reading plans page by page from the server and lets the teacher open, delete
 * or add plans. loadReadPlans requests one page at the current offset. setAdapter appends that
 * page to alllistreadPlan, builds the adapter on first use, and turns paging on or off by
 * comparing the running count with the server's total. Scrolling to the end advances offset by 10
 * and loads again, and a failed page rolls offset back. Deleting a plan and returning to this
 * screen both reset offset, the accumulated list and the adapter, then reload from the first page.
 */
package aldafen.com.cangshu.ui.activity.czda;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.TeacherReadPlan;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.book.BookDetailActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.TeacherReadPlanAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_teacher_read_plan)
public class TeacherReadPlanActivity extends ActivityDirector {

    /**
     * Injected by xUtils, while the three clickable views are bound through ButterKnife in
     * onCreate.
     */
    @ViewInject(R.id.rcPlanList)
    RecyclerView rcPlanList;
    private TeacherReadPlanAdapter adapter;
    private String token;
    /**
     * Rows of the most recent page only; each successful response replaces it.
     */
    private List<TeacherReadPlan> listreadPlan;
    private List<TeacherReadPlan> alllistreadPlan;
    /**
     * Page size sent to the server; the load-more step and the failure rollback both move offset
     * by a literal 10, which matches it.
     */
    private int limit = 10;
    private int offset = 0;
    /**
     * Row count the server reports for the whole list, refreshed by every page response and
     * compared with alllistreadPlan's size.
     */
    private int total;
    /**
     * Set from the tapped row just before deleteReadPlan runs, which sends it as the request
     * parameter.
     */
    private int readingPlanId;
    /**
     * Review state read from the extras; getInt yields 0 when the key is absent, and 0 blocks
     * adding plans.
     */
    private int TeacherExamine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The generated binding looks up imgBack, tvReadHistory and imgAddReadPlan in the window
        // and throws if any of them is missing.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        if (intent.getExtras() != null) {
            TeacherExamine = intent.getExtras().getInt("TeacherExamine");
        }
        token = APP.getInstance().getAccess_token();

        // Must exist before the first response, since setAdapter adds to it on every page.
        alllistreadPlan = new ArrayList<>();
    }

    @Override
    public void showTitle() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void getDataNet() {
        loadReadPlans();
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @OnClick({R.id.imgBack, R.id.tvReadHistory, R.id.imgAddReadPlan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvReadHistory:
                skipIntent(HistoryReadActivity.class, false);
                break;
            case R.id.imgAddReadPlan:
                // Only a value of exactly 1 opens plan creation; any other value, including the
                // default 0, shows a toast instead.
                if (TeacherExamine==1){
                    skipIntent(StartPlanActivity.class, false);
                }else {
                    showShortToast("审核未通过");
                }

                break;
        }
    }

    /**
     * Requests limit rows starting at offset. The callback reads the current offset, total and
     * adapter fields, not values captured when the request was sent.
     */
    public void loadReadPlans() {
        OkGo.<String>get("https://reading.example/hamster-api/api/book/getReadingPlanList")
                .params("token", token)
                .params("limit", limit)
                .params("offset", offset)
                .tag(this)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.body());
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getIntValue("code");
                        // Code 0 carries a page of data, 401 means the token was rejected, and
                        // other codes show the server's message.
                        switch (code) {
                            case 0:
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                // A missing data object leaves the list and paging state
                                // untouched.
                                if (jsonObject1 != null) {
                                    total = jsonObject1.getIntValue("total");
                                    listreadPlan = JSONArray.parseArray(jsonObject1.getJSONArray("rows").toString(), TeacherReadPlan.class);
                                    setAdapter(listreadPlan);
                                }

                                break;
                            // Clears stored user data and the in-memory token, closes every
                            // tracked activity and opens the login screen.
                            case 401:
                                UserManage.getInstance().clearAll(TeacherReadPlanActivity.this);
                                APP.getInstance().setUserInfo(null);
                                APP.getInstance().setAccess_token(null);
                                ActivityCollector.finishAll();
                                skipIntent(LoginActivity.class, false);
                                break;
                            default:
                                showShortToast(msg);
                                // On a non-zero, non-401 code or a network error, planLoadFail
                                // undoes the offset step of a load-more request.
                                planLoadFail();
                                break;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        planLoadFail();
                    }
                });
    }

    /**
     * Undoes a load-more step so the adapter's retry asks for the same page. Example: if the
     * request at offset 20 fails, offset goes back to 10, and the next load-more request raises it
     * to 20 again. A failure of the first page (offset 0), or one with no adapter yet, changes
     * nothing.
     */
    private void planLoadFail() {
        if (offset > 0 && adapter != null) {
            offset = offset - 10;
            adapter.loadMoreFail();
        }
    }

    private void setAdapter(final List<TeacherReadPlan> list) {

        // alllistreadPlan accumulates every page fetched since the last reset and is compared with
        // total to decide whether more pages remain.
        alllistreadPlan.addAll(list);
        // The adapter and its listeners are built once per reset; later pages are added below
        // when their response arrives.
        if (adapter == null) {
            rcPlanList.setLayoutManager(new LinearLayoutManager(this));
            adapter = new TeacherReadPlanAdapter(this, R.layout.itemteachreadplan, list);
            rcPlanList.setAdapter(adapter);
            // Each load-more request advances offset by one page and fetches it; the response
            // comes back through setAdapter and is appended.
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    offset = offset + 10;
                    loadReadPlans();
                }
            });
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent;
                    // Reads the row from the adapter's own data, which holds every loaded page, so
                    // position matches the row on screen.
                    TeacherReadPlan plan = (TeacherReadPlan) adapter.getData().get(position);
                    switch (view.getId()) {
                        case R.id.tvShowInfo:
                            intent = new Intent(TeacherReadPlanActivity.this, PlanInfoActivity.class);
                            intent.putExtra("bookInfo", plan);
                            startActivity(intent);
                            break;
                        case R.id.tvDeletePlan:
                            readingPlanId = plan.getId();
                            deleteReadPlan();
                            break;
                        case R.id.imgBookIco:
                            intent = new Intent(TeacherReadPlanActivity.this, BookDetailActivity.class);
                            intent.putExtra("bookid", plan.getBookId());
                            startActivity(intent);
                            break;

                    }
                }
            });
        } else {
            adapter.addData(list);
        }
        // Stops paging once every row the server reported (total) has been loaded; set after the
        // listener above, which opens paging again.
        if (total == alllistreadPlan.size()) {
            // Example with total 23: pages bring the count to 10, 20 and then 23. The first two
            // calls reach loadMoreComplete, and the third hits equality and ends paging.
            adapter.loadMoreEnd(true);
        } else if (total > alllistreadPlan.size()) {
            // If the accumulated count ever exceeds total, neither branch runs and the load-more
            // state is left as it was.
            adapter.loadMoreComplete();
        }
    }

    /**
     * Deletes the plan whose id is in readingPlanId. On success the list is rebuilt from the first
     * page: offset and the accumulator are cleared, and adapter is set to null so setAdapter
     * creates and attaches a fresh adapter instead of appending. Codes other than 0 and 401 are
     * ignored.
     */
    public void deleteReadPlan() {
        OkGo.<String>post("https://reading.example/hamster-api/api/book/delReadingPlan")
                .params("token", token)
                .params("readingPlanId", readingPlanId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.body());
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getIntValue("code");
                        switch (code) {
                            case 0:
                                offset = 0;
                                alllistreadPlan.clear();
                                adapter = null;
                                loadReadPlans();
                                break;
                            case 401:
                                UserManage.getInstance().clearAll(TeacherReadPlanActivity.this);
                                APP.getInstance().setUserInfo(null);
                                APP.getInstance().setAccess_token(null);
                                ActivityCollector.finishAll();
                                skipIntent(LoginActivity.class, false);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void updateUI(Object data, Enum dataType) {

    }

    @Override
    public Object getValue(Enum forWhat) {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-null adapter means a list was already shown, so coming back to this screen reloads
        // it from the first page. Before the first response arrives, this does nothing.
        if (adapter != null) {
            offset = 0;
            alllistreadPlan.clear();
            adapter = null;
            loadReadPlans();
        }
    }
}
