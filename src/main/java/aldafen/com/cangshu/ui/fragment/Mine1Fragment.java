/*
 * Shows a user's profile page. It requests the user record with the stored access token and fills
 * the header text views and round avatar from the reply. Two tab text views swap a child fragment
 * below between a medal page and a student-info page. Views are injected by xUtils annotations,
 * while ButterKnife only wires the tab clicks in onCreateView and removes them in onDestroyView.
 * initData selects the medal tab, getDataNet starts the network request, and a 401 reply clears
 * the session and opens LoginActivity.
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
public class Mine1Fragment extends FragmentDirector {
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
     * Set in onCreateView and used in onDestroyView to remove the tab click listeners, so
     * onDestroyView relies on onCreateView having run first.
     */
    Unbinder unbinder;

    /**
     * Profile parsed from the latest successful reply; only its nick and avatar path are read,
     * inside that same reply handler.
     */
    private UserInfo userInfo;

    @Override
    public void initData() {
        // Styles the medal tab as selected and the student-info tab as not, matching the
        // MedalFragment shown next, the same styling the tvMedal click branch applies.
        tvStudentInfo.setTextColor(getActivity().getResources().getColor(R.color.text_222));
        tvStudentInfo.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        tvMedal.setTextColor(getActivity().getResources().getColor(R.color.white));
        tvMedal.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.btn_selected1));
        changeFragment(new MedalFragment());

    }

    /**
     * Puts the given fragment into the fragmentStudent container of this fragment's child manager,
     * replacing any child already there. The transaction is not added to the back stack, so Back
     * does not return to the previous tab, and commit runs it later on the main thread rather than
     * at once.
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
        // The profile is loaded only from here; initData does not request it.
        getHomePageInfo();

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
        // Toggles the root view between VISIBLE and GONE along with the menu visibility; the null
        // check covers calls made before onCreateView has produced a view.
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
        // ButterKnife.bind builds a Mine1Fragment_ViewBinding, which attaches debounced click
        // listeners to both tabs and throws if either id is missing from the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the tab listeners; a second call would throw, because the binding clears its
        // target on the first.
        unbinder.unbind();
    }

    @OnClick({R.id.tvStudentInfo, R.id.tvMedal})
    public void onClick(View view) {
        // Each branch restyles both tabs, white text on btn_selected1 for the chosen one and
        // text_222 on white for the other. It then installs a new child fragment instance, so the
        // earlier tab's child state is not kept.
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
        }
    }
    public void getHomePageInfo() {
        // A new client is made on each call; the token goes as a query parameter of the GET, and
        // the activity is passed as the request context.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        client.get(getActivity(), "https://app.example/hamster-api/api/center/getUserInfo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                JSONObject obj = JSONObject.parseObject(new String(bytes));
                // fastjson's getIntValue gives 0 when code is absent, so such a reply takes the
                // success branch.
                int code = obj.getIntValue("code");
                if (code == 0) {
                    com.alibaba.fastjson.JSONObject jsonObject= obj.getJSONObject("data");
                    try {
                        // Any exception in this block, such as a null data object or a non-numeric
                        // id or experience, is caught and printed, and the fields after the
                        // failing line keep their old text. tvName is set before the numeric
                        // fields, so it can change while level and ID do not.
                        userInfo = JSONObject.parseObject(jsonObject.toString(), UserInfo.class);
                        // Example: name Ann and nick reader give Ann(昵称:reader).
                        tvName.setText(obj.getJSONObject("data").get("name").toString() + "(昵称:" + userInfo.getNick() + ")");
                        // Level is experience divided by 50 with integer division: 120 gives LV:2,
                        // 49 gives LV:0.
                        levelTv.setText("LV:"+String.valueOf(Integer.valueOf(jsonObject.getString("experience"))/50));
                        // The shown ID is the numeric id plus 1000: id 7 gives ID1007.
                        idTv.setText("ID"+String.valueOf(Integer.valueOf(jsonObject.getString("id")) + 1000));
                        regidTv.setText("注册账户:"+jsonObject.getString("phone") );
                        readbookTv.setText("已阅读"+jsonObject.getString("totalBook") + "本书" );
                        startnumTv.setText(jsonObject.getString("totalStar"));
                        dzstv.setText(jsonObject.getString("totalHomepagePraise"));
                        // The avatar path is appended to the server host, resized to 95 by 95 and
                        // cropped to a circle; the app icon shows while loading and on error.
                        Glide.with(getActivity()).load("https://app.example" + userInfo.getHeadImg()).placeholder(R.drawable.ico_cangshu_circle).error(R.drawable.ico_cangshu_circle).override(95, 95).transform(new GlideCircleTransform(getActivity())).into(imgHomeicon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code == 401) {
                    // Stored user data and the APP singleton's user and token are cleared before
                    // ActivityCollector.finishAll runs and LoginActivity opens, so the token is
                    // gone before the login screen appears.
                    UserManage.getInstance().clearAll(getActivity());
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    // Any other code shows the server's msg text as a short toast.
                    showShortToast(obj.getString("msg"));
                }
            }

            // Failures are ignored, so the views keep whatever they showed before.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }
}
