/*
 * Shows a paged leaderboard of people the user can challenge, switches between two boards through
 * the type parameter, and starts a challenge against a chosen row. Requests go through
 * getLeaderBoard, and its response feeds setAdapter: the first page (offset 0) creates or refills
 * the adapter, and later pages are appended. When a load-more fails, changeLoadFail rolls offset
 * back. Tab clicks, the adapter's load-more callback and onResume share the offset, type and
 * AllfriendChallengeslist state, and each resets or advances it before calling getLeaderBoard.
 * Pressing Submit in the challenge dialog stores the row id in challengedPersonId and calls
 * Challenge, which opens ChallengeAnswerActivity with the new challenge id.
 */
package aldafen.com.cangshu.ui.activity.myrecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.FriendChallenge;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.personal.MyInfoHomePageActivity;
import aldafen.com.cangshu.ui.adapter.FriendChangeAdpater;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.DialogUtils;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 好友挑战
 */
@ContentView(R.layout.activity_friedn_changer)
public class FriendChangerActivity extends ActivityDirector {

    /**
     * Session token copied from APP in initData and sent with both requests; it is not read again
     * afterwards.
     */
    private String token;
    @ViewInject(R.id.tvFriend)
    TextView tvFriend;
    @ViewInject(R.id.vFriend)
    View vFriend;
    @ViewInject(R.id.tvStudent)
    TextView tvStudent;
    @ViewInject(R.id.vStudent)
    View vStudent;
    @ViewInject(R.id.rcFriendChangeList)
    RecyclerView rcFriendChangeList;

    private FriendChangeAdpater friendChangeAdpater;

