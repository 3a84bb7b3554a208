/*
 * Shows a strip of category tabs and a paged list of entries, both fetched over HTTP. getDataNet
 * starts two independent requests: one fills FenleiOneAdapter's horizontal tab strip, and the
 * other loads rows by limit and offset into FindAdapter, filtered by the selected category id when
 * one is set. Pull-to-refresh and a tab tap both clear allList, bump listGeneration and reset
 * offset to 0 before requesting again. Load-more adds pageSize to offset after a one-second delay.
 * Each list request captures listGeneration, so rows from a request issued before a reset are
 * dropped, and a 401 from either endpoint clears the stored login and opens the login screen.
 */
package aldafen.com.cangshu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.FragmentDirector;
import aldafen.com.cangshu.bean.FindList;
import aldafen.com.cangshu.bean.FindType;
import aldafen.com.cangshu.ui.activity.find.FindDetailActivity;
import aldafen.com.cangshu.ui.activity.find.IntelFindActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.FindAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.RecycleViewDivider;
import aldafen.com.cangshu.utils.UserManage;
import aldafen.com.cangshu.widget.CustomSGLayoutManager;
import aldafen.com.cangshu.widget.MySwipeRefreshLayout;
import aldafen.com.cangshu.widget.WrapContentLinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_find)
public class FindFragment extends FragmentDirector implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @ViewInject(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.tv_no_data)
    TextView noData;

    @ViewInject(R.id.srl_layout)
    MySwipeRefreshLayout refreshLayout;

    /**
     * Created on the first successful category response and reused after that; onClick calls it
     * directly, so it is non-null only once the strip has loaded.
     */
    FenleiOneAdapter fenleiOneAdapter;

    /**
     * Category list whose index 0 holds null, so adapter positions and list indices match.
     */
    List<FindType> listType;

    @ViewInject(R.id.listview)
    RecyclerView listView;

    FindAdapter findAdapter;

    /**
     * Row offset sent as the offset parameter; 0 marks a first-page request in setAdapter.
     */
    int offset;

    String token;

    List<FindList> allList;

    /**
     * Set true on a successful list page and false on any list failure.
     */
    Boolean err;

    private static final int pageSize = 10;

    /**
     * The server's total row count from the latest accepted page.
     */
    private int total;

    /**
     * Index of the highlighted tab, read by FenleiOneAdapter when binding and updated in onClick;
     * 0 is the all-categories tab.
     */
    int mCurrentPos;

    /**
     * Category id sent as the type filter; null omits the parameter, so the list is unfiltered.
     */
    Integer type;

    /**
     * Reset to 0 on refresh and tab change; setAdapter uses it for the empty-state check.
     */
    int page = 0;

    /**
     * Request epoch. It is incremented on every reset, and callbacks compare their captured value
     * with it to discard stale results.
     */
    int listGeneration;

    @Override
    public void initData() {
        // Every request built later sends the token captured here.
        token = APP.getInstance().getAccess_token();
        allList = new ArrayList<FindList>();
    }

    // 初始化布局（R.layout.x）上的View
    @Override
    public void initView() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // Vertical entry list with a divider between rows; the category strip is configured
        // separately below.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.color999)));
        // Horizontal manager for the tab strip; smoothScrollToPosition in onClick goes through it
        // with the speed ratio applied.
        CustomSGLayoutManager manager = new CustomSGLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        manager.setSpeedRatio(0.82);
        listView.setLayoutManager(manager);
    }

    // 刷新标题
    @Override
    public void showTitle() {
        initTitle("发现", false);
    }

    // 获取网络数据
    @Override
    public void getDataNet() {
        // The two requests run concurrently and either may finish first; they share no state
        // besides token.
        getFindTitle();
        getFindList();
    }

    // 获取本地数据
    @Override
    public void getDataLoc() {

    }

    @Override
    public Object getValue(Enum e) {
        return null;
    }

    @Override
    public void onNetChange() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showView() {

    }

    // 更新UI
    @Override
    public void updateUI(Object data, Enum requestId) {

    }

    /**
     * Fetches one page of pageSize rows starting at offset. Callers must set offset (and type)
     * before calling, because the parameters are read at call time.
     */
    private void getFindList() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("limit", pageSize);
        params.put("offset", offset);
        if (type != null) {
            params.put("type", type);
        }
        Log.d("Requested", "page is " + page);
        // Captured before the asynchronous call so the callbacks can tell whether a refresh or tab
        // change happened meanwhile.
        final int generation = listGeneration;
        client.get(getActivity(), "https://api.service.example/hamster-api/api/info/list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String body = new String(responseBody);
                JSONObject object = JSONObject.parseObject(body);
                Log.d("onSuccess", "onSuccess: " + body);
                int code = object.getIntValue("code");
                if (code == 0) {
                    // The generation check applies only to accepted data; 401 and error-message
                    // handling still run for stale requests.
                    if (generation != listGeneration) {
                        return;
                    }
                    err = true;
                    JSONObject jsonObject = object.getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    // getInteger returns a boxed value, so a missing total would fail on unboxing
                    // into the int field.
                    total = jsonObject.getInteger("total");
                    List<FindList> list = JSONArray.parseArray(jsonArray.toString(), FindList.class);
                    Log.d("onSuccess", "onSuccess: " + err + "  " + list.size() + "  " + offset);
                    refreshLayout.setRefreshing(false);
                    setAdapter(list);
                } else if (code == 401) {
                    UserManage.clearAll(getActivity());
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
                showShortToast(error.getMessage() + statusCode);
                err = false;
                // A stale failure only shows the toast; it must not touch the refresh indicator or
                // the offset of the newer request.
                if (generation == listGeneration) {
                    refreshLayout.setRefreshing(false);
                    // Rolls the offset back so the next load-more retries the same page. For
                    // example, a failed request at offset 20 restores 10, and the retry adds
                    // pageSize to reach 20 again.
                    if (offset != 0 && findAdapter != null) {
                        offset = offset - pageSize;
                        findAdapter.loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * Loads the category names. It resets nothing in the list, so a repeated call only swaps the
     * tab data.
     */
    private void getFindTitle() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        client.get(getActivity(), "https://api.service.example/hamster-api/api/info/infoType", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String body = new String(responseBody);
                JSONObject object = JSONObject.parseObject(body);
                int code = object.getIntValue("code");
                if (code == 0) {
                    JSONArray jsonArray = object.getJSONArray("data");
                    listType = JSONArray.parseArray(jsonArray.toString(), FindType.class);
                    // The leading null stands for the all-categories tab; onBindViewHolder never
                    // reads it and onClick skips it at position 0.
                    listType.add(0, null);
                    if (fenleiOneAdapter == null) {
                        fenleiOneAdapter = new FenleiOneAdapter(getActivity(), listType, FindFragment.this);
                        listView.setAdapter(fenleiOneAdapter);
                    } else {
                        fenleiOneAdapter.setNewData(listType);
                    }
                } else if (code == 401) {
                    UserManage.clearAll(getActivity());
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
                showShortToast(error.getMessage() + statusCode);
            }
        });
    }

    /**
     * Stores the given position in the arguments bundle; nothing in this class reads it back.
     */
    public static FindFragment instantiation(int position) {
        FindFragment fragment = new FindFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hides the fragment's root view while its menu is not visible. getView is null before the
     * view is created, hence the check.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (this.getView() != null) {
            this.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A full reset: the accumulated rows, the epoch and the paging cursor all return to the first
     * page while the current type filter is kept.
     */
    @Override
    public void onRefresh() {
        allList.clear();
        // Invalidates pending load-more callbacks and in-flight list responses from before the
        // refresh.
        listGeneration++;
        page = 0;
        offset = 0;
        getFindList();
    }

    /**
     * A load-more listener that pages by page number instead of by offset. setAdapter installs its
     * own anonymous listener instead of this one.
     */
    class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested() {
            Log.d("onLoadMoreRequested", "page is " + page);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Derives offset from page. For example, page 2 gives offset 20.
                    page = page + 1;
                    offset = page * pageSize;
                    getFindList();
                }
            }, 1000L);
        }
    }

    private void setAdapter(List<FindList> list) {
        // allList mirrors the adapter rows, so it must be cleared before every first-page request
        // (refresh and tab change do this).
        allList.addAll(list);
        // The empty view appears only when a first page comes back with no rows; an empty later
        // page falls through to the append branch.
        if (allList.size() == 0 && page == 0) {
            noData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            return;
        } else {
            noData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // A first page either creates the adapter with its listeners or replaces its rows; later
        // pages append.
        if (offset == 0) {
            if (findAdapter == null) {
                findAdapter = new FindAdapter(R.layout.item_shouye_find, list);
                findAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // Captured when load-more fires, so a refresh or tab change during the
                        // one-second delay cancels this request.
                        final int generation = listGeneration;
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (generation != listGeneration) {
                                    return;
                                }
                                offset = offset + pageSize;
                                getFindList();
                            }
                        }, 1000L);
                    }
                }, mRecyclerView);
                // Opens a detail screen chosen by content type 1 or 0, passing the row serialized
                // in the bundle; any other type does nothing.
                findAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        FindList bean = (FindList) adapter.getData().get(position);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("findBean", bean);
                        if (bean.getContentType() == 1) {//智能发现详情
                            skipIntent(IntelFindActivity.class, bundle);
                        } else if (bean.getContentType() == 0) {//普通发现详情
                            skipIntent(FindDetailActivity.class, bundle);
                        }

                    }
                });
                mRecyclerView.setAdapter(findAdapter);
            } else {
                findAdapter.setNewData(list);
            }
        } else {
            // A short page means the server has no more rows. With 23 rows, offsets 0, 10 and 20
            // return 10, 10 and 3 rows, and the 3-row page ends loading.
            if (list.size() < pageSize && findAdapter != null) {
                findAdapter.addData(list);
                findAdapter.loadMoreEnd();
            } else {
                findAdapter.addData(list);
                findAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * Binds one button per category. Each button carries its position as a tag and forwards clicks
     * to the listener given at construction, which is this fragment.
     */
    public class FenleiOneAdapter extends RecyclerView.Adapter<FenleiOneAdapter.Holder> {
        private List<FindType> datas;
        private Context context;
        private LayoutInflater inflater;
        private View.OnClickListener listener;

        public FenleiOneAdapter(Context context, List<FindType> datas, View.OnClickListener listener) {
            this.datas = datas;
            this.context = context;
            this.listener = listener;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the item's root layout parameters from XML are not
            // applied against the RecyclerView.
            return new Holder(inflater.inflate(R.layout.item_top, null));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Position 0 gets a fixed label; every other position reads its FindType name.
            if (position == 0) {
                holder.word_tv.setText("全部");
            } else {
                FindType type = datas.get(position);
                holder.word_tv.setText(type.getName());
            }
            // Highlight depends on the fragment's mCurrentPos, so a full notifyDataSetChanged is
            // needed after the selection changes.
            if (mCurrentPos == position) {
                holder.word_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.faxian_fenlei));
                holder.word_tv.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.word_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.d2));
                holder.word_tv.setTextColor(getResources().getColor(R.color.text_black_color));
            }
            // onClick reads this tag back as an int to know which tab was tapped.
            holder.word_tv.setTag(position);
            holder.word_tv.setOnClickListener(listener);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            public Holder(View view) {
                super(view);
                word_tv = view.findViewById(R.id.sort_btn);
            }

            Button word_tv;

        }

        /**
         * Replaces the list reference and redraws all rows; callers pass a list that already holds
         * the leading null.
         */
        public void setNewData(List<FindType> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }
    }

    /**
     * Handles tab taps: it scrolls the strip, changes the filter, then reloads the first page.
     */
    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (v.getId() == R.id.sort_btn) {
            // Tapping tab 1 scrolls to the start. Further right, the strip scrolls one step past
            // the tapped tab in the direction of travel: moving from 2 to 5 scrolls to 6, and
            // moving from 5 to 3 scrolls to 2.
            if (position == 1) {
                listView.smoothScrollToPosition(0);
            } else if (position > 1 && mCurrentPos < position) {//判断是上滚还是下滚,往下滚动
                listView.smoothScrollToPosition(position + 1);
            } else if (position > 1 && mCurrentPos > position) {//向上滚动
                listView.smoothScrollToPosition(position - 1);
            }
            mCurrentPos = position;
            // Position 0 clears the filter; any other position uses that category's id from
            // listType.
            if (position != 0) {
                type = listType.get(position).getId();
                Log.d("onClick", "onClick: " + type);
            } else {
                type = null;
                Log.d("onClick", "onClick: " + type);
            }
            // Redraws the strip so the old tab loses and the new tab gains the highlight.
            fenleiOneAdapter.notifyDataSetChanged();
            // Same reset as onRefresh, so rows of the previous category are neither kept nor
            // appended to.
            allList.clear();
            listGeneration++;
            page = 0;
            offset = 0;
            getFindList();
        }
    }
}
