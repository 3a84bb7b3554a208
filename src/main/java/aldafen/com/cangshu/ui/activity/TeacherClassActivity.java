/*
 * Shows one class's students in a list grouped by initial letter and lets the teacher delete a
 * student through a swipe menu. initData reads the class id from the "classInfo" bean and sets up
 * the swipe menu and the side letter bar. getDataNet then sends two independent requests: one
 * fills the title and the counts, the other fetches the students. setAdaper normalises, sorts and
 * groups the students into newdata, putting a header row before each new initial. The menu
 * creator, the side bar, the delete handler and the adapter all index newdata by position, and a
 * successful delete clears both lists and fetches again.
 */
package aldafen.com.cangshu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.BanJiInfo;
import aldafen.com.cangshu.bean.ClassStudent;
import aldafen.com.cangshu.bean.TeacherClassBean;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.http.callback.AsyncDialogCallBack;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.TeacherClassStudentAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.SqueueStudent;
import aldafen.com.cangshu.utils.UserManage;
import aldafen.com.cangshu.widget.SideBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 老师的班级学生列表
 */
@ContentView(R.layout.activity_teacher_class)
public class TeacherClassActivity extends ActivityDirector {

    @ViewInject(R.id.rcStudents)
    SwipeMenuRecyclerView rvStudent;

    @ViewInject(R.id.sideBar)
    SideBar sideBar;

    @ViewInject(R.id.tvTeacherTitle)
    TextView tvTeacherTitle;

    @ViewInject(R.id.tvTotalNum)
    TextView tvTotal;

    @ViewInject(R.id.tv_join)
    TextView tvJoin;

    UserInfo userInfo;
    /**
     * Holds the raw list parsed from the student response; each successful fetch replaces it
     * before setAdaper copies it into data.
     */
    private List<ClassStudent> SourceDateList;

    String token;
    private TeacherClassStudentAdapter mAdapter;

    /**
     * data holds the normalised, sorted students and newdata holds the same students with header
     * rows placed between groups. setAdaper only appends to both, so both must be empty before a
     * refetch.
     */
    List<ClassStudent> data, newdata;
    /**
     * The class id as text; it is sent with every request here and handed to
     * TeacherManagerActivity.
     */
    private  String classId;

    @Override
    public void showView() {

    }

    @Override
    public void initData() {
        data = new ArrayList<>();
        newdata = new ArrayList<>();
        userInfo = APP.getInstance().getUserInfo();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            TeacherClassBean classInfo = (TeacherClassBean) extras.getSerializable("classInfo");
           // String.valueOf turns the bean's id into the string form used as a request parameter
           // and as an intent extra.
           classId=String.valueOf(classInfo.getId());
        }

        token= APP.getInstance().getAccess_token();
        SourceDateList = new ArrayList<>();
        rvStudent.setLayoutManager(new GridLayoutManager(this,1));
        // The view type passed in is used directly as an index into newdata, so each row's menu is
        // decided by its position.
        SwipeMenuCreator swipeMenuCreator=new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

                Log.d("onCreateMenu", "onCreateMenu: "+viewType);
                char s=newdata.get(viewType).getLetter().charAt(0);
                // getPositionForSection returns the first row with this initial, which is the
                // group header when a letter's rows are adjacent. For newdata [A header, Ann,
                // Amy], view type 0 gives 0 and gets no menu; view type 2 also gives 0, does not
                // match, and gets the menu.
                Log.e((int) s+"", "onCreateMenu: "+getPositionForSection(s) );

