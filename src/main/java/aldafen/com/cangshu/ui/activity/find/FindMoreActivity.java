/*
 * Shows a paged list of FindList rows filtered by a category picked from a horizontal tab strip.
 * getDataNet starts the chain: getFindTitle loads the categories, fills FenleiOneAdapter and takes
 * the first category's id as type, then getFindList requests a page whose rows setAdapter puts
 * into findAdapter. Paging state is shared through page, offset and allList. Pull-to-refresh and a
 * tab click both reset that state to zero before fetching again, while the adapter's load-more
 * callback advances it. A 401 reply from either request clears the stored login and sends the user
 * to LoginActivity.
 */
package aldafen.com.cangshu.ui.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.FindList;
import aldafen.com.cangshu.bean.FindType;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.FindAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.RecycleViewDivider;
import aldafen.com.cangshu.utils.UserManage;
import aldafen.com.cangshu.widget.CustomSGLayoutManager;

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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_find)
public class FindMoreActivity extends ActivityDirector implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Created on the first non-empty page and reused afterwards; setAdapter replaces or appends
     * its rows depending on page.
     */
    FindAdapter findAdapter;
    @ViewInject(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.srl_layout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.tv_no_data)
    TextView noData;
    /**
     * The horizontal category tab strip, as opposed to mRecyclerView, which holds the article
     * rows.
     */
    @ViewInject(R.id.listview)
    RecyclerView listView;
    /**
     * Zero-based page index; whenever it advances, offset is set to page * pageSize, and both go
     * back to 0 on a reset.
     */
    int page = 0;
    private static final int pageSize = 10;
    String token;
    /**
     * Rows received since the last reset; only its size is read, in setAdapter.
     */
    List<FindList> allList;
    FenleiOneAdapter fenleiOneAdapter;
    List<FindType> listType;
    /**
     * Id of the selected category, sent as the type parameter; it is set only when the category
     * list is non-empty or a tab is clicked.
     */
    Integer type;
