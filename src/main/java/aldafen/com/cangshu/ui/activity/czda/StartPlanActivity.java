/*
 * Lets a user start a reading plan for a class by choosing a class, a book and a start and end
 * date, then posting them to the server. When network data is requested, it fetches the class list
 * and fills two lists that stay in step: list holds the titles shown in the wheel picker and
 * classlist holds the matching beans, so a picker position maps straight to a class id. The book
 * comes back from SearchBookActivity through onActivityResult, and the dates come from date
 * pickers that write into the two date labels. Submit checks that all four values are set before
 * posting. A 401 reply on either request clears the session and opens the login screen.
 */
package aldafen.com.cangshu.ui.activity.czda;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.BookInfo;
import aldafen.com.cangshu.bean.TeacherClassBean;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.util.StringUtil;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_start_plan)
public class StartPlanActivity extends ActivityDirector {

    @ViewInject(R.id.tvGrade)
    TextView tvGrade;
    @ViewInject(R.id.tvBookName)
    TextView tvBookName;
    @ViewInject(R.id.tvStartTime)
    TextView tvStartTime;
    @ViewInject(R.id.tvEndTime)
    TextView tvEndTime;

    /**
     * Class titles in the same order as classlist, so index i in both refers to the same class.
     */
    List<String> list;
    List<TeacherClassBean> classlist;
    TimePickerView pvTime;
    private String token;
    /**
     * Stays -1 until a class is picked, and the submit check treats -1 as "no class chosen".
     */
    private int classid = -1;
    /**
     * Stays -1 until a book comes back from the search screen; submit refuses to post while it is
     * -1.
     */
    private int bookid = -1;

    /**
     * Passed to startActivityForResult and compared in onActivityResult, so results from any other
     * request are ignored.
     */
    private int requestcode = 101;

    @Override
    public void initData() {
        // The token is read once here and sent with both the class request and the plan request.
        token = APP.getInstance().getAccess_token();
        // Starts empty and only grows when the class request succeeds, so the picker has no rows
        // until then.
        list = new ArrayList<>();
    }

    @Override
    public void showTitle() {
        initTitle("发起阅读计划", true);
    }

    @Override
    public void initView() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {
        getClasses();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding routes clicks on the five views to onClick, through the generated
        // StartPlanActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public void updateUI(Object data, Enum dataEnum) {

    }

    @Override
    public void setViewClickListener() {

    }

