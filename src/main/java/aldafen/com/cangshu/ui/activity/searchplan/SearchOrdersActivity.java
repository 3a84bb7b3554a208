/*
 * Lists the user's 研学 orders in a paged RecyclerView, filtered by one of four tabs that set type
 * to "0" through "3". Every load goes through getOrderList, which sends token, offset, limit and
 * type and passes the parsed rows to setAdapter. setAdapter replaces the list when offset is 0 and
 * appends when it is not. The tabs, pull-to-refresh, onResume and the adapter's load-more callback
 * all change offset, type and alllistorder before calling getOrderList, and a failed later page
 * steps offset back. Row buttons open the report, payment, refund or answer screens, or post a
 * cancel request and then refresh.
 */
package aldafen.com.cangshu.ui.activity.searchplan;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.YanXue;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.huodong.AnswerActivity;
import aldafen.com.cangshu.ui.activity.huodong.QuerenZhifuActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.personal.ReportDetailActivity;
import aldafen.com.cangshu.ui.activity.personal.TuikuanActivity;
import aldafen.com.cangshu.ui.adapter.SearchOrderAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_orders)
public class SearchOrdersActivity extends ActivityDirector implements SwipeRefreshLayout.OnRefreshListener{
    @ViewInject(R.id.tvNoData1)
    TextView tvNoData1;
    @ViewInject(R.id.srfOrder)
    SwipeRefreshLayout srfOrder;
    @ViewInject(R.id.rcSearchPortInfo)
    RecyclerView rcSearchPortInfo;
    private String token;
    /**
     * Starts at 0 and moves in steps of 10, matching limit. Its value when getOrderList runs
     * decides which page is requested.
     */
    private int offset = 0; //偏移量
    /**
     * A later page that returns fewer rows than this is treated as the last one.
     */
    private int limit = 10; //每页加载条数
    /**
     * Updated on each successful response that carries data. setAdapter compares it with
     * alllistorder.size() before appending a full page.
     */
    private int total; // 订单总数
    /**
     * Filter sent as the type parameter: "0" for tvSearchAll, "1" for tvSearching, "2" for
     * tvSearchNoStart and "3" for tvSearchEnd.
     */
    private String type = "0";
    private SearchOrderAdapter adapter;
    /**
     * Holds only the rows of the latest response. setAdapter creates or replaces the adapter's
     * data from it on page 0.
     */
    private List<YanXue> listorder;
    /**
     * Every row loaded so far across pages; used for the empty view and the total check (clicks
     * read the row from the adapter).
     */
    private List<YanXue> alllistorder;
    @ViewInject(R.id.tvSearchAll)
    TextView tvSearchAll;
    @ViewInject(R.id.tvSearchEnd)
    TextView tvSearchEnd;
    @ViewInject(R.id.tvSearchNoStart)
    TextView tvSearchNoStart;
    @ViewInject(R.id.tvSearching)
    TextView tvSearching;

