/*
 * Shows the user's most recent study-activity order and the reports tied to it, both fetched over
 * HTTP with the stored access token. initData reads the token from the APP singleton, sets up the
 * report list's layout and requests the latest order, while getDataNet requests the report list;
 * both requests are tagged with this activity and parse a JSON body with code, msg and data
 * fields. The fetched order is kept in a field so the submit-report click can pass it on to
 * AnswerActivity. A code of 401 in either reply clears stored user data, finishes all collected
 * activities and opens LoginActivity; any other non-zero code shows msg in a short toast.
 */
package aldafen.com.cangshu.ui.activity.searchplan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.SearchReport;
import aldafen.com.cangshu.bean.YanXue;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.huodong.AnswerActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.SearchReportAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Fields carry xUtils ViewInject ids, while the ButterKnife binding for this class only sets the
 * two click listeners and assigns no fields.
 */
@ContentView(R.layout.activity_serach_play)
public class SearchPlanActivity extends ActivityDirector {
    @ViewInject(R.id.llActivity)
    LinearLayout llActivity;
    @ViewInject(R.id.imgSearchIcon)
    ImageView imgSearchIcon;
    @ViewInject(R.id.tvSearchName)
    TextView tvSearchName;
    @ViewInject(R.id.tvTime)
    TextView tvTime;
    @ViewInject(R.id.tvSubmitReport)
    TextView tvSubmitReport;
    @ViewInject(R.id.rcMySearchReportList)
    RecyclerView rcMySearchReportList;
    @ViewInject(R.id.tvNoData)
    TextView tvNoData;
    @ViewInject(R.id.tvNoData1)
    TextView tvNoData1;
    /**
     * Report rows parsed from the latest report reply; this list is handed to the adapter when the
     * adapter is first created.
     */
    private List<SearchReport>  listReport;
    private SearchReportAdapter adapter;
    /**
     * Read in initData and sent as the token query parameter on both requests; it is null until
     * initData runs.
     */
    private String              token;
    /**
     * Latest order from GetLastOrder; null until that reply arrives or when the server sends no
     * data object, and passed as it stands under key report when submitting.
     */
    private YanXue              order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife searches the window's decor view for tvSearchMore and tvSubmitReport and
        // throws if either is missing, so the layout must be in place before this call.
        ButterKnife.bind(this);
    }

    @Override
    public void showTitle() {
        initTitle("我的研学计划", true);

    }

    @Override
    public void initData() {
        token = APP.getInstance().getAccess_token();
        // A RecyclerView shows no rows without a layout manager, so this is set before
        // GetOrderReport can attach the adapter.
        rcMySearchReportList.setLayoutManager(new LinearLayoutManager(this));
        // Only the order request starts here; the report request starts from getDataNet.
        GetLastOrder();

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {
        // Runs independently of GetLastOrder; both requests are asynchronous, so either reply may
        // arrive first.
        GetOrderReport();
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void updateUI(Object data, Enum operationEnum) {

    }

    @Override
    public Object getValue(Enum operationEnum) {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void showView() {

    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.tvSearchMore, R.id.tvSubmitReport})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSearchMore:
                skipIntent(SearchOrdersActivity.class, false);
                break;
            case R.id.tvSubmitReport:
                // If the order reply has not arrived yet or had no data, AnswerActivity receives
                // null under the report key.
                Bundle bundle=new Bundle();
                bundle.putSerializable("report",order);
                skipIntent(AnswerActivity.class,bundle);
                break;
        }
    }

    /**
     * 获取最近的研学活动
     */
    public void GetLastOrder() {
        // Tagging with this activity lets OkGo cancel the request by tag.
        OkGo.<String>get("https://app.example/hamster-api/api/center/getLastActivityOrder")
                .params("token", token)
                .tag(this).execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {

                // fastjson's getIntValue yields 0 when code is absent, so a reply without a code
                // field takes the success branch.
                JSONObject jsonObject = JSONObject.parseObject(response.body());
                String msg = jsonObject.getString("msg");
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    order = jsonObject.getObject("data", YanXue.class);
                    // No data object, or an order whose string form is empty, hides the activity
                    // card and shows the no-data text.
                    if (order == null || order.toString().length() <= 0) {
                        llActivity.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        // The order's image path is appended to the fixed host; Picasso resizes
                        // the image to 150 by 120 pixels and shows the placeholder while loading
                        // and on error.
                        Picasso.get().load("https://app.example" + order.getImgUrl()).resize(150, 120).error(R.mipmap.place_holder).placeholder(R.mipmap.place_holder).into(imgSearchIcon);
                        tvSearchName.setText(order.getTitle());
                        // A start value X and an end value Y are shown as X-Y.
                        tvTime.setText(order.getStartactivitydate() + "-" + order.getEndActivityDate());
                        // Status 2 hides the submit-report button; any other status leaves it as
                        // the layout defines it.
                        if (order.getStatus() == 2) {
                            tvSubmitReport.setVisibility(View.GONE);
                        }
                    }


                } else if (code == 401) {
                    // Logout sequence: clear saved user data, null the in-memory user and token,
                    // finish every collected activity, then open the login screen.
                    UserManage.getInstance();
                    UserManage.clearAll(SearchPlanActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    // msg is null when the reply has no msg field.
                    showShortToast(msg);
                }
            }
        });

    }


    /**
     * 获取当前研学活动的报告
     */
    public void GetOrderReport() {
        // Uses the same token and tag as GetLastOrder; data is read as a JSON array of report
        // objects.
        OkGo.<String>get("https://app.example/hamster-api/api/center/getLastActivityReport")
                .params("token", token)
                .tag(this).execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {

                JSONObject jsonObject = JSONObject.parseObject(response.body());
                String msg = jsonObject.getString("msg");
                int code = jsonObject.getIntValue("code");
                JSONArray data = null;
                if (code == 0) {
                    // getJSONArray returns null when data is absent, which leads to the
                    // empty-state branch below.
                    data = jsonObject.getJSONArray("data");
                    if (data != null) {
                        // Re-serialises the array and parses it into SearchReport beans.
                        listReport = JSONArray.parseArray(data.toString(), SearchReport.class);
                        if (listReport != null || listReport.size() > 0) {
                            // The adapter is built once, from the list of the first reply, and
                            // attached to the RecyclerView; later replies only call
                            // notifyDataSetChanged.
                            if (adapter == null) {
                                adapter = new SearchReportAdapter(SearchPlanActivity.this, R.layout.itemsearchreport, listReport);
                                rcMySearchReportList.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // With no data array the no-data text replaces the list; an empty array
                        // keeps the list visible with no rows.
                        tvNoData1.setVisibility(View.VISIBLE);
                        rcMySearchReportList.setVisibility(View.GONE);
                    }

                } else if (code == 401) {
                    // Same logout sequence as in GetLastOrder.
                    UserManage.getInstance();
                    UserManage.clearAll(SearchPlanActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(msg);
                }
            }
        });

    }

}
