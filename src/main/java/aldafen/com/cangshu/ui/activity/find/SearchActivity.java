/*
 * Search screen that lists the user's past search keywords in a three-column grid and, when a
 * keyword is submitted from the keyboard or picked from history, fetches matching results page by
 * page from a remote API. History and results each keep their own accumulated list (allList,
 * allSList) and their own adapter. Both are paged with limit pageSize and offset = pageSize *
 * page, and each adapter's load-more listener asks for another page only while the latest page
 * came back full. Starting a new search drops the results adapter and rewinds result paging before
 * calling search(), so the first response builds a fresh adapter. A server code of 401 on any
 * request clears stored user data and the token, calls ActivityCollector.finishAll() and opens the
 * login screen.
 */
package aldafen.com.cangshu.ui.activity.find;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.HistroyBean;
import aldafen.com.cangshu.bean.SearchBean;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.personal.HuodongActivity;
import aldafen.com.cangshu.ui.adapter.HistoryAdapter;
import aldafen.com.cangshu.ui.adapter.SearchAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.RecycleViewDivider;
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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_search)
public class SearchActivity extends ActivityDirector implements View.OnClickListener {
    @ViewInject(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Sent as limit on both paged requests; a page that returns exactly this many rows is what
     * lets load-more ask for another.
     */
    private static final int pageSize = 10;
    @ViewInject(R.id.rv_history)
    RecyclerView rvHistory;
    @ViewInject(R.id.search_et)
    EditText search_et;
    @ViewInject(R.id.rl_his)
    RelativeLayout rlHistory;
    @ViewInject(R.id.tv_no_data)
    TextView noData;
    @ViewInject(R.id.pb_wait)
    ProgressBar progress;

    /**
     * Every history page received is appended here in arrival order, and history item clicks index
     * into it by adapter position.
     */
    List<HistroyBean> allList;
    /**
     * Rows of the current search only; it is cleared whenever a new search starts.
     */
    List<SearchBean> allSList;
    private HistoryAdapter hisAdapter;
    private SearchAdapter searchAdapter;

    @Override
    public void updateUI(Object o, Enum anEnum) {

    }

    @Override
    public void onNetChange() {

    }

    /**
     * The history request sends "offset" and the search request sends "offsetS"; a new search
     * rewinds "pageS" and "offsetS".
     */
    int offset;
    int offsetS;
    /**
     * page and pageS count pages already requested, starting at zero; e.g. page 2 gives offset 20.
     */
    int page = 0;
    int pageS = 0;

    @Override
    public void initData() {
        allList = new ArrayList<>();
        allSList = new ArrayList<>();

        // Turns the keyboard's action key into a search key, which the editor listener in
        // setViewClickListener waits for.
        search_et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    @Override
    public void initView() {
        showSoftInputFromWindow(this, search_et);
        // History keywords are laid out three per row, while results use a one-column grid with a
        // vertical divider in color999.
        rvHistory.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.color999)));
    }

    /**
     * 跳出软件盘
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // The field is made focusable in both modes first, since requestFocus does nothing on a
        // view that cannot take focus.
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Keyword of the current search; search() sends it on the first request and on every later
     * page.
     */
    String currentStr;
    /**
     * Row counts of the latest history and result pages; load-more compares them with pageSize,
     * e.g. 10 means more may exist and 7 means the end was reached.
     */
    int lastHisCount;
    int lastSearchCount;

    @Override
    public void setViewClickListener() {
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false leaves the event unconsumed
                // for the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentStr = search_et.getText().toString();
                    allSList.clear();
                    // An empty keyword sends no request and instead brings the history panel back,
                    // hiding results and the no-data label.
                    if (TextUtils.isEmpty(currentStr)) {
                        rlHistory.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        noData.setVisibility(View.GONE);
                    } else {
                        rlHistory.setVisibility(View.GONE);
                        progress.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        allSList.clear();
                        pageS = offsetS = 0;
                        // Dropping the adapter makes setSearchAdapter build a new one from the
                        // first page instead of appending to the previous search's rows.
                        searchAdapter = null;
                        search();
                    }

                }
                return false;
            }
        });
    }

    @Event(value = {R.id.tvCancelSearch, R.id.clear_history_tv})
    private void clickEvent(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tvCancelSearch:
                finish();
                break;
            case R.id.clear_history_tv:
                clearHistory();
                break;
        }
    }

    /**
     * 清除搜索历史记录
     */
    private void clearHistory() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        client.post(this, "https://api.example/hamster-api/api/home/delHistory", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jstr = new String(responseBody);
                JSONObject object = JSONObject.parseObject(jstr);
                int code = object.getIntValue("code");
                // On code 0 the local history is emptied only when an adapter exists, since
                // otherwise no history has been shown.
                if (code == 0) {
                    if (hisAdapter != null) {
                        allList.clear();
                        hisAdapter.setNewData(allList);
                    }

                } else if (code == 401) {
                    UserManage.getInstance().clearAll(SearchActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();//关闭所有的activity
                    skipIntent(LoginActivity.class, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure only shows a toast made of the error message followed by the HTTP
                // status.
                showShortToast(error.getMessage() + statusCode);
            }
        });
    }

    @Override
    public void getDataNet() {
        // Network loading here fetches only history; results are fetched on demand by search().
        getHistory();
    }

    /**
     * Requests one history page of pageSize rows at the current offset and hands the parsed rows
     * to setAdapter; codes other than 0 and 401 are ignored.
     */
    private void getHistory() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        params.put("limit", pageSize);
        params.put("offset", offset);
        client.get(this, "https://api.example/hamster-api/api/home/getHistory", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jstr = new String(responseBody);
                JSONObject object = JSONObject.parseObject(jstr);
                int code = object.getIntValue("code");
                if (code == 0) {
                    // The rows array under data is turned back into text so fastjson can bind each
                    // element to HistroyBean.
                    String data = object.getJSONObject("data").getJSONArray("rows").toString();
                    List<HistroyBean> list = JSONArray.parseArray(data, HistroyBean.class);
                    setAdapter(list);
                } else if (code == 401) {
                    UserManage.getInstance().clearAll(SearchActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();//关闭所有的activity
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
     * The adapter is built once, from the first page's list. Later pages extend allList and the
     * adapter together.
     */
    private void setAdapter(final List<HistroyBean> list) {
        allList.addAll(list);
        // Set before the adapter is built, so the first load-more check already sees the first
        // page's size.
        lastHisCount = list.size();
        if (hisAdapter == null) {
            hisAdapter = new HistoryAdapter(this, R.layout.item_history, list, this);
            hisAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // A full page means more may remain: page advances and offset becomes pageSize
                    // * page, e.g. the second request uses offset 10 and the third offset 20.
                    if (lastHisCount == pageSize) {
                        if (hisAdapter != null) {
                            page++;
                            offset = pageSize * page;
                            getDataNet();
                        }
                    }
                    // The 200 ms delay lets the adapter finish its load-more state before data is
                    // added or the end is marked. The count checked here is that of the latest
                    // page received.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (lastHisCount < pageSize) {
                                if (hisAdapter != null) {
                                    hisAdapter.loadMoreEnd();
                                }
                            } else {
                                hisAdapter.loadMoreComplete();
                            }
                        }
                    }, 200);
                }
            });
            hisAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // allList receives every page in the order it reaches the adapter, so the
                    // position picks the tapped keyword.
                    HistroyBean histroyBean = allList.get(position);
                    currentStr = histroyBean.getKeyword();
                    search_et.setText(currentStr);
                    // Puts the cursor after the keyword just written into the field.
                    search_et.setSelection(currentStr.length());
                    allSList.clear();
                    pageS = offsetS = 0;
                    // As with a keyboard search, result paging is rewound and the adapter dropped
                    // so the results start fresh.
                    searchAdapter = null;
                    search();
                }
            });
            rvHistory.setAdapter(hisAdapter);
        } else {
            hisAdapter.addData(list);
        }

    }

    /**
     * Requests one results page for currentStr at offsetS; on code 0 setSearchAdapter hides the
     * progress bar and shows or appends the rows.
     */
    private void search() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        params.put("limit", pageSize);
        params.put("offset", offsetS);
        params.put("keyword", currentStr);
        client.get(this, "https://api.example/hamster-api/api/home/search", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jstr = new String(responseBody);
                Log.d("json==", jstr);
                JSONObject object = JSONObject.parseObject(jstr);
                int code = object.getIntValue("code");
                if (code == 0) {
                    String data = object.getJSONObject("data").getJSONArray("rows").toString();
                    List<SearchBean> list = JSONArray.parseArray(data, SearchBean.class);
                    // The history panel is hidden here as well because a search started from a
                    // history tap does not hide it beforehand.
                    rlHistory.setVisibility(View.GONE);
                    setSearchAdapter(list);
                } else if (code == 401) {
                    UserManage.getInstance().clearAll(SearchActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();//关闭所有的activity
                    skipIntent(LoginActivity.class, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(error.getMessage() + statusCode);
            }
        });

    }

    private void setSearchAdapter(final List<SearchBean> list) {
        progress.setVisibility(View.GONE);
        allSList.addAll(list);
        lastSearchCount = list.size();
        // No-data shows only when the first page of a search is empty; e.g. pageS 0 with 0 rows
        // hides the list, while pageS 1 with 0 new rows still has the first page's rows in
        // allSList and keeps them shown.
        if (allSList.size() == 0 && pageS == 0) {
            noData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            if (searchAdapter == null) {

                // The adapter starts from this first page, and later pages are appended by addData
                // in the else branch.
                searchAdapter = new SearchAdapter(this, R.layout.item_three_find, list);

                searchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // Same paging rule as history: a full page of 10 rows moves pageS to 1 and
                        // offsetS from 0 to 10.
                        if (lastSearchCount == pageSize) {
                            if (searchAdapter != null) {
                                pageS++;
                                offsetS = pageSize * pageS;
                                search();
                            }
                        }
                        // After the same 200 ms wait, a short latest page ends loading and a full
                        // one only completes it; both paths check that searchAdapter is still set,
                        // because a new search clears it.
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (lastSearchCount < pageSize) {
                                    if (searchAdapter != null) {
                                        searchAdapter.loadMoreEnd();
                                    }
                                } else if (searchAdapter != null) {
                                    searchAdapter.loadMoreComplete();
                                }
                            }
                        }, 200);
                    }
                });
                searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        SearchBean searchBean = allSList.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("searchBean", searchBean);
                        // Type 1 items open by contentType, with 1 going to IntelFindActivity, 0
                        // to FindDetailActivity and any other value opening nothing; every other
                        // type opens HuodongActivity, and each gets the tapped bean under the key
                        // searchBean.
                        if (searchBean.getType() == 1) {
                            if (allSList.get(position).getContentType() == 1) {
                                skipIntent(IntelFindActivity.class, bundle);
                            } else if (allSList.get(position).getContentType() == 0) {
                                skipIntent(FindDetailActivity.class, bundle);
                            }
                        } else {
                            skipIntent(HuodongActivity.class, bundle);
                        }
                    }
                });
                mRecyclerView.setAdapter(searchAdapter);
            } else {
                searchAdapter.addData(list);
            }
        }
    }

    @Override
    public void showTitle() {

    }

    @Override
    public void getDataLoc() {
    }

    @Override
    public void showView() {

    }

    @Override
    public Object getValue(Enum anEnum) {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_his_title:
                allSList.clear();
                offset = 0;
                pageS = offsetS = 0;
                searchAdapter = null;
                search();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchAdapter = null;
        allSList.clear();
        allList.clear();
    }

    /**
     * Loads the next history page 200 ms after load-more is requested, advancing page and offset
     * without checking the size of the previous page.
     */
    class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    page++;
                    offset = pageSize * page;
                    getHistory();
                }
            }, 200);
        }
    }

    /**
     * This listener loads the next search page after 200 ms by advancing pageS and setting
     * offsetS = pageSize * pageS, which search() sends as the offset.
     */
    class MyLoadMoreListener1 implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageS++;
                    offsetS = pageSize * pageS;
                    search();
                }
            }, 200);
        }
    }
}