    @Override
    public void initData() {
        // The token is read once. Later list requests reuse it, while the cancel request reads the
        // current token afresh.
        token = APP.getInstance().getAccess_token();
        // alllistorder is created here because every load path clears it or appends to it. The
        // layout manager and refresh listener must also be in place before the first response
        // arrives.
        alllistorder = new ArrayList<>();
        rcSearchPortInfo.setLayoutManager(new LinearLayoutManager(SearchOrdersActivity.this));
        srfOrder.setOnRefreshListener(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void getDataNet() {
        // Loads with whatever offset and type are current, which at first is offset 0 and type
        // "0".
        getOrderList();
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

    @Override
    public Object getValue(Enum anEnum) {
        return null;
    }

    @Override
    public void updateUI(Object msgData, Enum update) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife binds only the four tab click handlers. The fields are injected by xUtils.
        ButterKnife.bind(this);
    }

    @Override
    public void showTitle() {
        initTitle("研学订单", true);
    }

    @OnClick({R.id.tvSearchAll, R.id.tvSearching, R.id.tvSearchNoStart, R.id.tvSearchEnd})
    public void onClick(View view) {
        // Each tab highlights itself with the faxian_fenlei drawable and white text, and resets
        // the other three to a white background with text_222 text. It then restarts paging from
        // offset 0 with its own type.
        switch (view.getId()) {
            case R.id.tvSearchAll:
                tvSearchAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.faxian_fenlei));
                tvSearching.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearchEnd.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearchNoStart.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearchAll.setTextColor(getResources().getColor(R.color.white));
                tvSearching.setTextColor(getResources().getColor(R.color.text_222));
                tvSearchEnd.setTextColor(getResources().getColor(R.color.text_222));
                tvSearchNoStart.setTextColor(getResources().getColor(R.color.text_222));
                // offset must be reset before the call, because setAdapter treats offset 0 as a
                // fresh list and replaces rows instead of appending them.
                type = "0";
                offset = 0;
                alllistorder.clear();
                getOrderList();
                break;
            case R.id.tvSearching:
                tvSearching.setBackgroundDrawable(getResources().getDrawable(R.drawable.faxian_fenlei));
                tvSearchEnd.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearchAll.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearchNoStart.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearchAll.setTextColor(getResources().getColor(R.color.text_222));
                tvSearching.setTextColor(getResources().getColor(R.color.white));
                tvSearchEnd.setTextColor(getResources().getColor(R.color.text_222));
                tvSearchNoStart.setTextColor(getResources().getColor(R.color.text_222));
                type = "1";
                offset = 0;
                alllistorder.clear();
                getOrderList();
                break;
            case R.id.tvSearchNoStart:
                tvSearchNoStart.setBackgroundDrawable(getResources().getDrawable(R.drawable.faxian_fenlei));
                tvSearchEnd.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearchAll.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearching.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearchAll.setTextColor(getResources().getColor(R.color.text_222));
                tvSearching.setTextColor(getResources().getColor(R.color.text_222));
                tvSearchEnd.setTextColor(getResources().getColor(R.color.text_222));
                tvSearchNoStart.setTextColor(getResources().getColor(R.color.white));
                type = "2";
                offset = 0;
                alllistorder.clear();
                getOrderList();
                break;
            case R.id.tvSearchEnd:
                tvSearchEnd.setBackgroundDrawable(getResources().getDrawable(R.drawable.faxian_fenlei));
                tvSearchNoStart.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearchAll.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearching.setBackgroundColor(getResources().getColor(R.color.white));
                tvSearchAll.setTextColor(getResources().getColor(R.color.text_222));
                tvSearching.setTextColor(getResources().getColor(R.color.text_222));
                tvSearchEnd.setTextColor(getResources().getColor(R.color.white));
                tvSearchNoStart.setTextColor(getResources().getColor(R.color.text_222));
                type = "3";
                offset = 0;
                alllistorder.clear();
                getOrderList();
                break;
            default:
                break;
        }
    }

