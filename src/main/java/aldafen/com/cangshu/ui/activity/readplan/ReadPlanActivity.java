/*
 * Builds a reading screen with three lists: reading plans, recommended books and a three-column
 * grid of the user's books. Each list is filled by its own GET request, started from getDataNet.
 * The user type held by APP decides whether plans come from the student or the teacher endpoint,
 * and also where the "more plans" link leads. Every response handler reads a JSON envelope of
 * code, msg and data.rows. Code 0 fills a RecyclerView or shows its empty-state text, 401 wipes
 * the stored session and opens login, and any other code toasts msg. Tapping an item opens
 * BookDetailActivity with that row's book id. The token set in initData is sent with every
 * request, so initData has to run before getDataNet.
 */
package aldafen.com.cangshu.ui.activity.readplan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.PassInfo;
import aldafen.com.cangshu.bean.ReadPlan;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.book.BookDetailActivity;
import aldafen.com.cangshu.ui.activity.book.GradedsActivity;
import aldafen.com.cangshu.ui.activity.czda.TeacherReadPlanActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.shopping.ShoppingActivity;
import aldafen.com.cangshu.ui.adapter.ReadBagAdapter;
import aldafen.com.cangshu.ui.adapter.ReadPlanAdapter;
import aldafen.com.cangshu.ui.adapter.RecommendReadAdapter;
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
import com.lzy.okgo.request.GetRequest;

import java.util.List;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_read_plan)
public class ReadPlanActivity extends ActivityDirector {
    /**
     * Fields marked ViewInject are filled from the layout named in ContentView. ButterKnife only
     * wires the OnClick handler, through ReadPlanActivity_ViewBinding.
     */
    @ViewInject(R.id.tvNoData)
    TextView tvNoData;

    @ViewInject(R.id.tvNoDataBag)
    TextView tvNoDataBag;

    /**
     * Bound to the tvNoData1 id; it is the empty-state text for the recommendation list, not for
     * the plans.
     */
    @ViewInject(R.id.tvNoData1)
    TextView tvNoDataRecommend;

    @ViewInject(R.id.rcMyPlan)
    RecyclerView rcMyPlan;

    @ViewInject(R.id.rcRemeberRead)
    RecyclerView rcRecommend;

    /**
     * Grid of the user's own books; its layout manager is set in initData, not in the response
     * handler.
     */
    @ViewInject(R.id.RcReadBag)
    RecyclerView RcReadBag;

    /**
     * Copied once in initData and sent as the "token" query parameter by all four requests, so a
     * later change in APP is not seen here.
     */
    private String token;
    private ReadPlanAdapter readPlanAdapter;
    private int total;
    /**
     * Rows of the last plan response. The item click handler indexes this field by position, so it
     * must stay the same list the adapter was given.
     */
    private List<ReadPlan> listPlan;
    /**
     * Rows of the recommendation response, indexed by position in the click handler the same way
     * listPlan is.
     */
    private List<ReadPlan> recommendList;
    private RecommendReadAdapter recommendReadAdapter;
    /**
     * Rows of the user's book list. The grid's click handler sends each row's getId as "bookid".
     */
    List<PassInfo> allList;
    private ReadBagAdapter readBagAdapter;
    /**
     * Read from the intent extras and passed on unchanged to TeacherReadPlanActivity.
     */
    private int teacherExamine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connects onClick to the five views listed in its OnClick annotation.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        token= APP.getInstance().getAccess_token();
        // Only the grid gets its layout manager here; the two linear lists get theirs when a
        // response with rows arrives.
        RcReadBag.setLayoutManager(new GridLayoutManager(this,3));

        // Bundle.getInt returns 0 when the "TeacherExamine" key is absent.
        teacherExamine=getIntent().getExtras().getInt("TeacherExamine");

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

        // Type 0 loads student plans and type 1 loads teacher plans. Any other type starts neither
        // request, so rcMyPlan stays empty and tvNoData stays hidden.
        if (APP.getInstance().getUserInfo().getType()==0){
            loadStudentPlans();
        }else if (APP.getInstance().getUserInfo().getType()==1){
            loadTeacherPlans();
        }
        // The three requests run at the same time and finish in any order. The plan and the
        // recommendation request both write "total" (which nothing reads), so it holds whichever
        // of the two returned last.
        loadRecommendations();
        // This request goes through AsyncHttpClient rather than OkGo, so it has its own handler
        // with a separate failure branch.
        getData();

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

    @Override
    public void updateUI(Object returnObject, Enum message) {

    }



    /**
     * The ids listed here must match the views wired in ReadPlanActivity_ViewBinding; clicks reach
     * this method only through those listeners.
     */
    @OnClick({R.id.imgBack,R.id.imgBookshelf,R.id.tvReadPagMore,R.id.tvReadMore,R.id.tvMyPlanMore})
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.imgBack:
                finish();
                break;

            case R.id.imgBookshelf:
                skipIntent(BookShelfActivity.class,false);
                break;

