/*
 * Shows one user's reading plans in a list. initData reads the token, the user id and the name
 * from the intent extras, shows the name, and requests the plans at once. On code 0 with a data
 * array, the array is parsed into UserReadBookInfos items and bound to the RecyclerView. A null
 * array leaves the list empty, and any non-zero code, 401 included, only shows the server's msg as
 * a toast.
 */
package aldafen.com.cangshu.ui.activity.czda;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import butterknife.ButterKnife;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.UserReadBookInfos;
import aldafen.com.cangshu.http.callback.AsyncDialogCallBack;
import aldafen.com.cangshu.ui.adapter.UserReadAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 老师:学生阅读情况
 */
@ContentView(R.layout.activity_student_read)
public class StudentReadActivity extends ActivityDirector {

    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.rcStudentReadList)
    RecyclerView rcStudentReadList;

    private UserReadAdapter adapter;

    private List<UserReadBookInfos> list;
    private String token;
    /**
     * The -1 is overwritten in initData. If "userId" is missing from the extras, Bundle.getInt
     * sets it to 0.
     */
    private int userid = -1;
    private String name;

    @Override
    public void initData() {
        token = APP.getInstance().getAccess_token();
        userid = getIntent().getExtras().getInt("userId");
        // The name is read from the lowercase key "name".
        name = getIntent().getExtras().getString("name");
        tvName.setText("姓名：" + name);
        getUserReadInfo();
    }

    @Override
    public void showTitle() {
        initTitle("阅读情况", true);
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

    //根据用户ID获取用户的阅读情况
    public void getUserReadInfo() {
        // Logs the user id being requested under the tag "Info".
        Log.d("Info", "getUserReadInfo: " + userid);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams pa = new RequestParams();
        pa.put("token", token);
        pa.put("userId", userid);
        // GET with the token and userId; the reply is parsed as JSON with code, msg and data
        // fields.
        client.get(this, "https://app.example/hamster-api/api/book/getStudentReadingPlanList", pa, new AsyncDialogCallBack(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object = JSONObject.parseObject(new String(responseBody));
                int code = object.getIntValue("code");
                if (code == 0) {
                    JSONArray data = object.getJSONArray("data");
                    // A null data array changes nothing on screen, so the list stays empty with no
                    // message.
                    if (data != null) {
                        list = JSONArray.parseArray(data.toString(), UserReadBookInfos.class);
                        //绑定列表adapter
                        adapter = new UserReadAdapter(R.layout.itemstudentread,list);
                        rcStudentReadList.setLayoutManager(new LinearLayoutManager(StudentReadActivity.this));
                        rcStudentReadList.setAdapter(adapter);
                    }
                } else {
                    showShortToast(object.getString("msg"));
                }
            }
        });
    }
}
