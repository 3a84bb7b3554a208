/*
 * Teacher view of the stars each student in one class earned for one book. initData reads classId,
 * bookId and the display names from the intent; getDataNet requests the plan info with those ids
 * and, on code 0, fills the list with a ClassStarAdapter. Tapping a row opens StudentReadActivity
 * for that student, reading id and name from the raw JSON kept in students.
 */
package aldafen.com.cangshu.ui.activity.czda;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.ReadInfo;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.ClassStarAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 老师：班级里每个学生读一本书得到的星星
 */
@ContentView(R.layout.ac_class_read)
public class ClassReadActivity extends ActivityDirector {

    @ViewInject(R.id.tvClassName)
    TextView tvClassName;
    @ViewInject(R.id.tvBookName)
    TextView tvBookName;
    @ViewInject(R.id.rcClassRead)
    RecyclerView rcClassRead;
    @ViewInject(R.id.tv_no_data)
    TextView noData;

    private int classId;
    private int bookId;
    private JSONArray students;

    @Override
    public void initData() {
        // Missing extras leave -1, which is then sent to the server unchanged.
        classId = intent.getIntExtra("classId", -1);
        bookId = intent.getIntExtra("bookId", -1);
        // A missing class or BookName extra shows as "null", since string concatenation prints a
        // null reference that way.
        tvClassName.setText("班级：" + intent.getStringExtra("class"));
        tvBookName.setText("书籍：" + intent.getStringExtra("BookName"));
        rcClassRead.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void showTitle() {
        initTitle("班级阅读情况", true);
    }

    @Override
    public void getDataNet() {
        // tag(this) marks the request with this activity, so OkGo can cancel it by that tag.
        OkGo.<String>get("https://api.example/hamster-api/api/book/getReadingPlanInfo")
                .params("token", APP.getInstance().getAccess_token())
                .params("classId", classId)
                .params("bookId", bookId)
                .tag(this)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject object = JSONObject.parseObject(response.body());
                        int code = object.getIntValue("code");
                        if (code == 0) {
                            JSONObject data = object.getJSONObject("data");
                            students = data == null ? null : data.getJSONArray("userInfoVoList");
                            // A null or empty list shows noData and returns before touching
                            // rcClassRead, so any adapter already set stays.
                            if (students == null || students.isEmpty()) {
                                noData.setVisibility(View.VISIBLE);
                                return;
                            }
                            noData.setVisibility(View.GONE);
                            ClassStarAdapter adapter = new ClassStarAdapter(ClassReadActivity.this, R.layout.itemclassstar,
                                    JSONArray.parseArray(students.toJSONString(), ReadInfo.class), data.getIntValue("maxStarNum"));
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter a, View view, int position) {
                                    // position indexes the raw array and the parsed ReadInfo list
                                    // alike, because both come from students in the same order.
                                    JSONObject student = students.getJSONObject(position);
                                    Intent next = new Intent(ClassReadActivity.this, StudentReadActivity.class);
                                    // id reads as 0 when absent.
                                    next.putExtra("userId", student.getIntValue("id"));
                                    next.putExtra("name", student.getString("name"));
                                    startActivity(next);
                                }
                            });
                            rcClassRead.setAdapter(adapter);
                        } else if (code == 401) {
                            UserManage.clearAll(ClassReadActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        } else {
                            showShortToast(object.getString("msg"));
                        }
                    }
                });
    }
}
