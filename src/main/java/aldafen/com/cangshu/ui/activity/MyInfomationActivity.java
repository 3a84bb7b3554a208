/*
 * Shows the signed-in user's own information items as a paged list with pull-to-refresh, load-more
 * and swipe-to-delete. getDataNet calls getMyInformation, which fetches one page by limit and
 * offset, and a successful answer is parsed into InfoMartion rows and passed to setAdapter, which
 * appends them to allList. setAdapter builds the adapter on the first non-empty result and
 * afterwards only tells it to redraw. The state allList, offset, page, total and mAdapter is
 * shared: load-more advances offset, and onRefresh resets everything and drops the adapter so the
 * next answer builds a new one. A 401 code from the list or the delete request clears the stored
 * login and opens the login screen.
 */
package aldafen.com.cangshu.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.InfoMartion;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.find.FindDetailActivity;
import aldafen.com.cangshu.ui.activity.find.IntelFindActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.MyInfomationAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_infomation)
public class MyInfomationActivity extends ActivityDirector implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Row count the server reports for the whole list, taken from data.total of the latest
     * successful answer.
     */
    int total;
    @ViewInject(R.id.titleImg)
    ImageView titleImg;
    @ViewInject(R.id.no_data)
    TextView no_data;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.rcMyInformationList)
    SwipeMenuRecyclerView rcMyInformationList;
    /*每页加载条数*/
    private static final int pageSize = 10;
    /*起始偏移*/
    private int offset = 0;
    /**
     * Number of pages requested beyond the first; offset is always set to page * pageSize when it
     * advances.
     */
    private int page = 0;
    private MyInfomationAdapter adapter;
    private List<String> list;
    /**
     * Id of the row picked in the swipe menu, written just before Deleteinfo sends it to the
     * server.
     */
    private int InfomationId;
    /**
     * Every row loaded so far across all pages, in server order; the swipe menu and item clicks
     * both index into it by adapter position.
     */
    List<InfoMartion> allList;
    /**
     * Stays null until the first non-empty page arrives and is set back to null on refresh;
     * setAdapter uses that null to choose between building an adapter and redrawing the current
     * one.
     */
    MyInfomationAdapter mAdapter;

    /**
     * Sets up the list once: a vertical layout, white dividers, a right-side delete menu, and a
     * menu click that removes the row from allList and asks the server to delete it.
     */
    @Override
    public void initData() {
        list = new ArrayList<>();
        allList = new ArrayList<>();
        rcMyInformationList.setLayoutManager(new LinearLayoutManager(this));
        // 菜单创建器
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

                int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
                int height = getResources().getDimensionPixelSize(R.dimen.dp_22);
                SwipeMenuItem deleteItem = new SwipeMenuItem(MyInfomationActivity.this)
                        .setBackground(R.color.bgfa273)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(deleteItem);// 各种文字和图标属性设置
            }
        };
        // A row only reveals its menu; full swipe-to-dismiss is turned off, so rows leave the list
        // only through the delete item.
        rcMyInformationList.setItemViewSwipeEnabled(false);
        rcMyInformationList.setLayoutManager(new LinearLayoutManager(this));
        rcMyInformationList.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.white)));
        // 菜单创建器。
        rcMyInformationList.setSwipeMenuCreator(swipeMenuCreator);
        // 菜单点击监听。
        rcMyInformationList.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // The adapter position is used as an index into allList; the id is read before the
                // row is removed, since after removal the same index names the next row.
                InfomationId = allList.get(menuBridge.getAdapterPosition()).getId();
                allList.remove(menuBridge.getAdapterPosition());
                // The row is removed locally before the server answers; the list is redrawn
                // when the server answers (except 401); a failed request leaves the row gone from
                // allList but still drawn.
                Deleteinfo();
            }
        });
    }

    @Override
    public void getDataLoc() {

    }

    /**
     * Every network load goes through getMyInformation with whatever offset is current, so
     * load-more moves offset before calling here.
     */
    @Override
    public void getDataNet() {
        getMyInformation();
    }

    /**
     * Pull-to-refresh calls onRefresh on this activity.
     */
    @Override
    public void initView() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //设置刷新时动画的颜色，可以设置4个
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void updateUI(Object object, Enum num) {

    }

    @Override
    public void showView() {

    }

    @Override
    public void showTitle() {
        initTitle("我的资讯", true);
    }

    @Override
    public Object getValue(Enum num) {
        return null;
    }

    /**
     * Requests one page of pageSize items from the current offset, authenticated by the stored
     * access token.
     */
    public void getMyInformation() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());//用户的token
        params.put("limit", pageSize);//每次加载的条数
        params.put("offset", offset);//每页开始的下标
        // Success is judged by the code field in the JSON body rather than the HTTP status: 0
        // carries data.rows and data.total, 401 means the token was refused, and any other code
        // shows the server's msg.
        client.get(this, "https://api.example/hamster-api/api/info/getMyInformation", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The spinner is stopped first on every answer, whatever code follows.
                mSwipeRefreshLayout.setRefreshing(false);
                String response = new String(responseBody);
                Log.d("onSuccess", "onSuccess: " + response);
                JSONObject object = JSONObject.parseObject(response);
                int code = object.getIntValue("code");
                if (code == 0) {
                    JSONObject object1 = object.getJSONObject("data");
                    JSONArray jsonArray = object1.getJSONArray("rows");
                    // total tells load-more when every row has arrived.
                    total = object1.getIntValue("total");
                    // rows is turned back into a JSON string and parsed again as a typed list of
                    // InfoMartion.
                    setAdapter(JSONArray.parseArray(jsonArray.toString(), InfoMartion.class));
                } else if(code==401){
                    // On 401 the saved user, user info and token are cleared, every activity held
                    // by ActivityCollector is finished, and the login screen is opened.
                    UserManage.getInstance().clearAll(MyInfomationActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class,false);
                }
                else {
                    showShortToast(object.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A transport failure only stops the spinner; offset and page keep their values
                // and allList is unchanged.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Adds one page of rows to allList, then switches between the list and the no-data text and
     * either builds the adapter with its click and load-more listeners or redraws the adapter that
     * already exists.
     */
    private void setAdapter(final List<InfoMartion> infoMartions) {
        allList.addAll(infoMartions);
        // Only an empty first page (offset 0) shows the no-data text; an empty later page leaves
        // the list showing the rows already loaded.
        if (infoMartions.size() == 0 && offset == 0) {
            no_data.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            return;
        } else {
            no_data.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (mAdapter==null) {
            mAdapter = new MyInfomationAdapter(this, R.layout.itemmyinfo, allList);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {//详情
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Log.d("onItemClick", "onItemClick: " + allList.get(position).getIfPut());
                    // Only rows whose ifPut is 0 open; any other value shows a taken-down notice.
                    // Content type 1 opens IntelFindActivity, 0 opens FindDetailActivity, and any
                    // other type does nothing.
                    if (allList.get(position).getIfPut() == 0) {
                        Bundle bundle = new Bundle();
                        // The whole row object goes to the detail screen under the key
                        // InfoMartion.
                        bundle.putSerializable("InfoMartion", allList.get(position));
                        if (allList.get(position).getContentType() == 1) {//1:奇闻轶事
                            skipIntent(IntelFindActivity.class, bundle);
                        } else if (allList.get(position).getContentType() == 0) {//0：常规
                            skipIntent(FindDetailActivity.class, bundle);
                        }
                    } else {
                        showShortToast("该条资讯已下架");
                    }
                }
            });
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // More rows are fetched while allList holds fewer than the server's total.
                    if (allList.size() < total) {
                        if (mAdapter != null) {
                            // Example: with pageSize 10, the second load-more sets page to 2 and
                            // offset to 20, so the request asks for 10 rows starting at index 20.
                            page++;
                            offset = page * pageSize;
                            getDataNet();
                        }
                    }
                    // The 200 ms delay lets the end or complete state be set after the request
                    // above has started; setAdapter shows the new rows when they arrive.
                    rcMyInformationList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Both branches check mAdapter, so nothing happens once a refresh has
                            // dropped it.
                            if (allList.size() >= total && mAdapter != null) {
                                mAdapter.loadMoreEnd();
                            } else if (mAdapter != null) {
                                mAdapter.loadMoreComplete();
                            }
                        }
                    }, 200);

                }

            });
            rcMyInformationList.setAdapter(mAdapter);

        } else {
            // The new rows were already appended to allList above, so the existing adapter is only
            // told to redraw.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts over from the first page: offset and page go to zero, the rows are cleared and the
     * old adapter redrawn empty, then mAdapter is dropped so the next successful answer builds a
     * new adapter with fresh listeners.
     */
    @Override
    public void onRefresh() {
        offset = 0;
        page = 0;
        allList.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        mAdapter = null;
        getMyInformation();
    }

    /**
     * Sends the id held in InfomationId with the token; the callback is bound to this activity and
     * the request is tagged with it. Codes 0 and any code other than 401 both redraw the list, and
     * the latter also shows the server's msg.
     */
    public void Deleteinfo() {
        OkGo.<String>post("https://api.example/hamster-api/api/info/deleteMyInformation")
                .params("token", APP.getInstance().getAccess_token())
                .params("id", InfomationId)
                .tag(this)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.body());
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getIntValue("code");
                        if (code == 0) {
                            mAdapter.notifyDataSetChanged();
                        } else if (code==401){
                            UserManage.getInstance().clearAll(MyInfomationActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class,false);
                        }
                        else {
                            mAdapter.notifyDataSetChanged();
                            showShortToast(msg);
                        }
                    }
                });
    }
}