    private String type="0";//类型0、好友1、同级
    private List<FriendChallenge> friendChallengeslist;
    /**
     * Every row received since the last reset, across all pages; onResume treats a non-empty list
     * as the sign that data was loaded before.
     */
    private List<FriendChallenge> AllfriendChallengeslist;
    /**
     * -1 means no opponent has been chosen; Submit overwrites it with the row's id before
     * Challenge reads it.
     */
    private int challengedPersonId = -1;// 被挑战人的id
    HashMap<String, Object> hashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @OnClick handlers through FriendChangerActivity_ViewBinding; the view fields
        // carry xUtils annotations instead.
        ButterKnife.bind(this);
    }

    @Override
    public void showTitle() {
        initTitle("好友挑战",true);

    }

    @Override
    public void initData() {
        // Created here before any request, because setAdapter appends to it and onClick and
        // onResume clear it.
        AllfriendChallengeslist=new ArrayList<>();
        token=APP.getInstance().getAccess_token();

        rcFriendChangeList.setLayoutManager(new LinearLayoutManager(this));


    }

    @Override
    public void getDataNet() {
        getLeaderBoard();
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

    @Override
    public void updateUI(Object data, Enum key) {

    }
    /**
     * Switching tabs resets paging and empties the collected list before reloading, so rows from
     * the other board are not mixed in.
     */
    @OnClick({R.id.llFriend, R.id.llStudent})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llFriend:
                tvFriend.setTextColor(getResources().getColor(R.color.main_color));
                tvStudent.setTextColor(getResources().getColor(R.color.text_222));
                vFriend.setVisibility(View.VISIBLE);
                vStudent.setVisibility(View.INVISIBLE);
                type="0";
                offset=0;
                AllfriendChallengeslist.clear();
                getLeaderBoard();

                break;
            case R.id.llStudent:
                tvFriend.setTextColor(getResources().getColor(R.color.text_222));
                tvStudent.setTextColor(getResources().getColor(R.color.main_color));
                vFriend.setVisibility(View.INVISIBLE);
                vStudent.setVisibility(View.VISIBLE);
                type="1";
                offset=0;
                AllfriendChallengeslist.clear();
                getLeaderBoard();
                break;
        }
    }



    /**
     * Paging state: offset is the index of the first requested row. Each load-more advances it by
     * 10, matching limit, and changeLoadFail steps back by the same 10, so changing limit alone
     * would misalign the pages.
     */
    int offset = 0;
    int limit = 10;
    /**
     * Row count reported by the server in the latest successful response.
     */
    int total;
    /**
     * 好友挑战
     */
    public void getLeaderBoard() {
        // Sends the current type, offset and limit; on success the rows go to setAdapter, and on
        // failure changeLoadFail handles the rollback.
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("type", type);
        params.put("offset", offset);
        params.put("limit", limit);
        OkGo.<String>post("https://api.example/hamster-api/api/book/getLeaderBoard")
                .params(params)
                .tag(this)
                .execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {

                    JSONObject jsonObject = JSONObject.parseObject(response.body());
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getIntValue("code");
                    // Code 0 is success; a missing data object leaves the list and paging as they
                    // are.
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data!=null){
                            JSONArray rows = data.getJSONArray("rows");
                            total = data.getIntValue("total");
                                    // Parses the rows array into FriendChallenge beans; setAdapter
                                    // then uses offset to decide between replacing and appending.
                                    friendChallengeslist = JSONArray.parseArray(rows.toString(), FriendChallenge.class);
                                    setAdapter(friendChallengeslist);
                        }

                    }else if (code==401){
                        // A 401 ends the session: stored user data, the in-memory user and the
                        // token are cleared, all collected activities are finished and the login
                        // screen is opened.
                        UserManage.getInstance();
                        UserManage.clearAll(FriendChangerActivity.this);
                        APP.getInstance().setUserInfo(null);
                        APP.getInstance().setAccess_token(null);
                        ActivityCollector.finishAll();
                        skipIntent(LoginActivity.class,false);
                    }else {
                        // Any other code shows the server message and, for a load-more request,
                        // undoes the offset advance.
                        showShortToast(msg);
                        changeLoadFail();
                    }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request also rolls back a pending load-more.
                changeLoadFail();
            }
        });
    }

    /**
     * Undoes the 10-row advance made by onLoadMoreRequested so a retry asks for the same page; for
     * example, offset 20 goes back to 10. A failed first page (offset 0) or a missing adapter
     * leaves everything untouched.
     */
    private void changeLoadFail() {
        if (offset > 0 && friendChangeAdpater != null) {
            offset = offset - 10;
            friendChangeAdpater.loadMoreFail();
        }
    }

    /**
     * Every page is appended to AllfriendChallengeslist.
     */
    private void setAdapter(List<FriendChallenge> friendChallengeslist) {
        // Keeps the running total of rows; the adapter itself is given only the current page,
        // either to start with or to append.
        AllfriendChallengeslist.addAll(friendChallengeslist);
        if (offset == 0) {
            // A null adapter means the first load or a reset by onResume; building it here
            // registers the row and load-more listeners once per adapter.
            if (friendChangeAdpater==null) {
                friendChangeAdpater = new FriendChangeAdpater(this, R.layout.itemchallenges, friendChallengeslist);
                friendChangeAdpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // The bean is looked up in the adapter's own data, so the position matches
                        // the rows on screen, including appended pages.
                        final FriendChallenge bean = (FriendChallenge) adapter.getData().get(position);
                        switch (view.getId()) {
                            case R.id.imgFriendIcon:
                                Intent intent = new Intent(FriendChangerActivity.this, MyInfoHomePageActivity.class);
                                intent.putExtra("id", bean.getId() + "");
                                startActivity(intent);
                                break;
                            case R.id.tvStartChallenge:
                                View viewDialog = View.inflate(FriendChangerActivity.this, R.layout.dialogstartchallenge, null);
                                final View imgCancel = viewDialog.findViewById(R.id.imgCancel);
                                View imgSubmit = viewDialog.findViewById(R.id.imgSubmit);
                                TextView tvChallengeWho = viewDialog.findViewById(R.id.tvChallengeWho);
                                // The dialog text uses the nickname when it is present and falls
                                // back to the name.
                                if (bean.getNickName() != null) {
                                    tvChallengeWho.setText("向" + bean.getNickName() + "发起挑战");
                                } else {
                                    tvChallengeWho.setText("向" + bean.getName() + "发起挑战");
                                }

                                imgCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtils.CloseDialog();
                                    }
                                });
                                imgSubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtils.CloseDialog();
                                        // The id is read when Submit is pressed, from the row the
                                        // dialog was opened for.
                                        challengedPersonId = bean.getId();

                                        // -1 is also the field's initial value, so a row whose id
                                        // is -1 sends no request.
                                        if (challengedPersonId != -1) {
                                            Challenge();
                                        }
                                    }
                                });
                                DialogUtils.CreateDialog(FriendChangerActivity.this, viewDialog);
                                break;
                        }
                    }
                });
                //上拉加载
                friendChangeAdpater.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // Waits 200 ms, then advances offset by one page and requests it; for
                        // example, after the first page offset becomes 10.
                        rcFriendChangeList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                offset += 10;
                                getLeaderBoard();
                            }
                        }, 200);
                    }
                });

                // The adapter is attached here rather than in initData, so the list stays empty
                // until the first page arrives.
                rcFriendChangeList.setAdapter(friendChangeAdpater);
            }else {
                // After a tab switch the existing adapter is reused, and its rows are replaced by
                // the new first page.
                friendChangeAdpater.setNewData(friendChallengeslist);
            }
        }else {
            // A page shorter than limit is the last one. With limit 10, a page of 7 rows is
            // appended and load-more is ended. A full page of 10 keeps load-more on, so the end is
            // found only by a later short or empty page.
            if (friendChallengeslist.size()<limit&&friendChangeAdpater!=null){
                friendChangeAdpater.addData(friendChallengeslist);
                friendChangeAdpater.loadMoreEnd(true);
            }else {
                friendChangeAdpater.addData(friendChallengeslist);
                friendChangeAdpater.loadMoreComplete();
            }

        }


    }

    /**
     * 挑战
     */
    public void Challenge() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("challengedPersonId", challengedPersonId + "");
        // Sends the chosen id as a string; on success the server's new challenge id is passed,
        // with type "0", to ChallengeAnswerActivity.
        OkGo.<String>post("https://api.example/hamster-api/api/book/makeChallenge")
                .params(params)
                .tag(this)
                .execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {

                JSONObject jsonObject = JSONObject.parseObject(response.body());
                String msg = jsonObject.getString("msg");
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data!=null){
                        Intent accept_intent = new Intent(FriendChangerActivity.this, ChallengeAnswerActivity.class);
                        accept_intent.putExtra("Id", data.getIntValue("id"));
                        accept_intent.putExtra("type","0");
                        startActivity(accept_intent);
                    }

                }else if (code==401){
                    // Same session reset as in getLeaderBoard.
                    UserManage.getInstance();
                    UserManage.clearAll(FriendChangerActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class,false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty list means a page was loaded earlier, so resuming reloads from the first
        // page. Clearing the adapter reference makes setAdapter build and attach a new adapter.
        if (AllfriendChallengeslist.size()>0) {
            AllfriendChallengeslist.clear();
            offset=0;
            friendChangeAdpater = null;
            getDataNet();
        }

    }
}
