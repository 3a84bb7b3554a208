/*
 * Shows two ranked lists in one RecyclerView. The first comes from findListByStar and the second
 * from getLeaderBoard. Each fetch posts the access token, an offset and a page size of 10, parses
 * the reply's rows with fastjson and passes them to setAdapter or setWinAdapter. Those methods
 * build the tab's adapter on the first page and append rows on later pages. Each adapter's
 * load-more callback drives paging by raising the tab's offset before fetching, and the matching
 * load-fail method undoes that raise. A 401 reply from either endpoint wipes the stored login and
 * opens LoginActivity.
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
import aldafen.com.cangshu.bean.FriendRecordInfo;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.personal.MyInfoHomePageActivity;
import aldafen.com.cangshu.ui.adapter.FriendRecord2Adpater;
import aldafen.com.cangshu.ui.adapter.FriendRecordAdpater;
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

/**
 * Screen with two tabs, a star-based list and a leaderboard, that share one RecyclerView; each tab
 * has its own offset (offset, winOffset) and keeps its own adapter once built, so switching back
 * reuses it without a new request.
 */
@ContentView(R.layout.activity_record)
public class RecordActivity extends ActivityDirector {

    @ViewInject(R.id.rcFriendThroughList)
    RecyclerView rcFriendThroughList;
    @ViewInject(R.id.tvLevel)
    TextView tvLevel;
    @ViewInject(R.id.tvWin)
    TextView tvWin;
    @ViewInject(R.id.vLevel)
    View vLevel;
    @ViewInject(R.id.vWin)
    View vWin;
    /**
     * Paging position of the star list sent to the server; load-more adds 10 to it and a first tab
     * load resets it to 0. The 胜场 tab pages with winOffset the same way.
     */
    int offset = 0;
    int winOffset = 0;

    /**
     * Page size sent as limit to both endpoints; a reply with fewer rows than this is treated as
     * the last page. The load-more steps and the rollback methods add or subtract a literal 10
     * rather than this field, so the two must be changed together.
     */
    int limit = 10;

    Boolean err = false;

    /**
     * Holds only the rows of the most recent star-list reply; Alllist collects the rows of every
     * page.
     */
    private List<FriendRecordInfo> list;

    private FriendRecordAdpater starAdapter;

    private FriendRecord2Adpater winAdapter;
    /**
     * Every leaderboard row received so far, in arrival order; the avatar click handler in
     * setWinAdapter looks up the row id here by adapter position.
     */
    private List<FriendChallenge> AllfriendChallengeslist;
    private List<FriendRecordInfo> Alllist;
    /**
     * Total row count from the latest reply of either endpoint; both fetches overwrite it.
     */
    int total;

    private List<FriendChallenge> friendChallengeslist;

    @Override
    public void showView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Alllist = new ArrayList<>();
        AllfriendChallengeslist = new ArrayList<>();
        // A RecyclerView lays out nothing until it has a layout manager, so this must be set
        // before either tab's adapter is attached.
        rcFriendThroughList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void showTitle() {
        initTitle("好友排行", true);
    }

