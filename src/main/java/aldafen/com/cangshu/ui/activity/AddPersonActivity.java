/*
 * Search screen for adding people, whose mode comes from the intent extra "add". Mode "1" pages
 * through users to befriend with POST requests; mode "2" fetches a class's teachers with a single
 * GET. Pressing send or Enter in the search box resets paging and runs that mode's search, and
 * every successful response goes through setAdapter, which creates the adapter once and then
 * replaces or appends rows depending on offset. Tapping an avatar opens a profile; tapping add
 * marks the row and sends a friend request or teacher invitation. A 401 reply from any request
 * clears the stored login and returns to LoginActivity.
 */
package aldafen.com.cangshu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.FriendInfo;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.personal.MyInfoHomePageActivity;
import aldafen.com.cangshu.ui.adapter.AddPersonAdapter;
import aldafen.com.cangshu.ui.util.StringUtil;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_person)
public class AddPersonActivity extends ActivityDirector {
    @ViewInject(R.id.rcAddList)
    RecyclerView rcAddList;

    @ViewInject(R.id.search_et)
    EditText searchEt;
    private int total;
    /**
     * Index of the first row of the current friend page. It is set to 0 for a new search, raised
     * by 10 per load-more, and lowered by 10 when a load-more fails.
     */
    private int offset = 0;
    Intent intent;
    /**
     * Page size sent with friend searches; setAdapter compares each appended page against it to
     * detect the last page. The literal step of 10 used for offset has to stay equal to this
     * value.
     */
    private int limit = 10;
    private String token;

    /**
     * Mode selector compared with equals throughout, so the launching intent must supply "add";
     * any value other than "1" or "2" matches no branch.
     */
    String add;//1，2

