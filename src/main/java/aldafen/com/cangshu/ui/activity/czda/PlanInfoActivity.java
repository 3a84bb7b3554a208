/*
 * Shows a teacher how students are doing on one reading plan. initData takes the plan passed in
 * the launching Intent, fills the book header (cover, title and author) and then asks the server
 * for the plan's details through ReadPlanInfo. The response's per-student list and total halo
 * count go into a ReadInfoAdapter on the RecyclerView. A 401 code logs the user out to
 * LoginActivity, and any other nonzero code shows the server's message.
 */
package aldafen.com.cangshu.ui.activity.czda;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.ReadInfo;
import aldafen.com.cangshu.bean.TeacherReadPlan;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.ReadInfoAdapter;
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

@ContentView(R.layout.activity_plan_info)
public class PlanInfoActivity extends ActivityDirector {

    /**
     * Plan handed over under the "bookInfo" extra; it must be present, since initData dereferences
     * it straight away.
     */
    private TeacherReadPlan bookInfo;
    private String token;
    /**
     * Plan id as a string, sent as the ReadingPlanId request parameter.
     */
    private String readingPlanId;
    private int maxStarNum;//总光环
    private int classMaxStarNum;//异班获得的最大光环
    private int studentmaxStarNum;//异生获得光环最大值
    private List<ReadInfo> list;
    private ReadInfoAdapter adapter;

    @ViewInject(R.id.imgBookIcon)
    ImageView imgBookIcon;//书籍图标

    @ViewInject(R.id.tvBookName)
    TextView tvBookName;//书名

    @ViewInject(R.id.tvBookAuthor)
    TextView tvBookAuthor;//作者

    @ViewInject(R.id.rcReadInfoList)
    RecyclerView rcReadInfoList;

    @Override
    public void showView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds ButterKnife on top of the xUtils @ViewInject fields.
        ButterKnife.bind(this);
    }

    @Override
    public void showTitle() {
        initTitle("阅读详情", true);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The extra must have been put as a Serializable TeacherReadPlan, or this cast fails.
        bookInfo = (TeacherReadPlan) getIntent().getSerializableExtra("bookInfo");
        token = APP.getInstance().getAccess_token();

        tvBookAuthor.setText(bookInfo.getAuthor());
        // The title is wrapped in Chinese book-title marks, e.g. a title of X shows as 《X》.
        tvBookName.setText("《" + bookInfo.getTitle() + "》");
        // Appending "" converts the numeric id to the string form the request needs.
        readingPlanId = bookInfo.getId() + "";
        // The server returns a relative image path, which is appended to the host; the placeholder
        // shows while loading and on error.
        Picasso.get()
                .load("https://reading.example" + bookInfo.getImgUrl())
                .error(R.mipmap.place_holder)
                .placeholder(R.mipmap.place_holder)
                .into(imgBookIcon);

        // The layout manager is set before the request, so the adapter can be attached as soon as
        // the response arrives.
        rcReadInfoList.setLayoutManager(new LinearLayoutManager(this));

        ReadPlanInfo();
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
    public void updateUI(Object result, Enum callbackAction) {

    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

    /**
     * 教师端，阅读情况。
     */
    public void ReadPlanInfo() {
        // The request is tagged with this activity, so OkGo can cancel it by that tag.
        // StringDialogCallback receives the reply.
        OkGo.<String>get("https://reading.example/hamster-api/api/book/getReadingPlanInfo")
                .params("token", token)
                .params("ReadingPlanId", readingPlanId)
                .tag(this)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject object = JSONObject.parseObject(response.body());
                        String msg = object.getString("msg");
                        int code = object.getIntValue("code");
                        // Code 0 is success; the student rows and star totals are under "data".
                        if (code == 0) {
                            JSONObject joData = object.getJSONObject("data");
                            if (joData == null) return;
                            maxStarNum = joData.getInteger("maxStarNum");// 总光环
                            // If "userInfoVoList" is absent, list keeps its previous value, which
                            // is null on the first load.
                            if (joData.getJSONArray("userInfoVoList") != null)
                                list = JSONArray.parseArray(joData.getJSONArray("userInfoVoList").toString(), ReadInfo.class);//每个学生的阅读情况
                            classMaxStarNum = joData.getInteger("classMaxStarNum");
                            studentmaxStarNum = joData.getInteger("studentmaxStarNum");

                            // maxStarNum goes to the adapter with the rows, as the total that each
                            // student's count is measured against.
                            adapter = new ReadInfoAdapter(PlanInfoActivity.this, R.layout.itemreadinfo, list, maxStarNum);
                            rcReadInfoList.setAdapter(adapter);
                        } else if (code == 401) {
                            // Code 401 clears the stored user, the in-memory user and the token,
                            // and closes every tracked activity before opening the login screen.
                            UserManage.getInstance().clearAll(PlanInfoActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        } else {
                            // Any other code shows the server's "msg" as a toast.
                            showShortToast(msg);
                        }
                    }
                });
    }
}