    @Override
    public void getDataNet() {
        // Only the star list is fetched at start; the leaderboard is first requested when its tab
        // is clicked.
        getFriendRecord();
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void updateUI(Object objValue, Enum key) {

    }

    @OnClick({R.id.llLevel, R.id.llWin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llLevel:  //等级
                // Highlights the chosen tab's label and underline and dims the other tab.
                tvLevel.setTextColor(getResources().getColor(R.color.main_color));
                tvWin.setTextColor(getResources().getColor(R.color.text_222));
                vLevel.setVisibility(View.VISIBLE);
                vWin.setVisibility(View.INVISIBLE);
                // A tab whose adapter already exists is swapped back in with its loaded rows and
                // paging state. Only a tab that was never loaded resets its offset and fetches
                // page one.
                if (starAdapter != null) {
                    rcFriendThroughList.setAdapter(starAdapter);
                } else {
                    offset = 0;
                    getFriendRecord();
                }
                break;
            case R.id.llWin:
                tvLevel.setTextColor(getResources().getColor(R.color.text_222));
                tvWin.setTextColor(getResources().getColor(R.color.main_color));
                vLevel.setVisibility(View.INVISIBLE);
                vWin.setVisibility(View.VISIBLE);
                if (winAdapter != null) {
                    rcFriendThroughList.setAdapter(winAdapter);
                } else {
                    winOffset = 0;
                    getLeaderBoard();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the generated RecordActivity_ViewBinding, which wires clicks on llLevel and
        // llWin to onClick; its lookup of those views throws if they are not in the window yet.
        ButterKnife.bind(this);
    }

    public void getFriendRecord() {
        // Fetches one page of the star list at the current offset. The reply is read as code, msg
        // and data holding rows and total. Code 0 with data fills the list, 401 ends the session,
        // and any other code shows msg as a toast and undoes a pending load-more.
        OkGo.<String>post("https://service.example/hamster-api/api/book/findListByStar")
                .params("token", APP.getInstance().getAccess_token())
                .params("offset", offset)
                .params("limit", limit)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jobj = JSONObject.parseObject(response.body());
                        String message = jobj.getString("msg");
                        int code = jobj.getIntValue("code");
                        if (code == 0) {
                            // A code-0 reply without data is ignored, so the tab stays as it was.
                            JSONObject record = jobj.getJSONObject("data");
                            if (record != null) {
                                JSONArray data = record.getJSONArray("rows");
                                err = true;
                                total = record.getIntValue("total");
                                // The rows array is serialized back to text and parsed as a list
                                // of FriendRecordInfo.
                                list = JSONArray.parseArray(data.toString(), FriendRecordInfo.class);
                                setAdapter(list);
                            }
                        } else if (code == 401) {  //token过期
                            // Clears the saved user and the in-memory user and token, closes every
                            // activity tracked by ActivityCollector and then opens LoginActivity.
                            UserManage.getInstance().clearAll(RecordActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        } else {
                            showShortToast(message);
                            recordLoadFail();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport failure takes the same rollback path as a server error, but
                        // shows no toast.
                        recordLoadFail();
                    }
                });

    }

    /**
     * Undoes the +10 that the load-more runnable applied before the failed request, so the next
     * load-more asks for the same page again. For example, a request at offset 20 fails, offset
     * drops back to 10, and the retry raises it to 20 again. A failed first page (offset 0)
     * changes nothing.
     */
    private void recordLoadFail() {
        if (offset > 0 && starAdapter != null) {
            offset = offset - 10;
            starAdapter.loadMoreFail();
        }
    }

    private void setAdapter(final List<FriendRecordInfo> list) {
        // Every page, including the first, is appended to Alllist.
        Alllist.addAll(list);
        // Offset 0 marks a first page: the adapter is built once, or its rows are replaced with
        // setNewData if it already exists. Offset only rises above 0 through the load-more
        // listener, which is registered after starAdapter is built.
        if (offset == 0) {
            if (starAdapter == null) {
                starAdapter = new FriendRecordAdpater(RecordActivity.this, R.layout.itemfriendrecord, list);
                starAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        //网络加载更多
                        rcFriendThroughList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                offset = offset + 10;
                                getFriendRecord();
                            }
                        }, 200);

                    }
                }, rcFriendThroughList);
                rcFriendThroughList.setAdapter(starAdapter);
            } else {
                starAdapter.setNewData(list);
            }
        } else {
            // A later page is appended in both branches. A short page, for example 7 rows with
            // limit 10, calls loadMoreEnd(true), which stops load-more and hides its footer. A
            // full page calls loadMoreComplete, so further scrolling can request the next page.
            if (list.size() < limit && starAdapter != null) {
                starAdapter.addData(list);
                starAdapter.loadMoreEnd(true);
            } else {
                starAdapter.addData(list);
                starAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * 好友排行
     */
    public void getLeaderBoard() {
        // Same request fields as getFriendRecord, built as HttpParams, with an extra fixed type of
        // 0 and winOffset as the offset.
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", APP.getInstance().getAccess_token());
        httpParams.put("type", 0);
        httpParams.put("offset", winOffset);
        httpParams.put("limit", limit);

        OkGo.<String>post("https://service.example/hamster-api/api/book/getLeaderBoard")
                .params(httpParams)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jobj = JSONObject.parseObject(response.body());
                        String message = jobj.getString("msg");
                        int code = jobj.getIntValue("code");
                        if (code == 0) {
                            JSONObject record = jobj.getJSONObject("data");
                            if (record != null) {
                                JSONArray data = record.getJSONArray("rows");
                                total = record.getIntValue("total");
                                // Leaderboard rows are parsed as FriendChallenge objects.
                                friendChallengeslist = JSONArray.parseArray(data.toString(), FriendChallenge.class);
                                setWinAdapter(friendChallengeslist);
                            }
                        } else if (code == 401) {  //token过期
                            UserManage.getInstance().clearAll(RecordActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        } else {
                            showShortToast(message);
                            winLoadFail();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Unlike the star tab, a transport failure here also shows a toast.
                        showShortToast("网络请求失败");
                        winLoadFail();
                    }
                });

    }

    /**
     * Same rollback as recordLoadFail, applied to winOffset and winAdapter.
     */
    private void winLoadFail() {
        if (winOffset > 0 && winAdapter != null) {
            winOffset = winOffset - 10;
            winAdapter.loadMoreFail();
        }
    }

    private void setWinAdapter(final List<FriendChallenge> list) {
        // Pages are appended in arrival order; the avatar click below reads rows from this list by
        // position.
        AllfriendChallengeslist.addAll(list);
        if (winOffset == 0) {
            if (winAdapter == null) {
                winAdapter = new FriendRecord2Adpater(RecordActivity.this, R.layout.itemfriendrecord2, list);
                winAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            // Only a click on the avatar child view opens a profile; the row's id
                            // is passed as a string extra named id.
                            case R.id.imgFriendIcon:
                                Intent intent = new Intent(RecordActivity.this, MyInfoHomePageActivity.class);
                                intent.putExtra("id", AllfriendChallengeslist.get(position).getId() + "");
                                startActivity(intent);
                                break;
                        }
                    }
                });
                winAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        //网络加载更多
                        rcFriendThroughList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Same deferred step as the star tab: winOffset is raised before
                                // getLeaderBoard reads it.
                                winOffset = winOffset + 10;
                                getLeaderBoard();
                            }
                        }, 200);

                    }
                }, rcFriendThroughList);
                rcFriendThroughList.setAdapter(winAdapter);
            } else {
                winAdapter.setNewData(list);
            }
        } else {
            // As on the star tab, a page shorter than limit ends load-more and hides its footer,
            // and a full page lets the next load-more fire.
            if (list.size() < limit && winAdapter != null) {
                winAdapter.addData(list);
                winAdapter.loadMoreEnd(true);
            } else {
                winAdapter.addData(list);
                winAdapter.loadMoreComplete();
            }
        }
    }
}
