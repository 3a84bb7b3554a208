/*
 * Shows, as a pie chart, how many members of a chosen class have or have not paid for a chosen
 * payment item. Picking a class from the first dropdown list sets classid, resets itemid to -1,
 * clears the chart and calls getClassPayed to load that class's payment items into the second
 * list. Picking an item there sets itemid and calls PayNum, whose two counts become pie slices
 * drawn through initpie and setData. Both ids use -1 for "not chosen", and the llclickchart tap
 * passes them with the shown labels to ClassPayedinfoActivity. A response code of 401 from any
 * request clears the stored session, finishes all activities and opens LoginActivity.
 */
package aldafen.com.cangshu.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.FragmentDirector;
import aldafen.com.cangshu.bean.Classpayinfo;
import aldafen.com.cangshu.bean.PayProgressinfo;
import aldafen.com.cangshu.bean.TeacherClassBean;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.school.ClassPayedinfoActivity;
import aldafen.com.cangshu.ui.adapter.StringAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_pay_info)
public class PayInfoFragment extends FragmentDirector {

    /**
     * Views are injected through the xUtils ViewInject annotations, while the onClick handler
     * below is bound separately by ButterKnife in onCreateView.
     */
    @ViewInject(R.id.tvSpinner1)
    TextView tvSpinner1;
    @ViewInject(R.id.tvSpinner2)
    TextView tvSpinner2;
    @ViewInject(R.id.rcSpinnerList1)
    RecyclerView rcSpinnerList1;
    @ViewInject(R.id.rcSpinnerList2)
    RecyclerView rcSpinnerList2;
    StringAdapter adapter1;
    StringAdapter adapter2;
    List<String> list1;
    List<String> listClass;
    List<String> itemNames;
    List<TeacherClassBean> teacherClassList;
    /**
     * Stays -1 until a class is picked; getClassPayed sends no request while it is -1, and the
     * value is sent as classId to the count request and to the detail screen.
     */
    int classid = -1;

    private UserInfo userInfo;
    @ViewInject(R.id.pie_chart)
    PieChart mPieChart;

    /**
     * A single list reused for every chart: PayNum clears and refills it, then it is handed to a
     * new PieDataSet.
     */
    ArrayList<PieEntry> entries = new ArrayList<>();
    PieDataSet dataSet;

    Unbinder unbinder;

    private int unPaidNumber;//未缴费人数
    private int paidNumber;//已经缴费人数
    List<PayProgressinfo> ls_classpayinfo;//缴费项目信息  进度信息等

