/*
 * Shows one user's payment records in a list. initData takes the token from the app, and the name
 * and user id from the intent extras, shows the name, and at once requests the records. On code 0,
 * the data array is parsed into StudentPayInfo items and bound to a RecyclerView adapter, and a
 * missing array swaps the list for the no-data text. A 401 reply clears the session and opens
 * login, and any other code shows the server message.
 */
package aldafen.com.cangshu.ui.activity.czda;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.StudentPayInfo;
import aldafen.com.cangshu.http.callback.AsyncDialogCallBack;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.StudentPayAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_student_payed)
public class StudentPayedActivity extends ActivityDirector {
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.rcStudentReadList)
    RecyclerView rcStudentReadList;
    @ViewInject(R.id.tvNoData)
    TextView tvNoData;
    List<StudentPayInfo> list;
    private StudentPayAdapter adapter;
    String name;
    String token;
    int userid;

    @Override
    public void initData() {
        token = APP.getInstance().getAccess_token();
        // The starting intent must carry extras with "Name" and "userId". Bundle.getInt gives 0 if
        // "userId" is absent.
        Bundle bundle = this.getIntent().getExtras();
        name = bundle.getString("Name");
        userid = bundle.getInt("userId");
        tvName.setText("姓名：" + name);
        // The request is sent from initData, so the getDataNet hook stays empty.
        getUserItemList();
    }

    @Override
    public void showTitle() {
        initTitle("缴费情况", true);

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void updateUI(Object data, Enum dataEnum) {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

    public void getUserItemList() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams pa = new RequestParams();
        pa.put("token", token);
        pa.put("userId", userid);
        // GET with the token and userId. The reply body is parsed as JSON with code, msg and data
        // fields.
        client.get(this, "https://app.example/hamster-api/api/school/getUserItemList", pa, new AsyncDialogCallBack(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object = JSONObject.parseObject(new String(responseBody));
                int code = object.getIntValue("code");
                if (code == 0) {
                    JSONArray data = object.getJSONArray("data");
                    // Only a null array shows the no-data text. An empty array still attaches an
                    // empty adapter, and the no-data text stays hidden.
                    if (data != null) {
                        list = JSONArray.parseArray(data.toString(), StudentPayInfo.class);
                        //绑定列表adapter
                        adapter = new StudentPayAdapter(StudentPayedActivity.this,R.layout.itemstudentpayi,list);
                        rcStudentReadList.setLayoutManager(new LinearLayoutManager(StudentPayedActivity.this));
                        rcStudentReadList.setAdapter(adapter);
                    } else {
                        rcStudentReadList.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                } else if (code == 401) {
                    UserManage.getInstance();
                    UserManage.clearAll(StudentPayedActivity.this);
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