    /**
     * Created from the first result at offset 0 and reused afterwards; it stays null until then,
     * which searchLoadFail checks before touching it.
     */
    private AddPersonAdapter adapter;
    private List<FriendInfo> searchList;//搜索返回的集合
    private List<FriendInfo> allSearchList;//累计的搜索结果
    String classId;
    /**
     * Both ids are copied from the tapped row just before addFriend or addTeacher reads them.
     */
    private int friendId;//添加好友的id
    private int Teacherid;//添加老师的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the tvCancel click binding through AddPersonActivity_ViewBinding, whose lookup
        // in the window's view tree requires the layout to be in place already.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        // Token is read once here, and every request in this screen sends this copy.
        token = APP.getInstance().getAccess_token();
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener () {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions can arrive with a null event, so the Enter-key check guards it;
                // either the send action or an Enter key event starts a search.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // 搜索功能
                    offset = 0;
                    // Resetting offset and clearing the accumulated list makes setAdapter treat
                    // the reply as a fresh first page instead of appending it.
                    allSearchList.clear();
                    if (add.equals("1")){
                        SearchFriend();
                    }else if (add.equals("2")){
                        SearchTeacher();
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        // The list is created after the listener is registered; the listener only fires on later
        // input, by which time the list exists.
        allSearchList=new ArrayList<>();
        intent=getIntent();
        add=intent.getStringExtra("add");
        classId=intent.getStringExtra("classId");
        // The layout manager is set here because the RecyclerView needs one before the adapter's
        // rows can be laid out.
        rcAddList.setLayoutManager(new LinearLayoutManager(this));
    }

    @OnClick({R.id.tvCancel})
    public void onClick(View view) {
        if (view.getId()==R.id.tvCancel){
           finish();
        }
    }
    /**
     * 查询好友
     */
    public void SearchFriend() {
        // Builds a paged query: token, offset and limit always, plus the search text under "param"
        // only when StringUtil.isNull rejects it. With an empty box the request carries no
        // "param".
        HttpParams params = new HttpParams();
        params.put("token", token);
        if (!StringUtil.isNull(searchEt.getText().toString())){
            params.put("param", searchEt.getText().toString());
        }
        params.put("offset", offset);
        params.put("limit", limit);

        // tag(this) ties the request to this activity so OkGo can cancel it by tag.
        OkGo.<String>post("https://api.service.example/hamster-api/api/center/getUserListByAddFriends")
                .params(params)
                .tag(this)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject obj = JSONObject.parseObject(response.body());
                        String msg = obj.getString("msg");
                        int code = obj.getIntValue("code");
                        // Code 0 is success, and the list is only updated when a data object is
                        // present.
                        if (code == 0) {
                            JSONObject data = obj.getJSONObject("data");

                            if (data != null) {
                                total = data.getIntValue("total");
                                // The rows array is serialized back to a string and re-parsed into
                                // FriendInfo objects.
                                searchList = JSONArray.parseArray(data.getJSONArray("rows").toString(), FriendInfo.class);
                                setAdapter(searchList);
                            }
                        } else if (code==401) {
                            UserManage.getInstance();

                            UserManage.clearAll(AddPersonActivity.this);
                            APP.getInstance().setUserInfo(null);//清除用户资料
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        }else {
                            showShortToast(msg);
                            // Any other code shows the server message and rolls back a failed
                            // load-more page.
                            searchLoadFail();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The parent callback's handling runs first, then the page is rolled back
                        // as on a server error.
                        super.onError(response);
                        searchLoadFail();
                    }
                });
    }

    /**
     * Acts only on load-more pages (offset above 0) once an adapter exists, undoing the +10 so a
     * retry asks for the same page. For example, if the request at offset 20 fails, offset returns
     * to 10 and the next load-more requests 20 again. A failed first page leaves the state
     * unchanged.
     */
    private void searchLoadFail() {
        if (offset > 0 && adapter != null) {
            offset = offset - 10;
            adapter.loadMoreFail();
        }
    }
    /**
     * 查询老师
     */
    public void SearchTeacher() {
        // Not paged: sends token and classId, with name set to the search text or to an empty
        // string when the box is blank.
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("classId",classId);
        if (!StringUtil.isNull(searchEt.getText().toString())){
            params.put("name", searchEt.getText().toString());
        }else {
            params.put("name","");
        }

        OkGo.<String>get("https://api.service.example/hamster-api/api/school/schoolTeacherList")
                .params(params)
                .tag(this)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject obj = JSONObject.parseObject(response.body());
                        String msg = obj.getString("msg");
                        int code = obj.getIntValue("code");
                        if (code == 0) {
                            // The teacher list is the data array itself; offset stays 0 in this
                            // mode, so setAdapter always replaces the rows.
                            if (obj.getJSONArray("data")!=null) {
                                searchList = JSONArray.parseArray(obj.getJSONArray("data").toString(), FriendInfo.class);
                                setAdapter(searchList);
                            }
                        } else if (code==401) {
                            UserManage.getInstance();

                            UserManage.clearAll(AddPersonActivity.this);
                            APP.getInstance().setUserInfo(null);//清除用户资料
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        }else {
                            // Only server-side error codes are handled here; this callback does
                            // not override onError.
                            showShortToast(msg);
                        }
                    }
                });
    }

    /**
     * 展示搜索结果，offset为0时刷新，否则追加
     */
    private void setAdapter(List<FriendInfo> friendList) {
        // Every page is appended to the running total kept since the last search reset, while the
        // adapter receives only this page.
        allSearchList.addAll(friendList);
        // At offset 0 the page is a first page: build the adapter on first use, or else replace
        // its rows.
        if (offset==0) {
            if (adapter == null) {
                // The row layout depends on the mode: itemaddperson for friends, itemaddteaacher
                // for teachers.
                if (add.equals("1")) {
                    adapter = new AddPersonAdapter(this, R.layout.itemaddperson, friendList,add);
                } else if (add.equals("2")) {
                    adapter = new AddPersonAdapter(this, R.layout.itemaddteaacher, friendList,add);
                }
                // The handler resolves the tapped row from adapter.getData() at the clicked
                // position.
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                        FriendInfo bean = (FriendInfo) adapter.getData().get(position);
                        switch (view.getId()) {
                            case R.id.imgIcon:
                                Intent intent = new Intent(AddPersonActivity.this, MyInfoHomePageActivity.class);
                                // The profile screen receives the row id as a string extra named
                                // "id".
                                intent.putExtra("id", "" + bean.getId());
                                startActivity(intent);
                                break;
                            case R.id.tvAdd:
                                if (add.equals("1")) {
                                    friendId = bean.getId();
                                    // The row is marked added before the request is sent; the
                                    // success handler's notifyDataSetChanged redraws it.
                                    bean.setIsAdd(1);
                                    addFriend();
                                } else if (add.equals("2")) {
                                    Teacherid = bean.getId();
                                    bean.setIsAdd(1);
                                    addTeacher();
                                }
                                break;
                        }
                    }
                });
                // Load-more is registered only in friend mode, because the teacher search has no
                // paging.
                if (add.equals("1")) {
                    //加载更多
                    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            // After a 200 ms delay offset advances by one page before the request,
                            // so successive loads ask for 10, then 20, and so on.
                            rcAddList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    offset = offset + 10;
                                    if (add.equals("1")) {
                                        SearchFriend();
                                    } else if (add.equals("2")) {
                                        SearchTeacher();
                                    }

                                }
                            }, 200);

                        }
                    });
                }

                rcAddList.setAdapter(adapter);

            } else {
                // Reusing the adapter, setNewData swaps in the new search's rows.
                adapter.setNewData(friendList);
            }
        }else {
            // A short page means the end of the data. For example, 7 rows with limit 10 triggers
            // loadMoreEnd(true) and stops further loads. A full 10 rows calls loadMoreComplete, so
            // another load can fire.
            if (friendList.size() < limit) {
                adapter.addData(friendList);
                adapter.loadMoreEnd(true);
            } else {
                adapter.addData(friendList);
                adapter.loadMoreComplete();
            }
        }

    }
    /**
     * 添加好友
     */
    public void addFriend(){
        // Sends the id of the last tapped row as friendsId. It uses a plain StringCallback rather
        // than the searches' StringDialogCallback.
        HttpParams params=new HttpParams();
        params.put("token",token);
        params.put("friendsId",friendId);
        OkGo.<String>post("https://api.service.example/hamster-api/api/center/friendsRequest")
                .params(params)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject obj = JSONObject.parseObject(response.body());
                        String msg = obj.getString("msg");
                        int code = obj.getIntValue("code");
                        if (code == 0) {
                            showShortToast("成功发送添加好友申请");

                            // Redraws the list so the row's isAdd change becomes visible.
                            adapter.notifyDataSetChanged();

                        } else if (code==401) {
                            UserManage.getInstance();

                            UserManage.clearAll(AddPersonActivity.this);
                            APP.getInstance().setUserInfo(null);//清除用户资料
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        }else {
                            showShortToast(msg);
                        }
                    }
                });
    }
    /**
     * 邀请老师
     */
    public void addTeacher(){
        HttpParams params=new HttpParams();
        params.put("token",token);
        // The teacher id is sent as a string, alongside the classId taken from the intent.
        params.put("teacherId",Teacherid+"");
        params.put("classId",classId);
        OkGo.<String>post("https://api.service.example/hamster-api/api/center/inviteTeacher")
                .params(params)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject obj = JSONObject.parseObject(response.body());
                        String msg = obj.getString("msg");
                        int code = obj.getIntValue("code");
                        if (code == 0) {
                            showShortToast("成功发送进班申请");
                            // Redraws the list so the invited row shows its isAdd change.
                            adapter.notifyDataSetChanged();
                        } else if (code==401) {
                            UserManage.getInstance();

                            UserManage.clearAll(AddPersonActivity.this);
                            APP.getInstance().setUserInfo(null);//清除用户资料
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        }else {
                            showShortToast(msg);
                        }
                    }
                });
    }

    /**
     * These overridden hooks do nothing on this screen.
     */
    @Override
    public void showTitle() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void updateUI(Object data, Enum d) {

    }

    @Override
    public Object getValue(Enum d) {
        // Returns null for every key.
        return null;
    }

    @Override
    public void showView() {

    }

    @Override
    public void setViewClickListener() {

    }
}