int offset;
    /**
     * Index of the highlighted tab, read by FenleiOneAdapter when binding and by onClick to choose
     * the scroll direction.
     */
    int mCurrentPos;
    @Override
    public void showView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void onRefresh() {
        // Clears paging state so setAdapter treats the next reply as page 0 and replaces the
        // adapter's rows instead of appending; the selected category in type is kept.
        allList.clear();
        page = 0;
        offset = 0;
        getFindList();
    }

    @Override
    public void showTitle() {

    }

    @Override
    public void initData() {
        // Both requests read token and setAdapter adds to allList, so these fields have to be
        // filled before any request is sent.
        token = APP.getInstance().getAccess_token();
        allList = new ArrayList<>();
    }

    @Override
    public void initView() {

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // A grid with one span lays the rows out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.color999)));
        ivBack.setVisibility(View.VISIBLE);

        // Horizontal tab strip; onClick scrolls it with smoothScrollToPosition as tabs are chosen.
        CustomSGLayoutManager lm = new CustomSGLayoutManager(1, RecyclerView.HORIZONTAL);
        lm.setSpeedRatio(0.82);
        listView.setLayoutManager(lm);
    }
    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {
        // Only the categories are fetched here; the first article page is requested from
        // getFindTitle's success handler, once type is known.
        getFindTitle();

    }

    @Event({R.id.iv_back, R.id.search_rl})
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.search_rl:
                skipIntent(SearchActivity.class, false);
                break;
        }
    }

    /**
     * Fetches one page of pageSize rows starting at offset for the current type and hands it to
     * setAdapter.
     */
    private void getFindList() {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("limit", pageSize);
        params.put("offset", offset);
        params.put("type", type);
        client.get(this, "https://host.example/hamster-api/api/info/list", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);

                // The reply is read as code plus data.rows, and rows is mapped onto FindList by
                // fastjson.
                JSONObject json = JSONObject.parseObject(str);
                int code = json.getIntValue("code");
                if (code == 0) {
                    JSONObject object = json.getJSONObject("data");
                    JSONArray array = object.getJSONArray("rows");

                    List<FindList> tempList = JSONArray.parseArray(array.toString(), FindList.class);
                    refreshLayout.setRefreshing(false);

                    setAdapter(tempList);

                } else if (code == 401) {
                    //登录失效
                    UserManage.clearAll(FindMoreActivity.this);

                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);

                    // Stored user data is cleared and the in-memory user and token are nulled,
                    // then every activity tracked by ActivityCollector is finished before
                    // LoginActivity is started.
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The toast shows the exception message immediately followed by the status code,
                // with no separator.
                showShortToast(error.getMessage() + statusCode);

            }
        });
    }

    private void getFindTitle() {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("token", token);

        client.get(this, "https://host.example/hamster-api/api/info/infoType", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);

                JSONObject json = JSONObject.parseObject(str);
                int code = json.getIntValue("code");
                if (code == 0) {
                    JSONArray types = json.getJSONArray("data");
                    // The tab adapter is built once with this list; later replies swap the list in
                    // through setNewData.
                    listType = JSONArray.parseArray(types.toString(), FindType.class);
                    if (fenleiOneAdapter == null) {
                        fenleiOneAdapter = new FenleiOneAdapter(FindMoreActivity.this,listType,FindMoreActivity.this);
                        listView.setAdapter(fenleiOneAdapter);
                    } else {
                        fenleiOneAdapter.setNewData(listType);
                    }
                    // Selects the first category by default, then loads its first page; with no
                    // categories type keeps its earlier value.
                    if (listType.size()>0)type = listType.get(0).getId();
                    getFindList();

                } else if (code == 401) {
                    //登录失效
                    UserManage.clearAll(FindMoreActivity.this);

                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);

                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(error.getMessage() + statusCode);

            }
        });
    }


    /**
     * Adds the page to allList, which only decides whether the empty view shows (item clicks read
     * the row from the adapter); allList is cleared when paging restarts.
     */
    private void setAdapter(final List<FindList> list) {
        allList.addAll(list);
        // The empty view appears only when nothing has arrived since the last reset and this is
        // the first page.
        if (allList.size() == 0 && page == 0) {
            noData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Page 0 builds the adapter on first use or replaces its rows; later pages append.
            if (page == 0) {
                if (findAdapter == null) {
                    // The adapter starts from this page's list, not from allList.
                    findAdapter = new FindAdapter(R.layout.item_shouye_find, list);
                    findAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            page = page + 1;
                            // Advancing from page 1 gives page 2 and offset 2 * 10 = 20.
                            offset = page * pageSize;
                            // The next page of the selected category; setAdapter adds it.
                            getFindList();
                        }
                    });
                    findAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Bundle bundle = new Bundle();
                            // The row is read from the adapter, which holds what is on screen.
                            bundle.putSerializable("findBean", (FindList) adapter.getData().get(position));
                            // FindDetailActivity receives the row as a Serializable extra under
                            // the key findBean.
                            Intent intent = new Intent(FindMoreActivity.this, FindDetailActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                    });
                    mRecyclerView.setAdapter(findAdapter);
                } else {
                    // Reached after a refresh or tab change: the old rows are dropped in favour of
                    // the new first page.
                    findAdapter.setNewData(list);
                }

            } else {
                // Later pages are appended to the rows already in the adapter.
                findAdapter.addData(list);
            }
            // A page shorter than pageSize is the last one; a full page lets the next be asked for.
            if (list.size() < pageSize) {
                // With 10 rows per page, a reply of 7 rows ends paging; if the last page is
                // exactly full, the next request returns 0 rows, which are appended as nothing and
                // then end paging.
                findAdapter.loadMoreEnd();
            } else {
                findAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * Same paging step as the load-more listener in setAdapter, run 200 ms later through
     * postDelayed on the list view.
     */
    class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested() {

            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    {
                        page = page + 1;
                        offset = page * pageSize;
                        getFindList();

                    }
                }
            }, 200);
        }
    }

    /**
     * Binds one button per FindType into the tab strip, highlights the tab at the activity's
     * mCurrentPos and sends clicks to the activity's onClick.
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
            // Inflated with no parent, so the inflater does not apply layout params from
            // item_top's root view.
            return new Holder(inflater.inflate(R.layout.item_top, null));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            FindType bean = datas.get(position);
            holder.word_tv.setText(bean.getName());
            // The selected tab gets drawable e4 with white text and the others d2 with black text;
            // every bind sets both, so a recycled holder never keeps a stale highlight.
            if (mCurrentPos == position) {
                holder.word_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.e4));
                holder.word_tv.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.word_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.d2));
                holder.word_tv.setTextColor(getResources().getColor(R.color.text_black_color));
            }
            // The position tag is what onClick reads to know which tab was pressed.
            holder.word_tv.setTag(position);
            holder.word_tv.setOnClickListener(listener);

        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * Replaces the list reference and redraws every tab.
         */
        public void setNewData(List<FindType> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }



        class Holder extends RecyclerView.ViewHolder {

            Button word_tv;

            Holder(View itemView) {
                super(itemView);
                word_tv = itemView.findViewById(R.id.sort_btn);
            }
        }
    }

    @Override
    public void updateUI(Object object, Enum type) {

    }

    @Override
    public Object getValue(Enum type) {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The tag is the adapter position stored in onBindViewHolder.
        int position = (int) v.getTag();
        switch (v.getId()) {
            // Tab 1 scrolls the strip to 0. Moving right to tab 2 or later scrolls to position + 1
            // so the next tab comes into view, and moving left scrolls to position - 1. Tab 0 and
            // a click on the current tab do not scroll; for example, going from tab 2 to tab 5
            // scrolls to 6.
            case R.id.sort_btn:
                //设置选中position
                if (position == 1) {
                    listView.smoothScrollToPosition(0);

                } else if (position > 1 && mCurrentPos < position) {

                    listView.smoothScrollToPosition(position + 1);
                } else if (position > 1 && mCurrentPos > position) {

                    listView.smoothScrollToPosition(position - 1);
                }
                mCurrentPos = position;
                // The new category's id drives the next request, and redrawing the strip moves the
                // highlight.
                type = listType.get(position).getId();
                fenleiOneAdapter.notifyDataSetChanged();
                // Same reset as onRefresh, so the new category's first page replaces the old rows.
                allList.clear();
                page = 0;
                offset = 0;
                getFindList();

                break;
        }
    }
}
