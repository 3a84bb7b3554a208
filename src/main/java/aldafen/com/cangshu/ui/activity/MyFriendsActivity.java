/*
 * Shows the friend list grouped by initial letter, with a side bar that jumps to a group. Every
 * onResume fetches the list; setFriends normalizes the letters, sorts, puts a header row before
 * each letter and installs a new FriendAdapter over rows. The side bar listener scans that same
 * rows field, so it always sees the latest list. A 401 reply clears the stored session and returns
 * to login.
 */
package aldafen.com.cangshu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.ClassStudent;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.FriendAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.SqueueStudent;
import aldafen.com.cangshu.utils.UserManage;
import aldafen.com.cangshu.widget.SideBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的好友：按首字母分组，右上角添加好友
 */
@ContentView(R.layout.ac_my_friends)
public class MyFriendsActivity extends ActivityDirector {

    @ViewInject(R.id.rcFriends)
    RecyclerView rcFriends;
    @ViewInject(R.id.sideBar)
    SideBar sideBar;
    @ViewInject(R.id.tv_no_data)
    TextView noData;

    /**
     * Header rows and friends mixed in display order; setFriends replaces the list instead of
     * editing it, and the side bar reads whichever list is current.
     */
    private List<ClassStudent> rows = new ArrayList<>();
    /**
     * Kept as a field because scrollToPositionWithOffset belongs to LinearLayoutManager, not to
     * RecyclerView.
     */
    private LinearLayoutManager layoutManager;

    @Override
    public void initView() {
        layoutManager = new LinearLayoutManager(this);
        rcFriends.setLayoutManager(layoutManager);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Stops at the first row whose letter matches, which is that group's header;
                // offset 0 puts the header at the top. A letter with no friends scrolls nothing.
                for (int i = 0; i < rows.size(); i++) {
                    if (s.equals(rows.get(i).getLetter())) {
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void showTitle() {
        initTitle("我的好友", R.drawable.q1, "添加好友", -1);
    }

    @Override
    public void rightTextClick() {
        Bundle bundle = new Bundle();
        // AddPersonActivity receives add = "1" in its bundle.
        bundle.putString("add", "1");
        skipIntent(AddPersonActivity.class, bundle);
    }

    @Override
    protected void onResume() {
        // Refetching on every resume picks up a friend added on AddPersonActivity once the user
        // comes back.
        super.onResume();
        getFriends();
    }

    private void getFriends() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        client.get(this, "https://api.example/hamster-api/api/center/getFriendsList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject object = JSONObject.parseObject(new String(responseBody));
                int code = object.getIntValue("code");
                if (code == 0) {
                    JSONArray data = object.getJSONArray("data");
                    // A missing data array becomes an empty list, so setFriends still runs and
                    // shows the no-data view.
                    setFriends(data == null ? new ArrayList<ClassStudent>() : JSONArray.parseArray(data.toJSONString(), ClassStudent.class));
                } else if (code == 401) {
                    // Code 401 wipes the saved user and token, closes every activity and opens
                    // login.
                    UserManage.clearAll(MyFriendsActivity.this);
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
                showShortToast("获取好友失败" + statusCode);
            }
        });
    }

    /**
     * 每个字母前插入一个只有字母的标题行，FriendAdapter 把每组第一行当标题
     */
    private void setFriends(List<ClassStudent> friends) {
        for (ClassStudent friend : friends) {
            // Worked example: "li" becomes "LI" and then "L"; "3d" and a null letter both become
            // "#", since only a first character from A to Z is kept.
            String letter = friend.getLetter() == null ? "" : friend.getLetter().toUpperCase();
            friend.setLetter(letter.length() > 0 && letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter.substring(0, 1) : "#");
        }
        rows = new ArrayList<>();
        String last = null;
        // A header is added each time the letter changes, so groups come out contiguous only if
        // sortByLetter keeps equal letters together.
        for (ClassStudent friend : SqueueStudent.sortByLetter(friends)) {
            if (!friend.getLetter().equals(last)) {
                last = friend.getLetter();
                // This row carries only the letter and serves as the group header.
                rows.add(new ClassStudent(last));
            }
            rows.add(friend);
        }
        // rows is empty only when friends was, since each friend adds at least itself.
        noData.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        rcFriends.setAdapter(new FriendAdapter(this, rows));
    }
}
