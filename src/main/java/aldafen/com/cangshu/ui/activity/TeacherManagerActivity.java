/*
 * Lists the teachers of one class and lets each one be removed through a swipe menu. classId
 * arrives as a string extra and goes with the list fetch, the delete and the launch of
 * AddPersonActivity. GetTeacher fetches with OkGo and on success builds a new TeacherAdapter over
 * listTeacher. The menu click and the row click both index listTeacher by position. The list is
 * fetched again on every onResume and after each successful delete.
 */
package aldafen.com.cangshu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.TeacherInfo;
import aldafen.com.cangshu.http.callback.AsyncDialogCallBack;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.personal.MyInfoHomePageActivity;
import aldafen.com.cangshu.ui.adapter.TeacherAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.List;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_teacher_manager)
public class TeacherManagerActivity extends ActivityDirector {

    @ViewInject(R.id.tvTeacherManagement)   //老师管理
            TextView tvTeacherManagement;


    @ViewInject(R.id.rcTeacherList)     //老师列表
            SwipeMenuRecyclerView rcTeacherList;

    private String token;
    private String classId;
    /**
     * Null until the first successful fetch, and replaced by each later one. There are no header
     * rows, so adapter positions map one to one onto it.
     */
    private List<TeacherInfo> listTeacher;

    private TeacherAdapter adapter;

    @Override
    public void showView() {

    }

    @Override
    public void initData() {
        token = APP.getInstance().getAccess_token();
        // Read as a String, matching how TeacherClassActivity puts it.
        classId = getIntent().getStringExtra("classId");

        // Every row gets the same single dp_70 delete item on the right.
        SwipeMenuCreator swipeMenuCreator=new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

                int  width = getResources().getDimensionPixelSize(R.dimen.dp_70);
                int  width2 = getResources().getDimensionPixelSize(R.dimen.dp_22);

                SwipeMenuItem deleteItem = new SwipeMenuItem(TeacherManagerActivity.this)
                        .setBackground(R.color.main_color)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
            }
        };

        // Whole rows cannot be swiped away; only the menu opens.
        rcTeacherList.setItemViewSwipeEnabled(false);
        rcTeacherList.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.white))); // 添加分割线。

// 设置菜单创建器。
        rcTeacherList.setSwipeMenuCreator(swipeMenuCreator);
// 设置菜单Item点击监听。
        rcTeacherList.setSwipeMenuItemClickListener(
                new SwipeMenuItemClickListener() {
                    @Override
                    public void onItemClick(SwipeMenuBridge menuBridge) {
                        classTeacherId =listTeacher.get(menuBridge.getAdapterPosition()).getId();
                        // deleteTeacher reads classTeacherId, so the id is stored on the line
                        // before the call.
                        deleteTeacher();
                    }
                });

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {
        GetTeacher();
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
        ButterKnife.bind(this);
    }

    @Override
    public void updateUI(Object object, Enum flag) {

    }

    @Override
    public Object getValue(Enum flag) {
        return null;
    }

    @OnClick({R.id.imgTeacherBack, R.id.tvTeacherManagement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgTeacherBack:
                finish();
                break;
            case R.id.tvTeacherManagement:
                // The management title opens AddPersonActivity with "add" set to "2" and the class
                // id.
                Intent add=new Intent(this,AddPersonActivity.class);
                add.putExtra("add","2");
                add.putExtra("classId",classId);
                startActivity(add);
                break;
        }
    }

    /**
     * GETs the teachers with token and classId, tagged with this activity so OkGo can find the
     * request by that tag.
     */
    public void GetTeacher() {
        OkGo.<String>get("https://api.example/hamster-api/api/school/teacherManage")
                .params("token", token)
                .params("classId", classId)
                .tag(this)      // 以this作为请求tag
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject object = JSONObject.parseObject(response.body());
                        String msg = object.getString("msg");
                        int code = object.getIntValue("code");

                        if (code == 0) {
                            JSONArray jsonArray = object.getJSONArray("data");
                            // Missing data hides the list. Any list, even an empty one, makes it
                            // visible again.
                            if (jsonArray == null) {
                                rcTeacherList.setVisibility(View.GONE);
                            } else {
                                rcTeacherList.setVisibility(View.VISIBLE);
                                // Each success replaces listTeacher, the adapter and the layout
                                // manager with new ones.
                                listTeacher = JSONArray.parseArray(jsonArray.toString(), TeacherInfo.class);
                                adapter = new TeacherAdapter(R.layout.itemteacher, listTeacher, TeacherManagerActivity.this);
                                rcTeacherList.setLayoutManager(new LinearLayoutManager(TeacherManagerActivity.this));
                                rcTeacherList.setAdapter(adapter);

                                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                                        Intent intent=new Intent(TeacherManagerActivity.this,MyInfoHomePageActivity.class);
                                        // Opens the tapped teacher's page, passing the id as a
                                        // string extra named "id".
                                        intent.putExtra("id",""+listTeacher.get(position).getId());
                                        startActivity(intent);
                                    }
                                });

                            }

                        } else if (code == 401) {
                            // Code 401 clears the stored user, the user info and the token, calls
                            // ActivityCollector.finishAll and opens LoginActivity.
                            UserManage.getInstance().clearAll(TeacherManagerActivity.this);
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
    protected void onResume() {
        super.onResume();
        // getDataNet also runs when the screen is built (InitBuilderImpl), so the first load sends
        // two requests.
        getDataNet();
    }

    /**
     * Set by the swipe menu click and sent as userId by deleteTeacher.
     */
    int classTeacherId;

    /**
     * POSTs token, userId and classId to center/deleteTeacher. The token is read from APP at call
     * time.
     */
    public void deleteTeacher() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        params.put("userId", classTeacherId);
        params.put("classId", classId);
        client.post(this, "https://api.example/hamster-api/api/center/deleteTeacher", params, new AsyncDialogCallBack(TeacherManagerActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object = JSONObject.parseObject(new String(responseBody));
                int code = object.getIntValue("code");
                String msg = object.getString("msg");
                if (code == 0) {
                    // On success the open menu is closed, and listTeacher is emptied and the
                    // adapter notified so the old rows disappear. GetTeacher then refetches; any
                    // other code shows the server's msg.
                    rcTeacherList.smoothCloseMenu();
                    listTeacher.clear();
                    adapter.notifyDataSetChanged();
                    GetTeacher();

                    showShortToast("删除成功");
                } else {
                    showShortToast(msg);
                }
            }

        });
    }
}
