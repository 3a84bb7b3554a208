/*
 * Searches books by title and grade and returns the chosen one to the caller. A search key press
 * or a grade tab tap resets paging and calls getBooks, which sends the token, limit and offset
 * and, when set, the title and grade. setAdapter adds each returned page to allinfos and to the
 * BookAdapter, then uses the server's total to keep or end load-more; a load-more request moves
 * offset on by one page and fetches again. Tapping a book finishes with RESULT_OK and that book
 * under "Book", and the cancel link finishes with RESULT_CANCELED. A 401 reply logs the user out
 * to LoginActivity.
 */
package aldafen.com.cangshu.ui.activity.czda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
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
import aldafen.com.cangshu.bean.BookInfo;
import aldafen.com.cangshu.bean.GraderType;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.BookAdapter;
import aldafen.com.cangshu.ui.adapter.GradeAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;
import aldafen.com.cangshu.widget.WrapContentLinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_book)
public class SearchBookActivity extends ActivityDirector {
    @ViewInject(R.id.recycler_view)
    RecyclerView recyclerView;
    @ViewInject(R.id.tv_no_data)
    TextView tvNoData;
    @ViewInject(R.id.rvGrade)
    RecyclerView rvGrade;//年级选择列表
    @ViewInject(R.id.search_et)
    EditText searchEt;
    /**
     * Each tab's index is also its gradeId: index 0 means every grade, and index 3 sends "3".
     */
    String[] grades = {"全部", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
    private int limit = 10;//每页查询的数据
    /**
     * Index of the first row to request. It is reset to 0 on each new search and raised by 10 on
     * each load-more.
     */
    private int offset = 0;
    /**
     * Row count the server reports for the current query; setAdapter compares it with allinfos to
     * decide whether paging continues.
     */
    private int total;//总共的数据
    private List<BookInfo> infos;
    /**
     * Every row loaded since the last reset, in order; a book tap reads its result from here by
     * position.
     */
    private List<BookInfo> allinfos;
    private BookAdapter bookadapter;

    private String token;
    private String bookTitle;
    /**
     * "0" is the all-grades tab, and getBooks then leaves the grade filter out.
     */
    private String gradeId = "0";

    private List<GraderType> typeList;
    private GradeAdapter gradeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void showView() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void initView() {


    }

    @Override
    public void initData() {
        token = APP.getInstance().getAccess_token();
        allinfos = new ArrayList<>();
        //处理软件盘
        searchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEt.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Reacts both to the IME search action and to a hardware Enter key; event is null
                // for plain IME actions, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SearchBookActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    bookTitle = searchEt.getText().toString();
                    Log.d("bookTitle", bookTitle);
                    // Clears the old results and drops the adapter, so the next response builds a
                    // new adapter from page one.
                    allinfos.clear();
                    bookadapter=null;
                    offset =0;
                    getBooks();
                }
                // Returning false does not consume the action, so the default editor handling
                // still runs.
                return false;
            }
        });


        // Builds one selectable tab per grade name, with only "全部" selected at start.
        typeList = new ArrayList<>();
        for (int i = 0; i < grades.length; i++) {
            GraderType grader = new GraderType();
            grader.setName(grades[i]);
            if (i == 0) {
                grader.setIsselect(true);
            } else {
                grader.setIsselect(false);
            }
            typeList.add(grader);
        }
        // A horizontal strip of grade tabs.
        rvGrade.setLayoutManager(new WrapContentLinearLayoutManager(this,WrapContentLinearLayoutManager.HORIZONTAL,false));
        gradeAdapter = new GradeAdapter(this, R.layout.itemgradetype, typeList);
        rvGrade.setAdapter(gradeAdapter);

        gradeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position becomes the grade filter; position 0 returns to all grades.
                gradeId = position + "";
                // Keeps exactly one tab selected, the tapped one.
                for (int i = 0; i < typeList.size(); i++) {
                    if (i == position) {
                        typeList.get(position).setIsselect(true);
                    } else {
                        typeList.get(i).setIsselect(false);
                    }
                }

                if (position < (typeList.size())) {
                    // Scrolls one past the tapped tab so that the next tab comes into view.
                    rvGrade.smoothScrollToPosition(position + 1);
                }
                gradeAdapter.notifyDataSetChanged();
                // Starts a fresh first-page query that combines the new grade with whatever title
                // is currently typed.
                allinfos.clear();
                bookadapter = null;
                bookTitle = searchEt.getText().toString();
                offset =0;
                //获取书籍
                getBooks();

            }
        });

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {
        // The first load runs with offset 0, no title and all grades.
        getBooks();
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void updateUI(Object result, Enum callbackAction) {

    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

    @OnClick({R.id.rl_1, R.id.tvCancelSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            // rl_1 is bound to a click but does nothing.
            case R.id.rl_1:
                break;
            case R.id.tvCancelSearch:
                // Returns to the caller with no book.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * Requests one page of books: limit rows from offset, with the title and grade added only when
     * set. The result goes through setAdapter.
     */
    public void getBooks() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("limit", limit + "");
        params.put("offset", offset + "");
        // bookTitle stays null until the first search or grade tap, so the initial load sends no
        // title; an empty typed title is still sent.
        if (bookTitle != null) {
            params.put("bookTitle", bookTitle);
        }
        if (!gradeId.equals("0")) {
            params.put("gradeId", gradeId + "");
        }
        OkGo.<String>get("https://reading.example/hamster-api/api/book/getBookInfoList")
                .params(params)
                .tag(this)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject object = JSONObject.parseObject(response.body());
                        object.getString("msg");
                        int code = object.getIntValue("code");
                        // On code 0 the page rows are in data.rows and the full match count is in
                        // data.total.
                        if (code == 0) {
                            JSONObject joData = object.getJSONObject("data");
                            if (joData == null) return;
                            total = joData.getIntValue("total");
                            infos = JSONArray.parseArray(joData.getJSONArray("rows").toString(), BookInfo.class);
                            setAdapter(infos);
                        } else if (code == 401) {
                            // Logs the user out on 401 the same way as the reading-plan screen;
                            // other codes are ignored.
                            UserManage.getInstance().clearAll(SearchBookActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        }
                    }
                });
    }

    /**
     * Appends one page to allinfos and shows it. The first page after a reset creates and attaches
     * the adapter, and later pages are added to it. The click, load-more and paging state are then
     * set again on each call.
     */
    private void setAdapter(List<BookInfo> list) {
        allinfos.addAll(list);
        if (bookadapter == null) {
            // The first page's list goes straight into the adapter, while later pages are added
            // below when their response arrives.
            bookadapter = new BookAdapter(this, R.layout.itembook, list, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(bookadapter);
        } else {
            bookadapter.addData(list);
        }

        bookadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent();
                // position indexes allinfos, which holds the pages in the same order the adapter
                // received them.
                intent.putExtra("Book",allinfos.get(position));
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });

        bookadapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances by one page of 10, which matches limit: 0, then 10, then 20.
                offset = offset + 10;
                getBooks();

            }
        });

        // Stops paging once every row the server reported (total) has been loaded; set after the
        // listener above, which opens paging again.
        if (total == allinfos.size()) {
            bookadapter.loadMoreEnd();
        } else if (total > allinfos.size()) {
            // More rows remain, so load-more stays available: with total 25, this branch runs at
            // 10 and at 20 loaded, and the branch above runs at 25.
            bookadapter.loadMoreComplete();
        }
    }
}
