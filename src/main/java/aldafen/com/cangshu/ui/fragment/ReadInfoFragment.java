/*
 * Shows a class's reading progress as a two-slice pie chart. The user picks a class from a
 * dropdown list, which fetches that class's reading-plan books. Picking a book fetches the passed
 * and unpassed counts and draws them with initpie and setData. The selected ids live in classid
 * and bookid, so each request uses whatever was chosen last. Tapping the chart area opens
 * ClassReadActivity with the current selection. Every network callback handles code 0 as success,
 * 401 by logging out, and any other code with a toast.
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
import aldafen.com.cangshu.bean.BookInfo;
import aldafen.com.cangshu.bean.TeacherClassBean;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.czda.ClassReadActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 阅读信息统计图
 */
@ContentView(R.layout.fragment_pay_info)
public class ReadInfoFragment extends FragmentDirector {

    /**
     * Acts as the class dropdown: tvSpinner1 makes it visible, and a tap on an item hides it
     * again.
     */
    @ViewInject(R.id.rcSpinnerList1)
    RecyclerView rcSpinnerList1;
    @ViewInject(R.id.tvSpinner1)
    TextView tvSpinner1;
    @ViewInject(R.id.tvSpinner2)
    TextView tvSpinner2;
    /**
     * Acts as the book dropdown, filled by getBookPlan and shown by tapping tvSpinner2.
     */
    @ViewInject(R.id.rcSpinnerList2)
    RecyclerView rcSpinnerList2;
    @ViewInject(R.id.pie_chart)
    PieChart mPieChart;
    @ViewInject(R.id.tvProgress)
    TextView tvProgress;
    Unbinder unbinder;
    private UserInfo userInfo;
    List<String> list1;
    /**
     * Display names kept in the same order as their source list, so a tapped position also indexes
     * the matching class or book object.
     */
    List<String> listClass;
    List<String> listBook;
    /**
     * Reused for every chart draw; passNum clears it before adding the new slices.
     */
    ArrayList<PieEntry> entries = new ArrayList<>();
    StringAdapter adapter1;
    StringAdapter adapter2;
    List<TeacherClassBean> teacherClassList;
    private List<BookInfo> books;
    /**
     * -1 marks "nothing selected"; the chart-area click checks bookid against it before opening
     * the detail screen.
     */
    private int classid = -1;
    private int bookid  = -1;

