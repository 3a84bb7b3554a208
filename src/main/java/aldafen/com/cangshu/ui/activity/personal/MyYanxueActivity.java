/*
 * Shows the signed-in user's orders from the getOrder endpoint in a swipe-to-refresh list, ten
 * rows per request, with a two-tab strip that switches the requested type. initData builds the
 * tabs and keeps the shared allList, getDataNet sends getYanxue, and each reply goes through
 * setAdapter into allList, which the single MyYanxueAdapter reads. Tab taps, swipe refresh, a
 * successful cancel and the tkSuccess event reset page and offset to zero and refetch, while
 * load-more raises them. A 401 reply logs the user out and opens the login screen.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.YanXue;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.model.FenleiModel;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.MyYanxueAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.HorizontalListView;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_my_yanxue)
public class MyYanxueActivity extends ActivityDirector implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{
    /**
     * Horizontal strip holding the two category tabs supplied by FenleiOneAdapter.
     */
    @ViewInject(R.id.listview)
    HorizontalListView listView;
    /**
     * Created on the first non-empty reply and kept afterwards; it reads allList directly, so
     * later replies reach it through notifyDataSetChanged.
     */
    MyYanxueAdapter mAdapter;
    /**
     * Rows per request; offset is page times this wherever it is set, so page 2 starts at offset
     * 20.
     */
    private static final int pageSize = 10;
    String token;
    FenleiOneAdapter fenleiOneAdapter;
    /**
     * Index of the selected tab, read by FenleiOneAdapter to pick the highlight; starts at 0,
     * matching the default type of 1.
     */
    int mCurrentPos;
    /**
     * Every row loaded so far for the current type; cleared on tab change, refresh and pause.
     */
    List<YanXue> allList;
    @ViewInject(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.tv_no_data)
    TextView noData;
    @ViewInject(R.id.srl_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Zero-based index of the last page requested.
     */
    int page = 0;
    /**
     * Category sent as the type parameter: 1 for the first tab, 2 for the second.
     */
    int type =1;
    int offset;
    private String TAG= "getYanxue";
    /**
     * onResume rebuilds the tab adapter and list after refreshing, so fenleiOneAdapter must
     * already exist here; ActivityDirector.onCreate calls initData before the first onResume;
     * otherwise the fenleiOneAdapter.notifyDataSetChanged() call below would throw.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fenleiOneAdapter.notifyDataSetChanged();
        // The request is queued before initData runs, but it only reads token and offset when it
        // is built, so the allList that initData keeps is the one the response fills. onPause
        // emptied that list, so paging starts again at the first page.
        page = 0;
        offset = 0;
        getDataNet();
        initData();
    }

    /**
     * Drops the loaded rows and redraws the empty list, then adds this activity to
     * ActivityCollector, whose finishAll runs on a 401 reply.
     */
    @Override
    protected void onPause() {
        super.onPause();
        allList.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        ActivityCollector.addActivity(MyYanxueActivity.this);
    }

    @Override
    public void updateUI(Object bean, Enum viewName) {

    }

    @Override
    public void initData() {
        // The token is read again on each call, so the request sent after a later initData uses
        // the current token.
        token = APP.getInstance().getAccess_token();
        // Created only once so the adapter, which holds this same list, stays bound to it across
        // resumes.
        if (allList == null) allList = new ArrayList<>();
        List tabs = new ArrayList<>();
        // Builds exactly two tabs, ids 0 and 1, in the order the click handler maps to type 1 and
        // type 2.
        for (int i=0;i<2;i++){
            FenleiModel model = new FenleiModel();
            model.id=i;
            if (i==0){
                model.value="已结束的研学";
            }else if (i==1){
                model.value="未开始的研学";
            }
            tabs.add(model);
        }
        // A new tab adapter replaces the previous one each time initData runs, which onResume does
        // on every resume.
        fenleiOneAdapter = new FenleiOneAdapter(this,tabs);
        listView.setAdapter(fenleiOneAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 selects type 1 and position 1 selects type 2; any other position
                // leaves type unchanged.
                mCurrentPos = position;
                if (mCurrentPos==0){
                    type = 1;
                }else if (mCurrentPos==1){
                    type = 2;
                }
                page = 0;
                offset= 0;
                // Clearing before the request keeps rows of the old type out of view while the new
                // first page loads.
                allList.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                // Redraws the tabs so the highlight follows the new mCurrentPos.
                fenleiOneAdapter.notifyDataSetChanged();
                getDataNet();

            }
        });
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; onEvent is delivered only while registered.
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // A one-column grid, which lays the rows out as a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void showTitle() {
        initTitle("我的研学",true);
    }

    @Override
    public void getDataNet() {
        getYanxue();
    }

    @Override
    public void showView() {

    }

    /**
     * Requests one page for the current type using offset and a limit of 10; the values are put
     * into the params now, so changing page or type later does not alter a request already sent.
     */
    private void getYanxue() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token",token);
        params.put("offset",offset);
        params.put("limit",pageSize);
        params.put("type",type);
        client.get(this, "https://api.example/hamster-api/api/center/getOrder", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                JSONObject object = JSONObject.parseObject(s);
                Log.d(TAG, "onSuccess: "+s);
                int code = object.getIntValue("code");
                // Code 0 carries data.rows, parsed into YanXue beans and merged by setAdapter.
                if (code==0){
                    JSONObject info = object.getJSONObject("data");
                    JSONArray array = info.getJSONArray("rows");
                    List<YanXue> datas = JSONArray.parseArray(array.toString(), YanXue.class);
                    refreshLayout.setRefreshing(false);
                    setAdapter(datas);
                }else if (code == 401) {
                    UserManage.getInstance().clearAll(MyYanxueActivity.this);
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
                // A network or HTTP failure only stops the refresh spinner; the list keeps the
                // rows it had.
                refreshLayout.setRefreshing(false);
            }
        });


    }

    /**
     * The first page replaces allList and later pages are appended to it; the adapter is built
     * once over allList and later responses reach it through that shared list.
     */
    private void setAdapter(final List<YanXue> list) {
        // Page 0 replaces the rows, so a first-page reply never stacks on top of rows already
        // shown.
        if (page == 0) allList.clear();
        allList.addAll(list);
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        // The no-data notice appears only for an empty first page; an empty later page leaves the
        // list visible.
        if (allList.size() == 0 && page == 0) {
            noData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            if (mAdapter == null) {
                // The current type is handed to the adapter only here, when it is first created.
                mAdapter = new MyYanxueAdapter(this,R.layout.item_my_yanxue,allList,type,this);
                mAdapter.notifyDataSetChanged();
                mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // A full last page of 10 suggests more rows may exist, so the next offset
                        // is requested; a shorter page asks for nothing further.
                        final boolean hasMore = allList.size() == (page + 1) * pageSize;
                        if (hasMore){
                            if (mAdapter != null) {
                                page++;
                                // Example: after the first full page, page becomes 1 and offset
                                // 10.
                                offset = page*pageSize;
                                getDataNet();
                            }
                        }
                        // The 200 ms delay ends load-more after a short last page and completes it
                        // otherwise.
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!hasMore && mAdapter != null) {
                                    mAdapter.loadMoreEnd();
                                }else{
                                    mAdapter.loadMoreComplete();
                                }

                            }
                        }, 200);
                    }
                });
                mRecyclerView.setAdapter(mAdapter);
            }
        }

    }

    /**
     * Resets to the first page and refetches; also used after a successful cancel and on the
     * tkSuccess event.
     */
    @Override
    public void onRefresh() {
        allList.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        page=0;
        offset=0;
        getDataNet();
    }

    @Override
    public void onClick(View v) {
        // The delete button carries its YanXue row as its view tag.
        if (v.getId()==R.id.btn_delete){
            YanXue item = (YanXue) v.getTag();
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("token",APP.getInstance().getAccess_token());
            params.put("id",item.getId());

            client.post(this, "https://api.example/hamster-api/api/center/cancelOrder", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Any HTTP success reloads from page 0, whatever code the body holds; failures
                    // do nothing.
                    onRefresh();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });

        }

    }
    /**
     * Only a message equal to tkSuccess triggers a reload; TextUtils.equals also accepts a null
     * msg.
     */
    @Subscribe
    public void onEvent(StickyEvent event){
        if(TextUtils.equals(event.msg,"tkSuccess")){
            onRefresh();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Load-more handler that, after 200 ms, advances page, sets offset to page times 10 and
     * fetches, without checking whether the last page was full.
     */
    class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested() {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    page++;
                    offset = page*pageSize;
                    getDataNet();
                }
            }, 200);
        }
    }

    public class FenleiOneAdapter extends BaseAdapter {
        private Context context;
        private List<FenleiModel> datas;
        public FenleiOneAdapter(Context context, List<FenleiModel>  datas) {
            this.datas = datas;
            this.context = context;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final FenleiModel item = datas.get(position);
            final Holder holder = new Holder();
            // Inflates a fresh row on each call, ignoring convertView.
            View rowView = LayoutInflater.from(context).inflate(R.layout.item_top4, null);
            holder.word_tv = rowView.findViewById(R.id.sort_btn);
            rowView.setTag(holder);
            holder.word_tv.setText(item.value);
            // The selected tab gets the haha2 background with white text; the other gets d2 with
            // the normal text color.
            if (mCurrentPos == position) {
                holder.word_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.haha2));
                holder.word_tv.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.word_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.d2));
                holder.word_tv.setTextColor(getResources().getColor(R.color.text_black_color));
            }
            holder.word_tv.setTag(position);
            return rowView;
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list instead of throwing.
            return datas == null ? 0 : datas.size();
        }

        public class Holder {
            Button word_tv;
        }

    }
}