    private int itemid=-1;//项目ID  根据项目ID查询缴费人数
    @Override
    public void initData() {
        tvSpinner2.setText("请选择项目");
        tvSpinner1.setText("请选择班级");
        userInfo = APP.getInstance().getUserInfo();
        itemNames = new ArrayList<>();
        rcSpinnerList1.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcSpinnerList2.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Shown whenever the chart holds no data, such as before an item is chosen or after
        // mPieChart.clear().
        mPieChart.setNoDataText("暂无数据");

        listClass = new ArrayList<>();
        for (int i = 0; i < userInfo.getUserClassList().size(); i++) {
            listClass.add(userInfo.getUserClassList().get(i).getClassName());
        }
        adapter1 = new StringAdapter(getActivity(), R.layout.itemstringlayout, listClass);
        rcSpinnerList1.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tvSpinner1.setText(listClass.get(position));
                // The id comes from the user's class list at the same position as the clicked
                // name.
                classid = userInfo.getUserClassList().get(position).getClassId();
                rcSpinnerList1.setVisibility(View.GONE);

                itemid = -1;//选择班级时 不获取图表数据 
                // getClassPayed runs asynchronously, so the chart is cleared at once while the new
                // item list is still loading.
                getClassPayed();
                mPieChart.clear();
            }
        });
    }


    /**
     * 数据初始化完成 展示饼图
     */
    private void initpie(ArrayList<PieEntry> list) {
        // With percent values on, slices show each count's share of the total, e.g. 10 unpaid and
        // 30 paid give 25% and 75%.
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(30, 15, 30, 15);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        mPieChart.setDrawHoleEnabled(false);
        mPieChart.setHoleColor(Color.WHITE);
        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);
        mPieChart.setHoleRadius(58f);
        mPieChart.setTransparentCircleRadius(61f);
        mPieChart.setDrawCenterText(true);
        mPieChart.setRotationAngle(0);
        // Rotation and tap highlighting are off, so the chart is static and taps do nothing to it.
        mPieChart.setRotationEnabled(false);
        mPieChart.setHighlightPerTapEnabled(false);

        // Runs on every call, so the chart animates again each time an item is picked.
        mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mPieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(0f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // The legend is hidden; the entry labels built in PayNum carry the counts instead.
        l.setEnabled(false);
        mPieChart.setEntryLabelColor(Color.BLACK);
        mPieChart.setEntryLabelTextSize(12f);
        setData(list);
    }

    /**
     * @param entries 数据源
     */
    private void setData(ArrayList<PieEntry> entries) {


        // The label is empty because the legend that would show it is disabled.
        dataSet = new PieDataSet(entries, "");

        // Places the entry labels outside the slices, where the black label color set in initpie
        // is readable.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//设置文字位置 偏移

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Slices take these colors in entry order: the first for the unpaid entry and the second
        // for the paid entry, matching the order PayNum adds them.
        colors.add(ColorTemplate.rgb("#cee6be"));
        colors.add(ColorTemplate.rgb("#8edccf"));
        dataSet.setColors(colors);


        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        // The value text size is set to 0, leaving the entry labels to show the counts.
        data.setValueTextSize(0f);

        data.setValueTextColor(Color.WHITE);
        mPieChart.setData(data);


        // undo all highlights
        mPieChart.highlightValues(null);

        mPieChart.invalidate();
        mPieChart.setNoDataText("暂无数据");
    }


    /**
     * These FragmentDirector hooks are left empty here; all setup happens in initData and the
     * network callbacks.
     */
    @Override
    public void showView() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void setViewClickListener() {

    }




    @Override
    public Object getValue(Enum anEnum) {
        // Returns null for every enum value.
        return null;
    }

    @Override
    public void onNetChange() {

    }

    @Override
    public void updateUI(Object data, Enum anEnum) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass supplies the view; ButterKnife then attaches the onClick handler to it,
        // and the returned Unbinder is released in onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the click listeners so the destroyed view no longer calls into this fragment.
        unbinder.unbind();
    }

    @OnClick({R.id.tvSpinner1, R.id.tvSpinner2, R.id.pie_chart,R.id.llclickchart})
    public void onClick(View view) {
        // Only opens the dropdown lists; each list is hidden again by its own item click listener.
        switch (view.getId()) {
            case R.id.tvSpinner1:
                //班级列表
                rcSpinnerList1.setVisibility(View.VISIBLE);
                break;
            case R.id.tvSpinner2:
                //缴费进度列表
                rcSpinnerList2.setVisibility(View.VISIBLE);
                break;
            // A tap on the chart itself does nothing; the detail screen opens from llclickchart.
            case R.id.pie_chart:
                break;
            case R.id.llclickchart:
                // itemid is -1 until an item is picked and is reset whenever the class changes, so
                // the detail screen is opened only for a picked item.
                if (itemid==-1){
                    showToast("暂无缴费项目");
                    return;
                }
                Bundle bundle = new Bundle();
                // Names are read from the dropdown labels, so they carry whatever text those
                // labels show at the moment of the tap.
                bundle.putString("class",tvSpinner1.getText().toString());
                bundle.putInt("classId",classid);
                bundle.putString("itemName",tvSpinner2.getText().toString());
                bundle.putInt("itemId",itemid);
                skipIntent(ClassPayedinfoActivity.class,bundle);
                break;
        }


    }
    /* 获取班级列表*/
    public void getMyClass() {
        OkGo.<String>get("https://school.example/hamster-api/api/book/findschoolAndClass").
                params("token", APP.getInstance().getAccess_token()).tag(this).execute(new StringDialogCallback(getActivity()) {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject json = JSONObject.parseObject(response.body());
                String msg = json.getString("msg");
                int code = json.getIntValue("code");

                // Code 0 with a null data array shows a toast and leaves the current list as it
                // is.
                if (code == 0) {
                    if (json.getJSONArray("data")!=null) {
                        listClass.clear();
                        teacherClassList= JSONArray.parseArray(json.getJSONArray("data")
                                .toString(),TeacherClassBean.class);
                        for(TeacherClassBean bean:teacherClassList){
                            listClass.add(bean.getTitle());
                        }
                        adapter1 = new StringAdapter(getActivity(), R.layout.itemstringlayout, listClass);
                        rcSpinnerList1.setAdapter(adapter1);
                        adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                tvSpinner1.setText(listClass.get(position));
                                classid = teacherClassList.get(position).getClassId();
                                rcSpinnerList1.setVisibility(View.GONE);
                                itemid = -1;
                                getClassPayed();
                                mPieChart.clear();
                            }
                        });
                        // Opens the class list at once so the user can pick from the fresh
                        // entries.
                        rcSpinnerList1.setVisibility(View.VISIBLE);
                    }else {

                        showShortToast("暂无班级");
                    }

                } else if (code == 401) {  //需要重新登陆
                    //清除所有的用户数据
                    UserManage.getInstance().clearAll(getActivity());
                    //跳转登录页面
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    // The stored user data, the global user and the token are all cleared before
                    // the activities are finished, so the login screen starts without a session.
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(msg);
                }

            }
        });
    }
    /*初始化缴费项目列表和数据*/
    private void getClassPayed(){

        if (classid != -1) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("token", APP.getInstance().getAccess_token());
            params.put("classId",classid );  //  根据班级ID获得
            client.get(getActivity(), "https://school.example/hamster-api/api/school/getClassPayItem", params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                    // Turns the item dropdown back on, since an earlier class with no items may
                    // have disabled it.
                    tvSpinner2.setClickable(true);
                    // The String constructor decodes the bytes with the platform default charset.
                    String str = new String(responseBody);
                    Classpayinfo classinfo = new Gson().fromJson(str,Classpayinfo.class);
                    int code = classinfo.getCode();
                    if (code==0)//请求成功
                    {
                        // Cleared before refilling so items of the previous class do not remain.
                        itemNames.clear();
                        ls_classpayinfo=classinfo.getData();
                        if (ls_classpayinfo!=null){
                            // Positions in itemNames match ls_classpayinfo, which the click
                            // handler uses to look up the item id.
                            for (int i=0;i<ls_classpayinfo.size();i++){
                                itemNames.add(ls_classpayinfo.get(i).getItemName());
                                // 这里是项目名称 
                            }
                            // Resets the prompt because any previously chosen item belonged to the
                            // old class.
                            tvSpinner2.setText("请选择项目");
                            adapter2 = new StringAdapter(getActivity(), R.layout.itemstringlayout, itemNames);
                            rcSpinnerList2.setAdapter(adapter2);
                            adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    tvSpinner2.setText(itemNames.get(position));
                                    // itemNames and ls_classpayinfo share positions, so the id
                                    // comes from the same index as the clicked name.
                                    itemid = ls_classpayinfo.get(position).getId();
                                    rcSpinnerList2.setVisibility(View.GONE);
                                    //展示饼图的内容
                                    PayNum();
                                }
                            });
                        }else {
                            // With no items the dropdown label says so and is made unclickable, so
                            // the list cannot be opened.
                            tvSpinner2.setText("暂无项目");
                            tvSpinner2.setClickable(false);
                        }
                        
                    } else if (code==401) //需要登录
                    {
                        UserManage.clearAll(getActivity());
                        APP.getInstance().setUserInfo(null);
                        APP.getInstance().setAccess_token(null);
                        ActivityCollector.finishAll();
                        skipIntent(LoginActivity.class, false);
                    } else {
                        showShortToast(classinfo.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Sends token, itemId and classId, then draws a two-slice chart from the unpaid and paid
     * counts; it returns without a request until an item is picked.
     */
    public void PayNum() {
        if (itemid==-1){
            return;
        }
        OkGo.<String>get("https://school.example/hamster-api/api/school/getUserItemStatusNumber").
                params("token", APP.getInstance().getAccess_token())
                .params("itemId",itemid)
                .params("classId",classid).tag(this).execute(new StringDialogCallback(getActivity()) {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject json = JSONObject.parseObject(response.body());
                String msg = json.getString("msg");
                int code = json.getIntValue("code");
                if (code == 0) {
                    // fastjson getIntValue yields 0 for a missing key, so an absent count becomes
                    // an empty slice.
                    unPaidNumber=json.getJSONObject("data").getIntValue("unPaidNumber");
                    paidNumber=json.getJSONObject("data").getIntValue("paidNumber");
                    // Clearing first keeps repeated picks from piling up slices; unpaid is added
                    // first to match the first color in setData.
                    entries.clear();
                    entries.add(new PieEntry(unPaidNumber,"未交费 "+unPaidNumber+" 人"));
                    entries.add(new PieEntry(paidNumber,"已缴费 "+paidNumber+"人"));
                    initpie(entries);
                } else if (code == 401) {  //需要重新登陆
                    //清除所有的用户数据
                    UserManage.getInstance().clearAll(getActivity());
                    //跳转登录页面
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