    @Override
    public void initData() {
        // Needs a logged-in user whose class list is already loaded, because that list is read
        // right away to fill the class dropdown.
        userInfo = APP.getInstance().getUserInfo();
        tvSpinner2.setText("请选择书籍");
        tvSpinner1.setText("请选择班级");
        tvProgress.setText("书籍：");
        listClass = new ArrayList<>();
        listBook = new ArrayList<>();
        rcSpinnerList1.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcSpinnerList2.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPieChart.setNoDataText("暂无数据");
        listClass=new ArrayList<>();
        // Filled in the order of getUserClassList, so the click handler below can look up the
        // class id by the same position.
        for (int i=0;i<userInfo.getUserClassList().size();i++){
            listClass.add(userInfo.getUserClassList().get(i).getClassName());
        }
        adapter1 = new StringAdapter(getActivity(),R.layout.itemstringlayout,listClass);
        rcSpinnerList1.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tvSpinner1.setText(listClass.get(position));
                // Changing class resets bookid, because the old book belongs to the previous
                // class. It then loads the new class's books and clears the chart so the old
                // counts are not shown.
                classid=userInfo.getUserClassList().get(position).getClassId();
                rcSpinnerList1.setVisibility(View.GONE);
                bookid=-1;
                getBookPlan();
                mPieChart.clear();
            }
        });
    }

    @Override
    public void showView() {

    }

    /**
     * Re-applies the chart setup, data and animation on every successful passNum call, so each new
     * book gets a freshly animated chart.
     */
    private void initpie(ArrayList<PieEntry> entries) {

        mPieChart.setUsePercentValues(true);//设置value是否用显示百分数,默认为false
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(30.f, 15.f, 30.f, 15.f); //设置饼状Item距离上下左右的偏移量

        mPieChart.setDragDecelerationFrictionCoef(0.95f); //设置阻尼系数,范围在[0,1]之间,越小饼状图转动越困难

        mPieChart.setDrawHoleEnabled(false);//是否绘制饼状图中间的圆
        mPieChart.setHoleColor(Color.WHITE);//饼状图中间的圆的绘制颜色
        mPieChart.setTransparentCircleColor(Color.WHITE);//设置圆环的颜色
        mPieChart.setTransparentCircleAlpha(110);
        mPieChart.setHoleRadius(58f);//半径
        mPieChart.setTransparentCircleRadius(61f);//圆环的半径
        mPieChart.setDrawCenterText(true);
        mPieChart.setRotationAngle(0);// 初始旋转角度
        mPieChart.setRotationEnabled(false);// 设置是否能旋转
        mPieChart.setHighlightPerTapEnabled(false);// 设置点击时是否高亮
        setData(entries);
        // Animates the slices growing along the Y axis over 1400 ms.
        mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);   //动画时长


        Legend l = mPieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(0f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // The legend is turned off; each slice's label already carries its count.
        l.setEnabled(false);//是否启用图例


        mPieChart.setEntryLabelColor(Color.BLACK);//设置扇区标签的字体颜色
        mPieChart.setEntryLabelTextSize(12f);//设置扇区标签的字体大小
    }

    /**
     * Wraps the entries in a single data set. With two colours and two entries, the first slice
     * (unpassed) gets the first colour and the second (passed) gets the second.
     */
    private void setData(ArrayList<PieEntry> entries) {


        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//标签显示在扇区外


        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);


        ArrayList<Integer> colors = new ArrayList<>();

        //饼状图颜色
        colors.add(ColorTemplate.rgb("#cee6be"));
        colors.add(ColorTemplate.rgb("#8edccf"));

        dataSet.setColors(colors);



        PieData pieData = new PieData(dataSet);
        // With percent values on, 6 unpassed and 18 passed would format as 25% and 75%. The text
        // size of 0 below keeps these numbers hidden, so only the slice labels show.
        pieData.setValueFormatter(new PercentFormatter());

        pieData.setValueTextSize(0f);//显示字体大小(为0时不显示数值)
        pieData.setValueTextColor(Color.WHITE);//显示字体颜色

        mPieChart.setData(pieData);

        // undo all highlights
        mPieChart.highlightValues(null);

        // Forces a redraw so the new data appears.
        mPieChart.invalidate();
        mPieChart.setNoDataText("暂无数据");
    }

    /**
     * Bound through ButterKnife: the two spinner texts open their lists, and the chart area opens
     * the per-class reading detail.
     */
    @OnClick({R.id.tvSpinner1, R.id.tvSpinner2, R.id.llclickchart})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvSpinner1:
                rcSpinnerList1.setVisibility(View.VISIBLE);
                break;
            case R.id.tvSpinner2:
                rcSpinnerList2.setVisibility(View.VISIBLE);
                break;
            case R.id.llclickchart:
                // bookid stays -1 until a book is tapped, including right after a class change.
                if (bookid==-1){
                    showToast("暂无书籍");
                }else {
                    Bundle bundle=new Bundle();
                    // Passes the names as currently shown in the spinner texts, together with the
                    // selected ids.
                    bundle.putString("class",tvSpinner1.getText().toString());
                    bundle.putInt("classId",classid);
                    bundle.putString("BookName",tvSpinner2.getText().toString());
                    bundle.putInt("bookId",bookid);
                    skipIntent(ClassReadActivity.class,bundle);
                }
                break;
          }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Attaches the @OnClick handlers to the view built by the superclass; the fields
        // themselves are filled through @ViewInject.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the click listeners from the destroyed view; calling unbind a second time
        // throws.
        unbinder.unbind();
    }

    //获取老师班级
    public void getClassInfo() {

        // Loads the teacher's classes and rebuilds listClass from TeacherClassBean titles. It
        // replaces the class adapter so that later taps take their ids from teacherClassList
        // instead of the user's class list.
        OkGo.<String>get("https://api.reading.example/hamster-api/api/book/findschoolAndClass")
                .params("token",APP.getInstance().getAccess_token())
                .tag(this)
                .execute(new StringDialogCallback(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject json=JSONObject.parseObject(response.body());
                        String msg=json.getString("msg");
                        int code=json.getIntValue("code");
                        if (code==0){
                            if (json.getJSONArray("data")!=null){
                                listClass.clear();
                                // Parsed in the same order as listClass is filled, so a tapped
                                // position indexes both.
                                teacherClassList=JSONArray.parseArray(json.getJSONArray("data").toString(),TeacherClassBean.class);
                                for (TeacherClassBean teacherClassBean:teacherClassList){
                                    listClass.add(teacherClassBean.getTitle());
                                }
                                // When the data array is not empty, the first class is
                                // selected by default.
                                if (!teacherClassList.isEmpty()){
                                    tvSpinner1.setText(listClass.get(0));
                                    classid=teacherClassList.get(0).getClassId();
                                }
                                adapter1 = new StringAdapter(getActivity(),R.layout.itemstringlayout,listClass);
                                rcSpinnerList1.setAdapter(adapter1);
                                adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        tvSpinner1.setText(listClass.get(position));
                                        classid=teacherClassList.get(position).getClassId();
                                        bookid=-1;
                                        getBookPlan();
                                        mPieChart.clear();
                                        rcSpinnerList1.setVisibility(View.GONE);
                                    }
                                });
                                // Opens the dropdown so the fresh class list is visible at once.
                                rcSpinnerList1.setVisibility(View.VISIBLE);
                            }
                        }else if (code==401){
                            // A 401 means the token is no longer accepted: the stored user and
                            // token are wiped, every activity is finished, and the login screen is
                            // opened.
                            UserManage.getInstance().clearAll(getActivity());
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        }else{
                            showShortToast(msg);
                        }
                    }
                });
    }

    //查询书籍
    public void getBookPlan() {
        // Requests the reading-plan books for the current classid, so classid must be set before
        // this is called.
        OkGo.<String>get("https://api.reading.example/hamster-api/api/book/getReadingPlanBookList")
                .params("token",APP.getInstance().getAccess_token())
                .params("classId",classid)
                .tag(this)
                .execute(new StringDialogCallback(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Re-enables the book spinner, which an earlier response with no data may
                        // have disabled.
                        tvSpinner2.setClickable(true);
                        JSONObject json=JSONObject.parseObject(response.body());
                        String msg=json.getString("msg");
                        int code=json.getIntValue("code");
                        if (code==0){
                            if (json.getJSONArray("data")!=null){
                                listBook.clear();
                                // books and listBook are filled in the same order, so a tapped
                                // position indexes both.
                                books = JSONArray.parseArray(json.getJSONArray("data").toString(), BookInfo.class);
                                for (BookInfo bookInfo:books){
                                    listBook.add(bookInfo.getTitle());
                                }
                                // Resets the spinner text, because any earlier book choice
                                // belonged to another class.
                                tvSpinner2.setText("请选择书籍");
                                adapter2 = new StringAdapter(getActivity(),R.layout.itemstringlayout,listBook);
                                rcSpinnerList2.setAdapter(adapter2);
                                adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        tvSpinner2.setText(listBook.get(position));
                                        // bookid is read from the book at the tapped position,
                                        // then passNum fetches that book's counts.
                                        bookid=books.get(position).getId();
                                        rcSpinnerList2.setVisibility(View.GONE);
                                        passNum();
                                    }
                                });
                            }else{
                                // Runs only when the response has no data array; an empty array
                                // instead leaves an empty list.
                                tvSpinner2.setText("暂无书籍");
                                tvSpinner2.setClickable(false);

                            }
                        }else if (code==401){
                            UserManage.getInstance().clearAll(getActivity());
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        }else{
                            showShortToast(msg);
                        }
                    }
                });
    }
    public void passNum() {
        // Fetches how many pupils of the selected class have and have not passed the selected
        // book, and draws the result.
        OkGo.<String>get("https://api.reading.example/hamster-api/api/book/getPassNoNumber")
                .params("token",APP.getInstance().getAccess_token())
                .params("classId",classid)
                .params("bookId",bookid)
                .tag(this)
                .execute(new StringDialogCallback(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject json=JSONObject.parseObject(response.body());
                        String msg=json.getString("msg");
                        int code=json.getIntValue("code");
                        if (code==0){
                            int passedNumber=json.getJSONObject("data").getIntValue("passedNumber");
                            int unPassedNumber=json.getJSONObject("data").getIntValue("unPassedNumber");
                            entries.clear();
                            // Unpassed is added first and passed second, which fixes their colours
                            // in setData; for example, 18 passed and 6 unpassed give a quarter and
                            // three quarters of the pie.
                            entries.add(new PieEntry(unPassedNumber,"未完成闯关 "+unPassedNumber+" 人"));
                            entries.add(new PieEntry(passedNumber,"已完成闯关 "+passedNumber+"人"));
                            initpie(entries);
                        }else if (code==401){
                            UserManage.getInstance().clearAll(getActivity());
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        }else{
                            showShortToast(msg);
                        }
                    }
                });
    }

    /**
     * These FragmentDirector hooks do nothing in this screen, and getValue always returns null.
     */
    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void updateUI(Object o, Enum theEvent) {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onNetChange() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

}
