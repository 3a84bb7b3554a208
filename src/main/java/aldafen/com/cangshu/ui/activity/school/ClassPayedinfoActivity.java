/*
 * Shows each student's payment status for one class and one pay item, and lets the user switch
 * either one through single-column wheel pickers. initData reads the item id, class id and their
 * labels from the intent extras, and it loads the students at once unless the item id is -1.
 * getDataNet fetches the teacher's classes and the class's pay items, which fill the two picker
 * lists. Picking an entry, pulling to refresh or receiving an "updateMsg" event reloads the
 * students through getStudentPayed. Each request reads a JSON code: 0 fills data, 401 clears the
 * stored login and opens the login screen, and any other code shows the server's msg as a toast.
 */
package aldafen.com.cangshu.ui.activity.school;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.AllStudentPayedinfo;
import aldafen.com.cangshu.bean.Classpayinfo;
import aldafen.com.cangshu.bean.PayProgressinfo;
import aldafen.com.cangshu.bean.StudentPayedinfo;
import aldafen.com.cangshu.bean.TeacherClassBean;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.czda.StudentPayedActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.StudentPayinfoAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 每个班级各项支付详细完成情况列表
 */
@ContentView(R.layout.banjijiaofei)
public class ClassPayedinfoActivity extends ActivityDirector implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

    /**
     * Views are bound by xUtils from the banjijiaofei layout by their ids.
     */
    @ViewInject(R.id.img_classpayleft_iv)
    private ImageView img_classpayback;
    @ViewInject(R.id.lv_banji)
    RecyclerView lv_banji;
    @ViewInject(R.id.L_payitem)
    LinearLayout L_payitem;
    @ViewInject(R.id.tv_banji_progress)
    private TextView tv_item;
    @ViewInject(R.id.llClasses)
    LinearLayout llClasses;
    @ViewInject(R.id.tv_joinnum)
    private TextView tv_joinnum;
    @ViewInject(R.id.classpayswipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private String itemname;
    /**
     * Id of the pay item currently shown; comes from the extras and later from the item picker.
     */
    private int itemId = -1;
    /**
     * Id of the class currently shown; comes from the extras and later from the class picker.
     */
    int classid = -1;
    /**
     * Student rows behind the list. Each successful student load replaces this list, and onRefresh
     * empties it.
     */
    private List<StudentPayedinfo> ls_stuinfo;
    /**
     * Class titles for the class picker; index i matches teacherClassList index i.
     */
    List<String> listClass;
    String token;
    /**
     * Recreated on every successful student load; stays null until the first one, which onRefresh
     * checks.
     */
    private StudentPayinfoAdapter studentAdapter;
    private String TAG="ClassPayed";
    @Override
    public void initData() {
        listClass=new ArrayList<>();
        token = APP.getInstance().getAccess_token();
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 for a missing key, so the -1 initial values are always overwritten here;
        // classid is -1 only when the caller passes -1 (PayInfoFragment does while no class is
        // chosen).
        itemId = bundle.getInt("itemId");
        tv_item.setText(bundle.getString("itemName"));
        classid = bundle.getInt("classId");
        tv_joinnum.setText(bundle.getString("class"));
        L_payitem.setOnClickListener(this);
        llClasses.setOnClickListener(this);
        img_classpayback.setOnClickListener(this);
        ls_classpayinfo = new ArrayList<>();
        ls_stuinfo = new ArrayList<>();
        // When the caller passes itemId -1, the list stays empty until the user picks an item.
        if (itemId != -1) {
            getStudentPayed();
        }
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void initView() {

        //设置刷新时动画的颜色，可以设置4个
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);

        //设置布局管理器
        lv_banji.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void showView() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

    @Override
    public void updateUI(Object object, Enum key) {

    }

    /**
     * Filled by getMyClass and null until that response arrives; the class picker's selected index
     * is used on this list.
     */
    List<TeacherClassBean> teacherClassList;

    /**
     * 下拉选择器
     *
     * @param view       选择类型
     * @param optionList 选择内容
     */
    private void showPickerView(final TextView view, final List<String> optionList) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The picker can open before getMyClass or getClassPayed has answered;
                        // with an empty list the selection is ignored, so get(options1) is never
                        // called on an empty list.
                        if (optionList == null || optionList.size() == 0) {
                            return;
                        }
                        // The TextView that opened the picker decides whether the item id or the
                        // class id changes.
                        switch (view.getId()) {
                            case R.id.tv_banji_progress:
                                tv_item.setText(optionList.get(options1));
                                // options1Items is built in the same order as ls_classpayinfo, so
                                // the picked index maps to the matching item. For example, picking
                                // the second name uses ls_classpayinfo.get(1).getId().
                                itemId = ls_classpayinfo.get(options1).getId();
                                getStudentPayed();
                                break;
                            case R.id.tv_joinnum:
                                tv_joinnum.setText(optionList.get(options1));
                                // listClass was filled in teacherClassList order, so index
                                // options1 gives the class whose title was picked.
                                classid = teacherClassList.get(options1).getClassId();
                                getStudentPayed();
                                break;
                            default:
                                break;
                        }
                    }
                }).setTitleText("")
                .setDividerColor(getResources().getColor(R.color.split_line))
                .setTextColorCenter(getResources().getColor(R.color.split_line)) //设置选中项文字颜色
                .setCancelColor(getResources().getColor(R.color.main_color)) //取消按钮颜色
                .setSubmitColor(getResources().getColor(R.color.main_color)) //确定按钮颜色
                .setContentTextSize(16) //设置内容文字大小
                .setOutSideCancelable(false)
                .build();
        // A single list makes a one-column picker, so only options1 carries the selected index.
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.L_payitem:
                // options1Items stays empty until getClassPayed succeeds.
                showPickerView(tv_item, options1Items);
                break;
            case R.id.img_classpayleft_iv:
                ClassPayedinfoActivity.this.finish();
                break;
            case R.id.llClasses:
                showPickerView(tv_joinnum, listClass);
                break;
        }
    }

    private ArrayList<String> options1Items = new ArrayList<>();
    List<PayProgressinfo> ls_classpayinfo;

    /**
     * Loads the teacher's classes with OkGo, tagged with this activity, and fills the class
     * picker.
     */
    public void getMyClass() {
        OkGo.<String>get("https://service.example/hamster-api/api/book/findschoolAndClass")
                .tag(this)
                .params("token", APP.getInstance().getAccess_token())
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.body());
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getIntValue("code");
                        if (code == 0) {
                            if (jsonObject.getJSONArray("data") != null) {
                                teacherClassList = JSONArray.parseArray(jsonObject.getJSONArray("data").toString(), TeacherClassBean.class);
                                // Titles are added in teacherClassList order, which keeps the
                                // picker index aligned with the class beans.
                                for (TeacherClassBean classBean : teacherClassList) {
                                    listClass.add(classBean.getTitle());
                                }
                                // Stops the pull-to-refresh spinner once the class data is in
                                // place.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } else if (code == 401) {
                            // Code 401: clears the saved user data, the in-memory user and token,
                            // and every open activity, then opens the login screen.
                            UserManage.getInstance().clearAll(ClassPayedinfoActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class,false);
                        } else {
                            showShortToast(msg);
                        }
                    }
                });
    }


    @Override
    public void getDataNet() {
        // The two requests run independently, so their responses can arrive in either order.
        getMyClass();
        getClassPayed();
    }

    /**
     * 获取所有带设置的班级进度
     */
    private void getClassPayed() {
        // A new AsyncHttpClient is created for each call; the request is tied to this activity as
        // its context.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        // classid is -1 here when the caller passed -1 (no class chosen); a missing extra gives 0.
        params.put("classId", classid);
        client.get(ClassPayedinfoActivity.this, "https://service.example/hamster-api/api/school/getClassPayItem", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform's default charset before Gson parses it.
                String json = new String(responseBody);
                Log.d(TAG, "getClassPayed json is " + json);
                Classpayinfo classinfo = new Gson().fromJson(json, Classpayinfo.class);
                int code = classinfo.getCode();
                if (code == 0) {
                    // If data is null, options1Items keeps its previous names.
                    ls_classpayinfo = classinfo.getData();
                    if (ls_classpayinfo != null) {
                        // Cleared before rebuilding so the names stay index-aligned with the new
                        // ls_classpayinfo.
                        options1Items.clear();
                        for (PayProgressinfo payItem : ls_classpayinfo) {
                            options1Items.add(payItem.getItemName());
                        }
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if (code == 401) {
                    UserManage.clearAll(ClassPayedinfoActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class,false);
                } else {
                    showShortToast(classinfo.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure only stops the spinner; no message is shown.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * 获取该项下所有学生的完成状态,并且防止当前api报错 定义默认值
     */
    private void getStudentPayed() {
        if (classid == -1) {
            return;
        }
        if (itemId == -1) {
            // These stop a -1 passed in by the caller (PayInfoFragment sends classId -1 while no
            // class is chosen); a missing extra arrives as 0 and is not caught here.
            return;
        }
        // Sends token, classId and itemId, and receives the payment log of every student in the
        // class for that item.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("classId", classid);
        params.put("itemId", itemId);
        Log.d(TAG, "getStudentPayed onSuccess: "+itemId);
        client.get(ClassPayedinfoActivity.this, "https://service.example/hamster-api/api/school/getClassPayLog", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                AllStudentPayedinfo student = new Gson().fromJson(str, AllStudentPayedinfo.class);
                int code = student.getCode();
                Log.d(TAG, "onSuccess: " + str);
                if (code == 0) {
                    // When data is null, the list already on screen is left as it is.
                    if (student.getData() != null) {
                        ls_stuinfo.clear();
                        ls_stuinfo = student.getData();
                        // A fresh adapter is built on the new list each time, replacing the one
                        // set by an earlier load.
                        studentAdapter = new StudentPayinfoAdapter(ClassPayedinfoActivity.this, R.layout.itembanjijiaofei, ls_stuinfo);
                        studentAdapter.notifyDataSetChanged();

                        studentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Bundle bundle = new Bundle();
                                // position indexes ls_stuinfo, the same list the adapter was built
                                // on, so a tapped row opens StudentPayedActivity with that
                                // student's Name and userId.
                                bundle.putString("Name", ls_stuinfo.get(position).getName());
                                bundle.putInt("userId", ls_stuinfo.get(position).getId());
                                skipIntent(StudentPayedActivity.class, bundle);
                            }
                        });
                        lv_banji.setAdapter(studentAdapter);
                    }
                    // The spinner stops whether or not data was present.
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if (code == 401) {
                    UserManage.clearAll(ClassPayedinfoActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class,false);
                } else {
                    showShortToast(student.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * EventBus delivers StickyEvent here. Only the message "updateMsg" triggers a reload; any
     * other msg is ignored.
     */
    @Subscribe
    public void onEvent(StickyEvent event) {
        if (TextUtils.equals(event.msg, "updateMsg")) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Empties the rows and redraws before the request runs, so stale students disappear while
        // loading. If classid or itemId is -1, getStudentPayed returns at once and the list stays
        // empty.
        ls_stuinfo.clear();
        if (studentAdapter != null) {
            studentAdapter.notifyDataSetChanged();
        }
        getStudentPayed();
    }
}
