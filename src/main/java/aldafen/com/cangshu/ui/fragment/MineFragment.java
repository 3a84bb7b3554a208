/*
 * Shows the user's profile page. initData puts SixCharsFragment in the child container and
 * requests the user record with the stored access token, then the reply fills the header views and
 * round avatar. Two tab text views swap the child between SixCharsFragment and MedalFragment, and
 * tapping the avatar opens PersonalActivity. Views come from xUtils injection, while ButterKnife
 * wires the three click targets in onCreateView and removes them in onDestroyView. A 401 reply
 * clears the session and opens LoginActivity.
 */
package aldafen.com.cangshu.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.FragmentDirector;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.personal.PersonalActivity;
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
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mine)
public class MineFragment extends FragmentDirector {
    /**
     * Views found in fragment_mine by xUtils injection; the reply handler and the tab styling
     * write to them directly.
     */
    @ViewInject(R.id.imgHomeicon)
    ImageView imgHomeicon;
    @ViewInject(R.id.idTv)
    TextView idTv;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.levelTv)
    TextView levelTv;
    @ViewInject(R.id.regidTv)
    TextView regidTv;
    @ViewInject(R.id.readbookTv)
    TextView readbookTv;
    @ViewInject(R.id.startnumTv)
    TextView startnumTv;
    @ViewInject(R.id.dzstv)
    TextView dzstv;
    @ViewInject(R.id.tvStudentInfo)
    TextView tvStudentInfo;
    @ViewInject(R.id.tvMedal)
    TextView tvMedal;

    /**
     * Set in onCreateView and used in onDestroyView to remove the click listeners.
     */
    Unbinder unbinder;

    /**
     * Profile parsed from the latest successful reply; its nick and avatar path are read in the
     * same handler.
     */
    private UserInfo userInfo;

    @Override
    public void initData() {
        // Shows the student-info child first without restyling the tabs, so the tabs look as the
        // layout declares until one is tapped. The profile request starts here, not from
        // getDataNet.
        changeFragment(new SixCharsFragment());
        getHomePageInfo();
    }

    /**
     * Replaces whatever child sits in fragmentStudent with the given fragment. There is no back
     * stack entry, and commit runs the change later on the main thread.
     */
    public void changeFragment(android.support.v4.app.Fragment fragment) {
        //获取FragmentManager
        FragmentManager fragmentManager = getChildFragmentManager();
        //获取FragmentTransaction
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.fragmentStudent, fragment);
        //提交修改
        fragmentTransaction.commit();
    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle(){

    }

    @Override
    public Object getValue(Enum anEnum) {
        return null;
    }

    @Override
    public void showView() {

    }

    @Override
    public void updateUI(Object data, Enum e) {
    }
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Switches the root view between VISIBLE and GONE along with the menu visibility, skipping
        // the call when no view exists yet.
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNetChange() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind builds a MineFragment_ViewBinding, which puts debounced listeners on
        // both tabs and the avatar and throws if any of those ids is missing.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the three listeners; a second call throws, because the binding nulls its target.
        unbinder.unbind();
    }

    @OnClick({R.id.tvStudentInfo, R.id.tvMedal, R.id.imgHomeicon})
    public void onClick(View view) {
        // The tab branches restyle both tabs, selected gets white text on btn_selected1 and the
        // other text_222 on white, and each installs a fresh child fragment.
        switch (view.getId()) {
            case R.id.tvStudentInfo:
                tvMedal.setTextColor(getActivity().getResources().getColor(R.color.text_222));
                tvMedal.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tvStudentInfo.setTextColor(getActivity().getResources().getColor(R.color.white));
                tvStudentInfo.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.btn_selected1));
                changeFragment(new SixCharsFragment());
                break;
            case R.id.tvMedal:
                tvStudentInfo.setTextColor(getActivity().getResources().getColor(R.color.text_222));
                tvStudentInfo.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tvMedal.setTextColor(getActivity().getResources().getColor(R.color.white));
                tvMedal.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.btn_selected1));
                changeFragment(new MedalFragment());
                break;

            // An avatar tap opens PersonalActivity through skipIntent and leaves the tabs and
            // child fragment unchanged.
            case R.id.imgHomeicon:
                skipIntent(PersonalActivity.class,false);
                break;
        }
    }

    public void getHomePageInfo() {
        // A new client is made per call; the token is sent as a GET query parameter, with the
        // activity as the request context.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        client.get(getActivity(), "https://app.example/hamster-api/api/center/getUserInfo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                JSONObject obj = JSONObject.parseObject(new String(bytes));
                // A reply with no code reads as 0 through getIntValue and is handled as success.
                int code = obj.getIntValue("code");
                if (code == 0) {
                    com.alibaba.fastjson.JSONObject jsonObject= obj.getJSONObject("data");
                    try {
                        // An exception on any line here is caught and printed, leaving the fields
                        // after it unchanged; for example, a non-numeric experience stops before
                        // the ID, phone and counts are set.
                        userInfo = JSONObject.parseObject(jsonObject.toString(), UserInfo.class);
                        tvName.setText(obj.getJSONObject("data").get("name").toString() + "(昵称:" + userInfo.getNick() + ")");
                        // Integer division by 50: experience 250 gives LV:5, and 30 gives LV:0.
                        levelTv.setText("LV:"+String.valueOf(Integer.valueOf(jsonObject.getString("experience"))/50));
                        // id 42 is shown as ID1042.
                        idTv.setText("ID"+String.valueOf(Integer.valueOf(jsonObject.getString("id")) + 1000));
                        regidTv.setText("注册账户:"+jsonObject.getString("phone") );
                        readbookTv.setText("已阅读"+jsonObject.getString("totalBook") + "本书" );
                        startnumTv.setText(jsonObject.getString("totalStar"));
                        dzstv.setText(jsonObject.getString("totalHomepagePraise"));
                        // Loads host plus avatar path at 95 by 95, cropped round, with the app
                        // icon as the placeholder and error image.
                        Glide.with(getActivity()).load("https://app.example" + userInfo.getHeadImg()).placeholder(R.drawable.ico_cangshu_circle).error(R.drawable.ico_cangshu_circle).override(95, 95).transform(new GlideCircleTransform(getActivity())).into(imgHomeicon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code == 401) {
                    // Clears stored and in-memory user data and the token first, then
                    // ActivityCollector.finishAll runs and LoginActivity opens.
                    UserManage.getInstance().clearAll(getActivity());
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    // Other codes show the server's msg as a short toast.
                    showShortToast(obj.getString("msg"));
                }
            }

            // A failed request changes nothing on screen.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }
}
