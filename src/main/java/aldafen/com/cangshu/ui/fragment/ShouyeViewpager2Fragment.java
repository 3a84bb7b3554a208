/*
 * Shows the user's latest reading book as a home-screen card and refreshes it each time the
 * fragment resumes. getMyInformation sends the access token to the latest-book endpoint. On code 0
 * it fills the title, completed and remaining counts, cover image, progress bar and summary line,
 * and stores the book id that the cover's onClick passes to BookDetailActivity. Code 401 wipes the
 * stored user and token, closes the activity stack and goes to login; any other code toasts the
 * server message. initData only styles the views, while the ButterKnife binder made in
 * onCreateView carries the cover click until onDestroyView.
 */
package aldafen.com.cangshu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.FragmentDirector;
import aldafen.com.cangshu.bean.HomeBookInfo;
import aldafen.com.cangshu.ui.activity.book.BookDetailActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.util.MyTypeface;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;
import aldafen.com.cangshu.utils.ZQImageViewRoundOval;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.shouyeviewpager2)
public class ShouyeViewpager2Fragment extends FragmentDirector {

    Unbinder unbinder;

    @ViewInject(R.id.imgBookIcon)
    ZQImageViewRoundOval imgBookIcon;
    @ViewInject(R.id.tvPlanBookName)
    TextView tvPlanBookName;
    @ViewInject(R.id.tvPlanComplete1)
    TextView tvPlanComplete1;
    @ViewInject(R.id.tvPlanComplete2)
    TextView tvPlanComplete2;
    @ViewInject(R.id.tvPlanComplete3)
    TextView tvPlanComplete3;
    @ViewInject(R.id.tvPlanLeave1)
    TextView tvPlanLeave1;
    @ViewInject(R.id.tvPlanLeave2)
    TextView tvPlanLeave2;

    @ViewInject(R.id.tvPlanLeave3)
    TextView tvPlanLeave3;
    @ViewInject(R.id.tvPlanInfo)
    TextView tvPlanInfo;
    @ViewInject(R.id.pb_book)
    ProgressBar pb_book;

    /**
     * Stays 0 until a successful response with data arrives, and is overwritten by each later
     * load.
     */
    int bookid;

    @Override
    public void initView() {
    }
    @Override
    public Object getValue(Enum tag) {
        return null;
    }
    @Override
    public void initData() {

        imgBookIcon.setType(2);

        // Every text label gets the same typeface, looked up once per label from the host
        // activity.
        tvPlanBookName.setTypeface(MyTypeface.youyuan(getActivity()));
        tvPlanComplete1.setTypeface(MyTypeface.youyuan(getActivity()));
        tvPlanComplete2.setTypeface(MyTypeface.youyuan(getActivity()));
        tvPlanComplete3.setTypeface(MyTypeface.youyuan(getActivity()));
        tvPlanLeave1.setTypeface(MyTypeface.youyuan(getActivity()));
        tvPlanLeave2.setTypeface(MyTypeface.youyuan(getActivity()));
        tvPlanLeave3.setTypeface(MyTypeface.youyuan(getActivity()));
        tvPlanInfo.setTypeface(MyTypeface.youyuan(getActivity()));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        // Binding runs on the view the base class returns, so the click listener attaches to the
        // layout actually shown.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binder's unbind throws if it was already cleared, so this must run exactly once for
        // each bind in onCreateView.
        unbinder.unbind();
    }
    @Override
    public void setViewClickListener() {
    }

    @OnClick({R.id.imgBookIcon})
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.imgBookIcon:
                // The current bookid goes as an int extra named "bookid", so the detail screen
                // opens whichever book the last load stored.
                Intent intent=new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("bookid",bookid);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in getDataNet refreshes the card every time the fragment
        // returns to the foreground, such as after leaving the detail screen.
        getMyInformation();
    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void onNetChange() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void showView() {
    }

    @Override
    public void updateUI(Object object, Enum tag) {
    }

    public void getMyInformation()
    {
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        // The token is sent as a query parameter; a null token after logout is passed on to the
        // request as is.
        params.put("token",APP.getInstance().getAccess_token());

        client.get(getActivity(), "https://reading.example/hamster-api/api/book/getLatestUserBook",params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statCode, Header[] headers, byte[] body)  {
                // The body is decoded with the platform default charset before it is parsed as
                // JSON.
                String str = new String(body);
                JSONObject jsonObject = JSONObject.parseObject(str);
                Log.d("onSuccess", "GETUSERREAD: "+str);
                final int code = jsonObject.getIntValue("code");
                if (code == 401) {
                    //下线
                    UserManage.getInstance().clearAll(getActivity());
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    // The activity stack is closed before login starts, so back cannot return to a
                    // screen that was logged out.
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else if (code == 0) {
                    try {
                        JSONObject data=jsonObject.getJSONObject("data");
                        // A null "data" means no current book: the cover stops responding and the
                        // labels keep whatever they showed before.
                        if (data!=null) {
                            final HomeBookInfo homeBookInfo=jsonObject.getObject("data", HomeBookInfo.class);
                            tvPlanBookName.setText(homeBookInfo.getTitle());
                            tvPlanComplete2.setText(homeBookInfo.getPassNum()+"");
                            // Remaining is total minus completed; for example, totalPass 10 and
                            // passNum 3 show 7.
                            tvPlanLeave2.setText((homeBookInfo.getTotalPass()-homeBookInfo.getPassNum())+"");
                            String picUrl=homeBookInfo.getImgUrl();
                            // The image path from the server is relative and is appended to the
                            // host; if the load fails, the placeholder is shown.
                            Glide.with(getActivity()).load("https://reading.example"+picUrl).error(R.mipmap.place_holder).into(imgBookIcon);
                            pb_book.setProgress(homeBookInfo.getPassNum());
                            pb_book.setMax(homeBookInfo.getTotalPass());
                            // For 3 of 10 books this reads "本阅读包已完成3册/10册".
                            tvPlanInfo.setText("本阅读包已完成"+homeBookInfo.getPassNum()+"册/"+homeBookInfo.getTotalPass()+"册");
                            bookid=homeBookInfo.getId();
                            // The cover becomes tappable only once a book id has been stored.
                            imgBookIcon.setClickable(true);
                        }
                        else
                        {
                            imgBookIcon.setClickable(false);
                        }
                    } catch (Exception e) {
                        // Any parse or view error is only printed, which leaves the card as it
                        // was.
                        e.printStackTrace();
                    }
                } else {
                    showShortToast(jsonObject.getString("msg"));
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

}
