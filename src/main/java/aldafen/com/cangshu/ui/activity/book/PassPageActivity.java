/*
 * Shows the passes of one book as a swipeable row of pages. initData reads the access token and
 * the book from the launching intent, then getsubjectinfo fetches the pass list over HTTP. On
 * success, initfragement turns each pass into a PassListFragment, and those fragments are placed
 * in the ViewPager through a fresh PassListAdapter. The list is fetched again on every restart,
 * and each fetch replaces ls_subject, ls_fragments and the adapter together. A 401 reply logs the
 * user out and opens the login screen.
 */
package aldafen.com.cangshu.ui.activity.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.PassListInfo;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.PassListAdapter;
import aldafen.com.cangshu.ui.fragment.PassListFragment;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;
import aldafen.com.cangshu.widget.ScaleTransformer;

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

@ContentView(R.layout.pagepager)
public class PassPageActivity extends ActivityDirector {
    @ViewInject(R.id.vp_passPager)
    ViewPager vp_passPager;
    @ViewInject(R.id.img_book)
    ImageView img_book;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    /**
     * Pass records from the last successful response, replaced as a whole on each fetch so that
     * index i matches the fragment at index i in ls_fragments.
     */
    private List<PassListInfo> ls_subject;
    ArrayList<Fragment> ls_fragments;
    PassListAdapter passlistFragmentAdapter;
    /**
     * The defaults of 1 hold only until initData reads the "bookId" and "passNo" extras, which
     * also fall back to 1.
     */
    private int bookId = 1;
    private int passNo = 1;
    private String TAG = "PassPageActivity";
    private String token;

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: "+bookId);
        getsubjectinfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause:");
    }

    @Override
    public void initView() {
        img_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Log.d(TAG, "initData: ");
        // The token is read once here, and every later fetch reuses it, including the ones started
        // from onRestart.
        token = APP.getInstance().getAccess_token();

        Intent intent = getIntent();
        bookId = intent.getIntExtra("bookId", 1);
        passNo = intent.getIntExtra("passNo", 1);
        Log.d(TAG, "initData: " + bookId);
        ls_subject = new ArrayList<>();

        // The request is asynchronous, so the title text and page transformer below are set before
        // any pages exist.
        getsubjectinfo();
        tv_title.setText("阅读闯关");
        vp_passPager.setPageTransformer(false, new ScaleTransformer());
    }

    /**
     * Code 0 with a data array builds the pages, and code 0 with no array shows a toast and
     * closes. Code 401 clears the session, and any other code only shows a toast.
     */
    public void getsubjectinfo() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("bookId", bookId);
        client.get(this, "https://books.example/hamster-api/api/book/getPassList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                Log.d(TAG, "onSuccess: " + str);
                JSONObject json = JSONObject.parseObject(str);
                int code = json.getIntValue("code");
                if (code == 0) {
                    // The cleared list is replaced just below by the parsed array.
                    ls_subject.clear();
                    JSONArray jsonArray = json.getJSONArray("data");
                    if (jsonArray != null) {
                        ls_subject = JSONArray.parseArray(jsonArray.toString(), PassListInfo.class);

                        // initfragement must run before the adapter is built, because the adapter
                        // is constructed over the ls_fragments list it creates.
                        initfragement();
                        passlistFragmentAdapter = new PassListAdapter(getSupportFragmentManager(), ls_fragments);
                        passlistFragmentAdapter.notifyDataSetChanged();
                        // The limit equals the page count, so every page stays alive: with 8
                        // passes, all 8 fragments are kept instead of only the neighbours of the
                        // current page.
                        vp_passPager.setOffscreenPageLimit(ls_fragments.size());

                        // The negative margin makes neighbouring pages overlap, so their edges
                        // show beside the current page alongside the ScaleTransformer effect.
                        vp_passPager.setPageMargin(-60);//设置ViewPager滑动的间距
                        vp_passPager.setAdapter(passlistFragmentAdapter);

                    } else {
                        showShortToast("暂无答题");
                        finish();
                    }
                } else if (code == 401) {
                    // The stored user data, in-memory user and token are all cleared before every
                    // open activity is finished and login is opened.
                    UserManage.getInstance().clearAll(PassPageActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast("获取闯关列表失败，请重新获取");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Each fragment receives its pass under the key "subjetc", the total pass count as "num", and
     * the current bookId.
     */
    public void initfragement() {
        ls_fragments = new ArrayList<>();
        for (int i = 0; i < ls_subject.size(); i++) {
            PassListFragment passListFragment = new PassListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("subjetc", ls_subject.get(i));
            bundle.putInt("num", ls_subject.size());
            bundle.putInt("bookId", bookId);
            passListFragment.setArguments(bundle);
            ls_fragments.add(passListFragment);
        }
    }

    @Override
    public void updateUI(Object data, Enum mark) {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public Object getValue(Enum mark) {
        return null;
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void showView() {

    }
}