    @OnClick({R.id.llSelectGrade, R.id.llSelectBook, R.id.llStartTime, R.id.llEndTime, R.id.tvSubmit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSelectGrade:
                showPickerView(tvGrade, this.list);
                break;
            case R.id.llSelectBook:
                //跳转到搜索书籍界面
                startActivityForResult(new Intent(this, SearchBookActivity.class), requestcode);
                break;
            case R.id.llStartTime:
                //选择开始时间
                showTimePicker(tvStartTime);
                break;
            case R.id.llEndTime:
                //选择结束时间
                showTimePicker(tvEndTime);
                break;
            case R.id.tvSubmit:
                // Checks run in a fixed order (book, class, start date, end date), and only the
                // first missing value is reported. Nothing is sent until all four pass.
                if (bookid == -1) {
                    showShortToast("请选择书籍");
                } else if (classid == -1) {
                    showShortToast("请选择班级");
                } else if (StringUtil.isNull(tvStartTime.getText().toString())) {
                    showShortToast("请选择发起时间");
                } else if (StringUtil.isNull(tvEndTime.getText().toString())) {
                    showShortToast("请选择结束时间");
                } else {
                    addReadPlan();
                }
                break;
        }
    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

    /**
     * Shows a single-level wheel of class titles. The chosen position sets both the label text and
     * classid, which works only because list and classlist share the same order.
     */
    private void showPickerView(final TextView view, final List<String> list) {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                //返回的分别是三个级别的选中位置
                if (list != null && list.size() != 0) {
                    view.setText(list.get(options1));//拿到班级的名字，拿到班级的id
				classid = classlist.get(options1).getClassId();
                }
            }
        })
                .setTitleText("")
                .setDividerColor(getResources().getColor(R.color.split_line))
                .setTextColorCenter(getResources().getColor(R.color.split_line))//设置选中项文字颜色
                .setCancelColor(getResources().getColor(R.color.text_grey_color))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setContentTextSize(16)
                .setOutSideCancelable(false)//点击外部不消失
                .build();
        // Only the first level is filled, so the picker shows a single column of class titles.
        pvOptions.setPicker(list);//一级选择器
        pvOptions.show();
    }

    /**
     * Builds a date-only picker from the current moment up to the end of the year set below. The
     * chosen date is written into the given label as yyyy-MM-dd, and that label text is what
     * addReadPlan sends. The same method serves both date labels, and each call replaces pvTime
     * with a new picker.
     */
    public void showTimePicker(TextView view) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //控制时间范围
        endDate.set(2050, Calendar.DECEMBER, 31);

        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The label text is the only place the chosen date is kept; submit reads it back
                // as a string.
                view.setText(dateToString(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .gravity(Gravity.CENTER)//文字对齐方式
                .setTitleText("日期选择")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.text_222))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.main_color))//取消按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.white))//标题背景颜色
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
        pvTime.show();

    }

    /**
     * A new formatter is made on each call and uses the device's default time zone. Example: a
     * Date on the 5th day of the third month prints as year-03-05.
     */
    public static String dateToString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    //startActivtyForResult结果的返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled search, or a result for another request code, leaves bookid and the book
        // label unchanged.
        if (requestCode == requestcode && resultCode == RESULT_OK) {
            //获取度选择的书籍
            BookInfo info= (BookInfo) intent.getSerializableExtra("Book");
            bookid=info.getId();
            tvBookName.setText(info.getTitle());
        }
    }

    /**
     * 获取班级列表
     */
    public void getClasses() {

        // GET with the token. On code 0 with a data array, the array is parsed into classlist and
        // each title is appended to list. Other codes besides 401 are ignored.
        OkGo.<String>get("https://app.example/hamster-api/api/book/findschoolAndClass")
                .params("token", token)
                .tag(this)
                .execute(new StringDialogCallback(StartPlanActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject object = JSONObject.parseObject(response.body());
                        String msg = object.getString("msg");
                        int code = object.getIntValue("code");
                        if (code == 0) {
                            if (object.getJSONArray("data") != null) {
                                // classlist is replaced, but titles are added onto whatever list
                                // already holds.
                                classlist = JSONArray.parseArray(object.getJSONArray("data").toString(), TeacherClassBean.class);
                                for (TeacherClassBean tcb : classlist) {
                                    list.add(tcb.getTitle());
                                }
                            }
                        } else if (code==401) {
                            //TOKEN失效
                            UserManage.getInstance();
                            UserManage.clearAll(StartPlanActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);

                        }

                    }
                });

    }

    public void addReadPlan() {
        // Posts the two ids and the two date label strings in yyyy-MM-dd form. On code 0 the
        // screen closes, and a 401 reply runs the same logout path as getClasses.
        OkGo.<String>post("https://app.example/hamster-api/api/book/insertReadingPlan")
                .params("token", token)
                .params("bookId", bookid)
				.params("classId", classid)
                .params("startDate", tvStartTime.getText().toString())
                .params("endDate", tvEndTime.getText().toString())
                .tag(this)
                .execute(new StringDialogCallback(StartPlanActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject object = JSONObject.parseObject(response.body());
                        String msg = object.getString("msg");
                        int code = object.getIntValue("code");
                        if (code == 0) {
                            StartPlanActivity.this.finish();
                        } else if (code == 401) {
                            //TOKEN失效
                            UserManage.getInstance();
                            UserManage.clearAll(StartPlanActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);

                        }

                    }
                });
    }
}