                // 分组标题行不显示删除菜单
                if(viewType!=getPositionForSection(s))
                {
                    // The right menu gets a dp_70 "删除" button followed by a blank white dp_22
                    // spacer.
                    int  width = getResources().getDimensionPixelSize(R.dimen.dp_70);
                    int  spacerWidth = getResources().getDimensionPixelSize(R.dimen.dp_22);

                    SwipeMenuItem deleteItem = new SwipeMenuItem(TeacherClassActivity.this)
                            .setBackground(R.color.main_color)
                            .setText("删除")
                            .setTextColor(Color.WHITE)
                            .setWidth(width)
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。

                    SwipeMenuItem spacerItem = new SwipeMenuItem(TeacherClassActivity.this)
                            .setBackground(R.color.white)
                            .setTextColor(Color.WHITE)
                            .setWidth(spacerWidth)
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    rightMenu.addMenuItem(spacerItem);// 添加菜单到右侧。
                }
            }
        };

        // Turns off swiping a whole row away; the menus built by the creator still open.
        rvStudent.setItemViewSwipeEnabled(false);
        // This LinearLayoutManager replaces the one-column GridLayoutManager set above, so it is
        // the one in effect.
        rvStudent.setLayoutManager(new LinearLayoutManager(this)); // 布局管理器。
        rvStudent.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.white))); // 添加分割线。

// 设置菜单创建器。
        rvStudent.setSwipeMenuCreator(swipeMenuCreator);
