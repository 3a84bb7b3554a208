/*
 * getDataNet fetches the signed-in user's profile with the stored access token. It then fills the
 * name, id, account and avatar, and puts a Medal2Fragment for that user into the fragmentTeacher
 * container. A 401 answer signs the user out and returns to login, other error codes show the
 * server's message, and a network failure changes nothing. Tapping the avatar opens
 * TeacherInfoActivity.
 */
package aldafen.com.cangshu.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.FragmentDirector;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.personal.TeacherInfoActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.GlideCircleTransform;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 老师的"我的"：个人信息和班级荣誉墙
 */
@ContentView(R.layout.fragment_teacher)
public class TeacherFragment extends FragmentDirector {

    @ViewInject(R.id.imgHomeicon)
    ImageView imgHomeicon;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.idTv)
    TextView idTv;
    @ViewInject(R.id.regidTv)
    TextView regidTv;

    @Override
    public void initData() {
    }

    @Override
    public void getDataNet() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        client.get(getActivity(), "https://api.example/hamster-api/api/center/getUserInfo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before it is parsed.
                JSONObject obj = JSONObject.parseObject(new String(responseBody));
                int code = obj.getIntValue("code");
                // A code of 0 with no data falls through every branch and leaves the screen as it
                // was.
                if (code == 0 && obj.getJSONObject("data") != null) {
                    // The response can arrive after the fragment has left its activity; returning
                    // here keeps getActivity() and the views from being used at that point.
                    if (!isAdded()) {
                        return;
                    }
                    UserInfo userInfo = JSONObject.parseObject(obj.getJSONObject("data").toString(), UserInfo.class);
                    tvName.setText(userInfo.getName() + "(昵称:" + userInfo.getNick() + ")");
                    // The shown id is the server id plus 1000; for example, id 5 displays as
                    // ID1005.
                    idTv.setText("ID" + (userInfo.getId() + 1000));
                    regidTv.setText("注册账户:" + userInfo.getPhone());
                    // The avatar path from the server is appended to the API host and decoded at
                    // 95 by 95, then cropped to a circle. The default icon shows while loading and
                    // on error.
                    Glide.with(getActivity()).load("https://api.example" + userInfo.getHeadImg()).placeholder(R.drawable.ico_cangshu_circle)
                            .error(R.drawable.ico_cangshu_circle).override(95, 95).transform(new GlideCircleTransform(getActivity())).into(imgHomeicon);
                    Medal2Fragment medal2Fragment = new Medal2Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("OtherUserInfo", userInfo);
                    medal2Fragment.setArguments(bundle);
                    // commitAllowingStateLoss lets the swap go through even after the activity has
                    // saved its state, which a late response can hit; each success replaces the
                    // earlier medal fragment.
                    getChildFragmentManager().beginTransaction().replace(R.id.fragmentTeacher, medal2Fragment).commitAllowingStateLoss();
                } else if (code == 401) {
                    // The sign-out order is: clear the stored login, drop the in-memory user and
                    // token, finish every tracked screen, then open LoginActivity.
                    UserManage.clearAll(getActivity());
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else if (code != 0) {
                    showShortToast(obj.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @Event(R.id.imgHomeicon)
    private void clickEvent(View view) {
        skipIntent(TeacherInfoActivity.class, false);
    }

    @Override
    public void initView() {
    }

    @Override
    public void setViewClickListener() {
    }

    @Override
    public void getDataLoc() {
    }

    @Override
    public void showTitle() {
    }

    @Override
    public void showView() {
    }

    @Override
    public void onNetChange() {
    }

    @Override
    public void updateUI(Object data, Enum type) {
    }

    @Override
    public Object getValue(Enum type) {
        return null;
    }
}