                //查看阅读等级考试
                case R.id.tvReadPagMore:
                    skipIntent(GradedsActivity.class,false);
                    break;

                case R.id.tvReadMore:
                    skipIntent(ShoppingActivity.class,false);
                    break;

                case R.id.tvMyPlanMore:

                    // Same user-type split as getDataNet. Students open ReadMorePlanActivity;
                    // teachers open TeacherReadPlanActivity with TeacherExamine passed on. Any
                    // other type does nothing.
                    if (APP.getInstance().getUserInfo().getType()==0){
                        skipIntent(ReadMorePlanActivity.class,false);
                    }else if (APP.getInstance().getUserInfo().getType()==1){

                        Bundle bundle=new Bundle();
                        bundle.putInt("TeacherExamine",teacherExamine);
                        skipIntent(TeacherReadPlanActivity.class,bundle);
                    }

                    break;


        }

    }

    //学生查看读书计划
    public void loadStudentPlans() {

        // Asks for the first page only: offset 0, at most 3 plans. The full list is reached
        // through tvMyPlanMore.
        GetRequest<String> getRequest = OkGo.<String>get("https://api.example/hamster-api/api/book/getReadingPlan")
                .params("token", token)
                .params("limit", 3)
                .params("offset", 0)
                .tag(this);

        getRequest.execute(new StringDialogCallback(this){
            @Override
            public void onSuccess(Response<String> response) {

                JSONObject jsonObject= JSONObject.parseObject(response.body());
                String msg= jsonObject.getString("msg");
                int code = jsonObject.getIntValue("code");
                // A code of 0 with no "data" object changes nothing on screen, and no empty text
                // is shown.
                if (code==0){
                    JSONObject jdata= jsonObject.getJSONObject("data");

                    if (jdata!=null){
                        total=jdata.getIntValue("total");
                        JSONArray jarr= jdata.getJSONArray("rows");
                        // For example, two objects in "rows" give a listPlan of size 2, and the
                        // adapter shows two items.
                        listPlan= JSONArray.parseArray(jarr.toString(),ReadPlan.class);

                        // An empty rows array hides the list and shows tvNoData in its place.
                        if (listPlan.size()>0){
                            readPlanAdapter=new ReadPlanAdapter(ReadPlanActivity.this,R.layout.itemreadplan,listPlan);
                            rcMyPlan.setLayoutManager(new LinearLayoutManager(ReadPlanActivity.this));
                            // With nested scrolling off, the list does not scroll on its own.
                            rcMyPlan.setNestedScrollingEnabled(false);
                            rcMyPlan.setAdapter(readPlanAdapter);
                            readPlanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(ReadPlanActivity.this, BookDetailActivity.class);
                                    // Reads the field rather than the adapter. This is correct
                                    // because only one of the two plan loaders runs per
                                    // getDataNet, so listPlan is not reassigned under the adapter.
                                    intent.putExtra("bookid",listPlan.get(position).getBookId());
                                    startActivity(intent);
                                }
                            });
                        }else {

                            tvNoData.setVisibility(View.VISIBLE);
                            rcMyPlan.setVisibility(View.GONE);

                        }

                    }

                }else {

                    // On 401 the saved user data and the session in APP are cleared, every
                    // activity tracked by ActivityCollector is finished, and then login is opened.
                    if (code==401){
                        UserManage.clearAll(ReadPlanActivity.this);
                        APP.getInstance().setUserInfo(null);
                        APP.getInstance().setAccess_token(null);
                        ActivityCollector.finishAll();
                        skipIntent(LoginActivity.class,false);
                    }else {
                        showShortToast(msg);
                    }
                }
            }
        });

    }

    //老师查看读书计划
    public void loadTeacherPlans() {

        // Same flow as loadStudentPlans, against the list endpoint.
        GetRequest<String> getRequest = OkGo.<String>get("https://api.example/hamster-api/api/book/getReadingPlanList")
                .params("token", token)
                .params("limit", 3)
                .params("offset", 0)
                .tag(this);

        getRequest.execute(new StringDialogCallback(this){
            @Override
            public void onSuccess(Response<String> response) {

                JSONObject jsonObject= JSONObject.parseObject(response.body());
                String msg= jsonObject.getString("msg");
                int code = jsonObject.getIntValue("code");
                if (code==0){
                    JSONObject jdata= jsonObject.getJSONObject("data");

                    if (jdata!=null){
                        // Writes the same fields and views as loadStudentPlans: listPlan,
                        // readPlanAdapter, rcMyPlan and tvNoData.
                        total=jdata.getIntValue("total");
                        JSONArray jarr= jdata.getJSONArray("rows");
                        listPlan= JSONArray.parseArray(jarr.toString(),ReadPlan.class);

                        if (listPlan.size()>0){
                            readPlanAdapter=new ReadPlanAdapter(ReadPlanActivity.this,R.layout.itemreadplan,listPlan);
                            rcMyPlan.setLayoutManager(new LinearLayoutManager(ReadPlanActivity.this));
                            rcMyPlan.setNestedScrollingEnabled(false);
                            rcMyPlan.setAdapter(readPlanAdapter);
                            readPlanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(ReadPlanActivity.this, BookDetailActivity.class);
                                    intent.putExtra("bookid",listPlan.get(position).getBookId());
                                    startActivity(intent);
                                }
                            });
                        }else {

                            tvNoData.setVisibility(View.VISIBLE);
                            rcMyPlan.setVisibility(View.GONE);

                        }

                    }

                }else {

                    if (code==401){
                        UserManage.clearAll(ReadPlanActivity.this);
                        APP.getInstance().setUserInfo(null);
                        APP.getInstance().setAccess_token(null);
                        ActivityCollector.finishAll();
                        skipIntent(LoginActivity.class,false);
                    }else {
                        showShortToast(msg);
                    }
                }
            }
        });

    }

    public void loadRecommendations() {

        // Requests up to 5 recommendations, unlike the 3 rows asked for by the other requests.
        GetRequest<String> getRequest = OkGo.<String>get("https://api.example/hamster-api/api/book/getBookRecommendList")
                .params("token", token)
                .params("limit", 5)
                .params("offset", 0)
                .tag(this);

        getRequest.execute(new StringDialogCallback(this){
            @Override
            public void onSuccess(Response<String> response) {

                JSONObject jsonObject= JSONObject.parseObject(response.body());
                String msg= jsonObject.getString("msg");
                int      code = jsonObject.getIntValue("code");
                if (code==0){
                    JSONObject jdata= jsonObject.getJSONObject("data");

                    if (jdata!=null){
                        total=jdata.getIntValue("total");
                        JSONArray jarr= jdata.getJSONArray("rows");
                        recommendList= JSONArray.parseArray(jarr.toString(),ReadPlan.class);

                        // Unlike the plan handlers, this also treats a null parse result as empty.
                        if (recommendList!=null&&recommendList.size()>0){
                            recommendReadAdapter=new RecommendReadAdapter(ReadPlanActivity.this,R.layout.itemrecommendread,recommendList);
                            rcRecommend.setLayoutManager(new LinearLayoutManager(ReadPlanActivity.this));
                            rcRecommend.setNestedScrollingEnabled(false);
                            rcRecommend.setAdapter(recommendReadAdapter);
                            recommendReadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(ReadPlanActivity.this, BookDetailActivity.class);
                                    intent.putExtra("bookid",recommendList.get(position).getBookId());
                                    startActivity(intent);
                                }
                            });
                        }else {

                            // No recommendations hides rcRecommend and shows its empty text,
                            // tvNoDataRecommend.
                            rcRecommend.setVisibility(View.GONE);
                            tvNoDataRecommend.setVisibility(View.VISIBLE);

                        }

                    }

                }else {

                    if (code==401){
                        UserManage.clearAll(ReadPlanActivity.this);
                        APP.getInstance().setUserInfo(null);
                        APP.getInstance().setAccess_token(null);
                        ActivityCollector.finishAll();
                        skipIntent(LoginActivity.class,false);
                    }else {
                        showShortToast(msg);
                    }
                }

            }
        });

    }

    /**
     * Loads the first 3 books of the user's list into the grid, through AsyncHttpClient with the
     * same token, offset and limit parameters as the OkGo requests.
     */
    public void getData() {


        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token",token);
        params.put("offset",0);
        params.put("limit",3);

        client.get(this,"https://api.example/hamster-api/api/book/getUserBookList",params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Decodes the body with the platform's default charset.
                String str=new String(responseBody);

                // Logs the full response body.
                Log.d("onSuccess", "onSuccess: "+str);

                JSONObject jsonObject= JSONObject.parseObject(str);
                int code = jsonObject.getIntValue("code");
                if (code==0){

                    JSONObject object=jsonObject.getJSONObject("data");
                    JSONArray jsonArray=object.getJSONArray("rows");
                    allList = JSONArray.parseArray(jsonArray.toString(),PassInfo.class);

                    Log.d("onSuccess", "onSuccess: "+allList.size());
                    if (allList.size()>0){
                        readBagAdapter=new ReadBagAdapter(R.layout.itemreadbag,allList);
                        readBagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(ReadPlanActivity.this, BookDetailActivity.class);
                                // PassInfo rows give their getId as "bookid", while ReadPlan rows
                                // give getBookId.
                                intent.putExtra("bookid", allList.get(position).getId());
                                startActivity(intent);
                            }
                        });
                        // The adapter is attached after its listener is set, and the grid already
                        // has its three-column layout manager from initData.
                        RcReadBag.setAdapter(readBagAdapter);
                    }else {
                        tvNoDataBag.setVisibility(View.VISIBLE);
                        RcReadBag.setVisibility(View.GONE);
                    }
                }else if (code==401){

                    UserManage.clearAll(ReadPlanActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class,false);
                }else {
                    showShortToast(jsonObject.getString("msg"));
                }
            }

            // Network or HTTP failures end here and change nothing on screen.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

}