// 设置菜单Item点击监听。
        rvStudent.setSwipeMenuItemClickListener(
                new SwipeMenuItemClickListener() {
                    @Override
                    public void onItemClick(SwipeMenuBridge menuBridge) {
                        // Adapter positions index newdata, which includes header rows.
                        classStudentId =newdata.get(menuBridge.getAdapterPosition()).getId();
                        // deleteStudent reads classStudentId, so that field has to be assigned
                        // first, as the line above does.
                        deleteStudent();
                    }
                });
        // "#" jumps to the top. Any other letter jumps to the first row in newdata whose letter
        // equals the touched string exactly. If nothing matches, the list does not scroll.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s) {
                //该字母首次出现的位置
                if (s.equals("#")) {
                    rvStudent.scrollToPosition(0);
                } else {
                    for (int i = 0; i < newdata.size(); i++) {
                        if (s.equals(newdata.get(i).getLetter())) {
                            Log.d("position===", i + " ");

                            rvStudent.scrollToPosition(i);
                            // Returning at the first match keeps the earliest row, the top of the
                            // group, in view.
                            return;
                        }
                    }

                }
            }
        });


    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {
        // The two requests run in parallel in no set order, and each one updates only its own
        // views when it succeeds.
        getStudent();
        getClassInfo();
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the @OnClick handler below through TeacherClassActivity_ViewBinding; the
        // @ViewInject fields are not bound by this call.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.imgTeacherBack, R.id.tvTeacherManagement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgTeacherBack:
                finish();
                break;
            case R.id.tvTeacherManagement:    //老师管理
                // classId goes as a String extra, which TeacherManagerActivity reads back with
                // getStringExtra.
                Intent manage=new Intent(this,TeacherManagerActivity.class);
                manage.putExtra("classId",classId);
                startActivity(manage);

                break;
        }
    }

    @Override
    public void updateUI(Object object, Enum flag) {
    }

    @Override
    public Object getValue(Enum flag) {
        return null;
    }

    /**
     * GETs the class details with token and classId. On code 0 it fills the title, total and
     * joined counts from a BanJiInfo; if data is missing the views keep their current text.
     */
    private void getClassInfo(){
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("classId", classId);
        Log.d("MyclassActivity", "getClassInfo: classId is" + classId);

        client.get(this, "https://api.example/hamster-api/api/center/getClassInfo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Log.d("onSuccess", result);
                JSONObject object = JSONObject.parseObject(result);
                int code = object.getIntValue("code");
                if (code == 0) {
                    JSONObject jsonObject = object.getJSONObject("data");
                    if (jsonObject == null) return;
                    BanJiInfo classData = JSONObject.parseObject(jsonObject.toString(), BanJiInfo.class);
                    tvTeacherTitle.setText(classData.getTitle());

                    tvTotal.setText("总人数: " + classData.getTotalNum());
                    tvJoin.setText("已加入: " + classData.getJoinNum());

                } else if (code == 401) {
                    // Code 401 clears the stored user, the user info and the token, calls
                    // ActivityCollector.finishAll, then opens LoginActivity.
                    UserManage.getInstance().clearAll(TeacherClassActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(object.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A transport or HTTP failure shows the error message with the status code
                // appended directly after it.
                showShortToast(error.getMessage() + statusCode);
            }
        });
    }
    /**
     * GETs the students with token and classId. If code is 0 and data is absent, the list is
     * hidden; otherwise the parsed list goes through setAdaper. Code 401 is handled as in
     * getClassInfo.
     */
    private void getStudent() {
        //获取学生列表
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("classId", classId);
        client.get(this, "https://api.example/hamster-api/api/center/getClassStudents", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Log.d("onSuccess", "班级信息："+result);
                JSONObject object = JSONObject.parseObject(result);
                int code = object.getIntValue("code");
                if (code == 0) {
                    JSONArray jsonArray = object.getJSONArray("data");
                    if ( jsonArray== null){
                        rvStudent.setVisibility(View.GONE);
                    }else {
                        SourceDateList = JSONArray.parseArray(jsonArray.toString(), ClassStudent.class);
                        Log.d("onSuccess", "人數："+SourceDateList.size());
                        //更新学生adapter
                        setAdaper();
                    }
                } else if (code == 401) {
                    UserManage.getInstance().clearAll(TeacherClassActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                 showShortToast(object.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(error.getMessage() + statusCode);
            }
        });
    }

    /**
     * Requires data and newdata to be empty, because it only appends. It builds newdata from
     * SourceDateList in three passes: normalise the initials, sort, then insert group headers.
     */
    private void setAdaper() {
        //转换标记头部
        for (ClassStudent student : SourceDateList) {

            // getLetter must be non-empty or charAt(0) throws. An initial that is not A–Z after
            // uppercasing, such as a digit or a Chinese character, becomes "#"; a lowercase letter
            // keeps its original case.
            char s = student.getLetter().toUpperCase().charAt(0);
            if (!Pattern.compile("[A-Z]").matcher(String.valueOf(s)).matches()) {
                student.setLetter("#");
            }
            data.add(student);
        }
        //排序
        data = SqueueStudent.sortByLetter(data);
        // '1' never equals an uppercase letter or '#', so the first student always opens a group.
        // For initials "a", "A", "B" the result is [A header, a-student, A-student, B header,
        // B-student].
        char l = '1';
        for (ClassStudent student : data) {
            char s = student.getLetter().toUpperCase().charAt(0);
            if (s == l) {

                newdata.add(student);
            } else {
                // The header row is a ClassStudent built only from the uppercased initial, and it
                // takes a position in newdata like any student.
                newdata.add(new ClassStudent(""+s));
                newdata.add(student);
                l = s;
            }
        }
        //设置adapter
        mAdapter = new TeacherClassStudentAdapter(this, newdata);
        mAdapter.notifyDataSetChanged();
        rvStudent.setAdapter(mAdapter);
    }
    /**
     * Linear scan that returns the index of the first row whose uppercased first letter has the
     * code section, for example 66 for 'B'. It returns -1 when no row matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < newdata.size(); i++) {
            char sortStr = newdata.get(i).getLetter().toUpperCase().charAt(0);
            if (sortStr == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Set by the swipe menu click and read by deleteStudent when it builds the request.
     */
    int classStudentId;
    /**
     * POSTs token, userId and classId to center/deleteTeacher. The token is read fresh from APP
     * instead of from the cached field.
     */
    public void deleteStudent() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        params.put("userId",classStudentId);
        params.put("classId", classId);
        client.post(this, "https://api.example/hamster-api/api/center/deleteTeacher", params, new AsyncDialogCallBack(TeacherClassActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // super.onSuccess does nothing; AsyncDialogCallBack closes its dialog in onFinish.
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object = JSONObject.parseObject(new String(responseBody));
                int code = object.getIntValue("code");
                String msg = object.getString("msg");
                if (code == 0) {
                    // On success the open menu is closed, and both lists are emptied and the
                    // adapter notified so stale rows vanish. getStudent then refetches and builds
                    // a new adapter. Any other code shows the server's msg.
                    rvStudent.smoothCloseMenu();
                    data.clear();
                    newdata.clear();
                    mAdapter.notifyDataSetChanged();
                    getStudent();
                    showShortToast("删除成功");
                } else {
                    showShortToast(msg);
                }
            }

        });
    }


}