    /**
     * 获取研学订单列表
     */
    public void getOrderList() {
        // The request is tagged with this activity so OkGo can cancel it by tag. offset and limit
        // are sent as strings.
        OkGo.<String>get("https://service.example/hamster-api/api/center/getOrder")
                .params("token", token)
                .params("offset", offset + "")
                .params("limit", limit + "")
                .params("type", type)
                .tag(this)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject json = JSONObject.parseObject(response.body());
                        String msg = json.getString("msg");
                        int code = json.getIntValue("code");
                        // Code 0 is success; rows are parsed only when data is present.
                        if (code == 0) {
                            JSONObject jsonData = json.getJSONObject("data");
                            if (jsonData != null) {
                                // total is stored before the rows are passed on, because
                                // setAdapter compares it with the accumulated count.
                                total = jsonData.getIntValue("total");
                                //对数据进行解析
                                listorder = JSONArray.parseArray(jsonData.getJSONArray("rows").toString(), YanXue.class);
                                /** 解析并设置适配器 **/
                                setAdapter(listorder);
                            }
                        } else if (code == 401){
                            // On code 401 the stored user data, the in-memory user and the token
                            // are cleared, ActivityCollector.finishAll is called, and
                            // LoginActivity opens. No rows are shown.
                            UserManage.getInstance();
                            UserManage.clearAll(SearchOrdersActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        } else {
                            // Any other code shows the server's msg and steps the page back if
                            // this was a load-more.
                            showShortToast(msg);
                            orderLoadFail();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Errors also go through orderLoadFail. On a first-page failure the
                        // adapter's rows are left as they were.
                        orderLoadFail();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and error, so the pull-to-refresh
                        // spinner stops here.
                        srfOrder.setRefreshing(false);
                    }
                });
    }

    private void orderLoadFail() {
        // Only a load-more moves offset past 0, so only then is it stepped back one page. For
        // example, a failed request at offset 20 returns offset to 10, and the adapter is told
        // that the load-more failed.
        if (offset > 0 && adapter != null) {
            offset = offset - 10;
            adapter.loadMoreFail();
        }
    }

    /**
     * 将订单加入列表并设置适配器
     *
     * @param data 本次请求返回的订单列表
     */
    private void setAdapter(List<YanXue> data) {
        // On page 0 the accumulated list starts over. Either way the new rows are added first, so
        // the size checked below already includes this page.
        if (offset == 0) alllistorder.clear();
        alllistorder.addAll(data);
        // An empty first page hides the refresh layout and shows tvNoData1. A non-empty result
        // reverses this.
        if (alllistorder.size() == 0){
            tvNoData1.setVisibility(View.VISIBLE);
            srfOrder.setVisibility(View.GONE);
        } else {
            tvNoData1.setVisibility(View.GONE);
            srfOrder.setVisibility(View.VISIBLE);
        }
        if (offset == 0) {
            // The adapter and its listeners are created once, on the first page-0 result. Later
            // page-0 results only replace its data with setNewData.
            if (adapter == null) {
                adapter = new SearchOrderAdapter(this, R.layout.itemsearchorder, listorder);
                rcSearchPortInfo.setAdapter(adapter);
                adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // The next page is requested 200 ms later. offset advances by 10 before
                        // getOrderList reads it.
                        rcSearchPortInfo.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                offset += 10;
                                getOrderList();
                            }
                        }, 200);
                    }
                });
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int i) {
                        Bundle bundle = new Bundle();
                        // The row is read from the adapter, which holds what is on screen.
                        YanXue order = (YanXue) adapter.getData().get(i);
                        switch (view.getId()) {
                            case R.id.tvLookReport:
                                bundle.putSerializable("myyanxue", order);
                                skipIntent(ReportDetailActivity.class, bundle);
                                break;
                            case R.id.tvCancel:
                                // A separate AsyncHttpClient posts the current token and the row's
                                // id. On success, onRefresh reloads from offset 0.
                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                params.put("token", APP.getInstance().getAccess_token());
                                params.put("id", order.getId());
                                client.post(SearchOrdersActivity.this, "https://service.example/hamster-api/api/center/cancelOrder", params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        onRefresh();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                                    }
                                });
                                break;
                            case R.id.tvPayment:
                                // getEndSignupDate is compared with the clock in milliseconds.
                                // Once that time has passed, a long toast appears and no screen
                                // opens.
                                if (System.currentTimeMillis() > order.getEndSignupDate()){
                                    Toast.makeText(SearchOrdersActivity.this, "该研学活动已经截止报名", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                bundle.putSerializable("actBean", order);
                                bundle.putInt("comeFrom", 1);
                                skipIntent(QuerenZhifuActivity.class, bundle);
                                break;
                            case R.id.tvCancelPay:
                                bundle.putSerializable("actBean", order);
                                skipIntent(TuikuanActivity.class, bundle);
                                break;
                            case R.id.tvSubmitReport:
                                bundle.putSerializable("report", order);
                                skipIntent(AnswerActivity.class, bundle);
                                break;
                        }
                    }
                });
            } else {
                adapter.setNewData(listorder);
            }
        } else {
            // A later page shorter than limit is the last one. For example, 4 rows at offset 20
            // are appended and the load-more is ended with true.
            if ((data.size() < limit) && (adapter != null)) {
                adapter.addData(data);
                adapter.loadMoreEnd(true);
            } else {
                // A full page is appended while the server total is at least what is held.
                if (total >= alllistorder.size()) {
                    // Example: with total 25, a page of 10 rows at offset 10 gives 20 held, so the
                    // rows are appended and more may load. If total were 15, 20 held would exceed
                    // it, and the page would be neither appended nor marked complete.
                    adapter.addData(data);
                    adapter.loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh, onResume and a successful cancel all restart at offset 0 with the
        // current type and clear the accumulated rows.
        offset = 0;
        alllistorder.clear();
        getOrderList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen, such as coming back from payment or refund, reloads the
        // first page.
        onRefresh();
    }
}
