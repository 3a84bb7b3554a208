/*
 * Shows a list of activities under a horizontal strip of category chips. getDataNet fetches the
 * categories and the first page of the list. Tapping a chip, pulling to refresh or resuming resets
 * offset to 0 and reloads, while the adapter's load-more callback advances offset by pageSize and
 * fetches the next page. Each result goes through setAdapter, which replaces the rows at offset 0
 * and appends them otherwise. listGeneration is bumped on every reset and captured by each list
 * request, so answers meant for an older list are dropped. A server code of 401 from either
 * request signs the user out and opens the login screen.
 */
package aldafen.com.cangshu.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.FragmentDirector;
import aldafen.com.cangshu.bean.ActList;
import aldafen.com.cangshu.bean.ActType;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.personal.HuodongActivity;
import aldafen.com.cangshu.ui.adapter.HuodongAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;
import aldafen.com.cangshu.widget.CustomSGLayoutManager;
import aldafen.com.cangshu.widget.MySwipeRefreshLayout;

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

/**
 * 研学活动
 */
@ContentView(R.layout.fragment_huodong)
public class HuodongFragment extends FragmentDirector implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * The chip strip, fed by FenleiOneAdapter; mRecyclerView below holds the activity rows.
     */
    @ViewInject(R.id.listview)
    RecyclerView listView;  //分类列表
    @ViewInject(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.srl_layout)
    MySwipeRefreshLayout refreshLayout;
    /**
     * Shown in place of mRecyclerView when a first load comes back with no rows.
     */
    @ViewInject(R.id.tv_no_data)
    TextView noData;
    HuodongAdapter huodongAdapter;

    int page = 0;
    private static final int pageSize = 10;
    /**
     * Row offset of the next list request, in steps of pageSize: 0 for the first page, 10 for the
     * second, 20 for the third. It is reset to 0 on refresh and on a chip tap, and onListFailed
     * steps it back after a failed load-more.
     */
    int offset;
    Bundle bundle;
    Boolean err;

    String token;

    /**
     * Categories from the server with a null entry at index 0 for 全部, so chip position n maps
     * straight to listType.get(n).
     */
    List<ActType> listType;
    /**
     * Holds every row loaded so far in the current category. It is cleared whenever the adapter
     * data is replaced.
     */
    List<ActList> allList; //活动列表集合

    /**
     * Position of the highlighted chip; an int field starts at 0, so 全部 is highlighted at first.
     */
    int mCurrentPos;
    int total;
    /**
     * Bumped by onRefresh and onClick. Each list request and each delayed load-more keeps the
     * value it saw, and a mismatch later means the list was reset in between. Example: a request
     * goes out at 3, the user taps a chip (now 4), and the old answer arrives carrying 3 and is
     * ignored.
     */
    int listGeneration;
    @Override
    public void initData() {
        // The token is read only here, and both requests send this copy.
        token = APP.getInstance().getAccess_token();
        allList = new ArrayList<>();
        // Non-null when the fragment was made through instantiation; showTitle branches on it.
        bundle = getArguments();
    }

    @Override
    public void initView() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // A grid of one column, so the rows stack like a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        CustomSGLayoutManager manager = new CustomSGLayoutManager(1, RecyclerView.HORIZONTAL);
        manager.setSpeedRatio(0.82);
        listView.setLayoutManager(manager);
    }

    @Override
    public void showTitle() {
        // The title text is the same either way; only the second initTitle argument depends on
        // whether arguments were given.
        if(bundle != null){
            initTitle("研学活动",true);
        }else{
            initTitle("研学活动",false);

        }
    }



    FenleiOneAdapter fenleiOneAdapter;

    @Override
    public void getDataNet() {
        // The two requests run side by side, and the first list load does not wait for the
        // categories.
        getActivityTitle();
        getActivityList();
    }

    //分类列表
    private void getActivityTitle() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("level", 1);
        client.get(getActivity(), "https://api.example/hamster-api/api/activity/categoryType", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The user may have left the page before the answer came.
                if (getActivity() == null) return;
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    JSONArray rows = jsonObject.getJSONArray("data");
                    // listType is replaced on each success; the chip adapter is created once and
                    // then handed each new list.
                    listType = JSONArray.parseArray(rows.toString(), ActType.class);
                    // 首项占位，对应“全部”
                    listType.add(0, null);
                    if (fenleiOneAdapter == null) {
                        fenleiOneAdapter = new FenleiOneAdapter(getActivity(), listType, HuodongFragment.this);
                        listView.setAdapter(fenleiOneAdapter);
                    }else {
                        fenleiOneAdapter.setNewData(listType);
                    }
                } else if (code == 401) {
                    // Code 401 ends the session: the stored user data, the cached user and the
                    // token are cleared, every tracked activity is finished, and the login screen
                    // opens.
                    UserManage.clearAll(getActivity());
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    String msg = jsonObject.getString("msg");
                    showShortToast(msg);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The toast joins the exception message and the HTTP status with no separator,
                // e.g. a message of "timeout" and status 0 give "timeout0".
                showShortToast(error.getMessage() + statusCode);

            }
        });
    }

    private void getActivityList() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("limit", pageSize);
        params.put("offset", offset);
        // A null category stands for 全部, so the parameter is left out.
        if (category != null) {
            params.put("category", category);
        }
        final int generation = listGeneration;
        client.get(getActivity(), "https://api.example/hamster-api/api/activity/list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    // Only the code-0 branch drops a stale answer before touching any state; the
                    // 401 branch below signs out whichever generation the answer belongs to.
                    if (generation != listGeneration) {
                        return;
                    }
                    err = true;
                    JSONObject object = jsonObject.getJSONObject("data");
                    if (object != null){
                        total = object.getIntValue("total");
                        JSONArray rows = object.getJSONArray("rows");
                        List<ActList> data = JSONArray.parseArray(rows.toString(), ActList.class);
                        refreshLayout.setRefreshing(false);
                        setAdapter(data);
                    }
                } else if (code == 401) {
                    UserManage.clearAll(getActivity());
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    String msg = jsonObject.getString("msg");
                    showShortToast(msg);
                    // Only a failure of the current generation rolls offset back; a stale one
                    // would undo the paging of the newer list.
                    if (generation == listGeneration) onListFailed();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(error.getMessage() + statusCode);
                err = false;
                if (generation == listGeneration) onListFailed();
            }
        });
    }

    /**
     * Stops the refresh indicator. For a load-more (offset > 0) it also steps offset back one page
     * and marks the load as failed, so the next load-more asks for the same rows. Example: loading
     * offset 20 fails, offset goes to 10, and the retry adds pageSize and asks for 20 again. A
     * failed first page keeps offset at 0.
     */
    private void onListFailed() {
        refreshLayout.setRefreshing(false);
        if (offset > 0) {
            offset = offset - pageSize;
            if (huodongAdapter != null) huodongAdapter.loadMoreFail();
        }
    }

    /**
     * 列表展示
     *
     */
    private void setAdapter(List<ActList> data) {
        // Offset 0 means a fresh first page, so the earlier rows are dropped before the new ones
        // are added.
        if (offset == 0) allList.clear();
        allList.addAll(data);
        // The empty view shows only when no rows are loaded at all; an empty later page goes to
        // the append branch instead and closes load-more there.
        if (allList.size() == 0 && page == 0) {
            noData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            if (offset == 0) {
                // The adapter and its listeners are built on the first successful page only; later
                // first pages swap in their rows with setNewData.
                if (huodongAdapter == null) {
                    huodongAdapter = new HuodongAdapter(R.layout.item_huodong, data);
                    huodongAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            // Keeps the generation at the moment load-more fires. If a refresh or
                            // chip tap happens during the 200 ms wait, the run is skipped, so
                            // offset is not pushed past the new first page.
                            final int generation = listGeneration;
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (generation != listGeneration) {
                                        return;
                                    }
                                    offset = offset + pageSize;
                                    getActivityList();
                                }
                            }, 200);
                        }
                    }, mRecyclerView);

                    huodongAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Reads the row from the adapter, which holds what is on screen.
                            ActList bean = (ActList) adapter.getData().get(position);

                            Intent intent = new Intent(getActivity(), HuodongActivity.class);
                            // The tapped row goes to HuodongActivity as the actBean extra; ActList
                            // has to be Serializable or Parcelable for this putExtra call to
                            // compile.
                            intent.putExtra("actBean", bean);
                            startActivity(intent);
                        }
                    });
                    mRecyclerView.setAdapter(huodongAdapter);
                } else {
                    huodongAdapter.setNewData(data);
                }
            } else {
                //加载更多
                if (data.size() < pageSize && huodongAdapter != null) {
                    huodongAdapter.addData(data);
                    huodongAdapter.loadMoreEnd();

                } else {
                    huodongAdapter.addData(data);
                    huodongAdapter.loadMoreComplete();
                }
            }
        }
    }

    //分类一级列表
    public class FenleiOneAdapter extends RecyclerView.Adapter<FenleiOneAdapter.Holder> {
        private LayoutInflater inflater;
        private List<ActType> datas;
        private View.OnClickListener listener;

        public FenleiOneAdapter(Context context, List<ActType> datas, View.OnClickListener listener) {
            this.datas = datas;
            this.listener = listener;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Swaps the list reference and redraws every chip; mCurrentPos is not touched, so the same
         * position stays highlighted.
         */
        public void setNewData(List<ActType> listType) {
            this.datas = listType;
            notifyDataSetChanged();
        }

        @Override
        public FenleiOneAdapter.Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = inflater.inflate(R.layout.item_top, null);

            return new FenleiOneAdapter.Holder(inflate);
        }

        @Override
        public void onBindViewHolder(FenleiOneAdapter.Holder holder, final int position) {
            if (position == 0) {
                holder.word_tv.setText("全部");
            } else {
                ActType type = datas.get(position);
                holder.word_tv.setText(type.getName());
            }
            // The chip at mCurrentPos gets the selected background and white text, and every other
            // chip gets the plain style.
            if (mCurrentPos == position) {//当前选中的背景色
                holder.word_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.faxian_fenlei));
                holder.word_tv.setTextColor(getResources().getColor(R.color.white));

            } else {
                holder.word_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.d2));
                holder.word_tv.setTextColor(getResources().getColor(R.color.text_black_color));

            }
            holder.word_tv.setTag(position);
            holder.word_tv.setOnClickListener(listener);


        }

        @Override
        public int getItemCount() {
            // Counts the null placeholder too, so the strip holds one chip more than the server's
            // category count.
            return datas.size();
        }


        class Holder extends RecyclerView.ViewHolder {
            Button word_tv;

            Holder(View view) {
                super(view);
                word_tv = view.findViewById(R.id.sort_btn);
            }
        }
    }

    /**
     * showTitle only checks whether these arguments exist.
     */
    public static HuodongFragment instantiation(int position) {
        HuodongFragment fragment = new HuodongFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hides the root view while the menu is not visible and shows it again when it is; before the
     * view exists, only super runs.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Starts over at the first page of the current category, since category is left as it is. The
     * generation bump drops any answer or load-more still pending.
     */
    @Override
    public void onRefresh() {
        allList.clear();
        listGeneration++;
        offset = 0;
        getActivityList();

    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    /**
     * Category id sent with the list request; null selects all categories.
     */
    Integer category;

    @Override
    public void onClick(View v) {
        // The tag holds the chip position set in onBindViewHolder.
        int pos = (int) v.getTag();
        if (v.getId() == R.id.sort_btn) {
            // Scrolls one chip past the chosen one in the direction of travel, so the next option
            // comes into view. Position 1 scrolls the strip back to the start; position 0 ("全部")
            // does not scroll.
            if (pos == 1) {
                listView.smoothScrollToPosition(0);
            } else if (pos > 1 && mCurrentPos < pos) {
                listView.smoothScrollToPosition(pos + 1);
            } else if (pos > 1 && mCurrentPos > pos) {
                listView.smoothScrollToPosition(pos - 1);
            }
            mCurrentPos = pos;

            // Position n > 0 reads listType.get(n) because index 0 holds the placeholder, so the
            // first real category sits at chip 1.
            if (pos != 0) {
                category = listType.get(pos).getId();
            } else {
                category = null;
            }
            // Redraws all chips so the old one loses its highlight and the new one gains it, then
            // resets paging and loads the first page of the new category.
            fenleiOneAdapter.notifyDataSetChanged();
            allList.clear();
            listGeneration++;
            page = 0;
            offset = 0;
            getActivityList();

        }

    }

    /**
     * The remaining FragmentDirector hooks have no work in this fragment.
     */
    @Override
    public void setViewClickListener() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void onNetChange() {

    }

    @Override
    public void updateUI(Object dataChangeEntity, Enum anEnum) {

    }

    @Override
    public Object getValue(Enum anEnum) {
        return null;
    }
}
