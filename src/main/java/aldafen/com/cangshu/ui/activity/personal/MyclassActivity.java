/*
 * Shows the current user's class: getClassInfo fills the title and the total and joined counts,
 * while getStudent loads the students, which setAdapter normalizes and sorts by initial letter
 * into data. getDataNet sends both requests together, and each handles its reply on its own,
 * logging the user out on a 401. The side bar scrolls the list to the first student under a
 * touched letter, and tapping a student opens StuReportListActivity with that student.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.BanJiInfo;
import aldafen.com.cangshu.bean.ClassStudent;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.ClassSAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.LetterComparator;
import aldafen.com.cangshu.utils.SqueueStudent;
import aldafen.com.cangshu.utils.UserManage;
import aldafen.com.cangshu.widget.SideBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_city)
public class MyclassActivity extends ActivityDirector{

    @ViewInject(R.id.rv_student)
    RecyclerView rvStudent;
    @ViewInject(R.id.sideBar)
    SideBar sideBar;
    @ViewInject(R.id.tv_total_num)
    TextView tvTotal;
    @ViewInject(R.id.tv_join)
    TextView  tvJoin;

    /**
     * Raw reply from getStudent; setAdapter copies and normalizes it into data.
     */
    private List<ClassStudent> students;
    private ClassSAdapter mAdapter;
    /**
     * Sorted list shown by the adapter and searched by the side bar; replaced on each setAdapter
     * call.
     */
    List<ClassStudent> data = new ArrayList<>();
    int pos;
    String token;
    UserInfo userInfo;
    private String classId;
    LetterComparator comparator;

    @Override
    public void updateUI(Object bean, Enum viewName) {

    }

    @Override
    public void initData() {
        userInfo = APP.getInstance().getUserInfo();
        // classId and token are read once here and sent with both requests.
        classId = userInfo.getClassId();
        token = APP.getInstance().getAccess_token();
        students = new ArrayList<>();

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void initView() {
        rvStudent.setLayoutManager(new GridLayoutManager(this, 1));
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The # entry jumps to the top; any other letter scrolls to the first entry whose
                // letter equals it, and a letter with no entry leaves the list where it is.
                if (!s.equals("#")){

                    for (int i=0;i<data.size();i++){
                        if (s.equals(data.get(i).getLetter())){
                            Log.d("position===",i+" ");
                            rvStudent.scrollToPosition(i);
                            return;
                        }

                    }
                }else{
                    rvStudent.scrollToPosition(0);
                }


            }
        });
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void getDataNet() {
        getClassInfo();
        getStudent();
    }

    @Override
    public void showView() {

    }
    /**
     * Loads the class's students by classId; a code 0 reply with no data array is ignored.
     */
    private void getStudent() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token",token);
        params.put("classId",classId);
        client.get(this, "https://api.example/hamster-api/api/center/getClassStudents", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                JSONObject object = JSONObject.parseObject(s);
                int code = object.getIntValue("code");
                if (code==0){
                    JSONArray jsonArray = object.getJSONArray("data");
                    if (jsonArray==null){
                        return;
                    }
                    students = JSONArray.parseArray(jsonArray.toString(), ClassStudent.class);
                    setAdapter();
                }else if (code == 401) {
                    UserManage.getInstance().clearAll(MyclassActivity.this);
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
                // A failure toasts the error message with the status code appended.
                showShortToast(error.getMessage()+statusCode);
            }
        });

    }
    private void setAdapter() {
        // A fresh list on each call, so the list the adapter held before is not changed in place.
        data = new ArrayList<>();
        for (ClassStudent item:students) {
            String letter = item.getLetter();
            // Only the first character is tested, after uppercasing: a letter of b gives B and is
            // kept as it was, while 3 gives 3 and becomes #.
            char pingying = letter.toUpperCase().charAt(0);
            // students whose initial is not A-Z are grouped under "#"
            if (!Pattern.compile("[A-Z]").matcher(String.valueOf(pingying)).matches()){
                item.setLetter("#");
            }
            data.add(item);

        }
        // Sorting runs after the # rewrite, so those entries are ordered under #.
        data = SqueueStudent.sortByLetter(data);
        // The adapter and its click listener are created once; later replies swap the data in with
        // setNewData.
        if (mAdapter==null){
            mAdapter = new ClassSAdapter(this,R.layout.item_city,data);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the field data, which setAdapter reassigns, so clicks map to the most
                    // recently sorted list.
                    ClassStudent student = data.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("student",student);
                    skipIntent(StuReportListActivity.class,bundle);
                }
            });
            mAdapter.notifyDataSetChanged();
            rvStudent.setAdapter(mAdapter);
        }else{
            mAdapter.setNewData(data);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Fetches the class summary; the screen title is set here from the reply, since showTitle sets
     * none.
     */
    private void getClassInfo() {
        AsyncHttpClient client =new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token",token);
        params.put("classId",classId);
        Log.d("MyclassActivity", "getClassInfo: classId is"+classId);
        client.get(this, "https://api.example/hamster-api/api/center/getClassInfo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Log.d("onSuccess", s);
                JSONObject object = JSONObject.parseObject(s);
                int code = object.getIntValue("code");
                if (code==0){
                    JSONObject jsonObject = object.getJSONObject("data");
                    if (jsonObject==null){
                        return;
                    }
                  BanJiInfo info  = JSONObject.parseObject(jsonObject.toString(), BanJiInfo.class);
                    // Each count is shown after its label.
                    tvTotal.setText("总人数: "+info.getTotalNum());
                    tvJoin.setText("已加入: "+info.getJoinNum());
                    initTitle(info.getTitle(),true);
                }else if (code == 401) {
                    UserManage.getInstance().clearAll(MyclassActivity.this);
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
                showShortToast(error.getMessage()+statusCode);
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
