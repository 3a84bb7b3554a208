/*
 * Shows another user's home page: name, level, ID, masked phone, reading counts, avatar and
 * whether the viewer has praised the page, then fills a medal fragment with that user's data. The
 * data moves along a chain: initData reads the access token and the target user's id, and
 * getDataNet calls getPageInfo. When that request succeeds it stores the user in info and calls
 * getClassInfo, which adds class data to the same object and passes it to Medal2Fragment. Clicks
 * on the praise area, the add-friend text and the back button go through onClick to praise,
 * addFriend or finish. Every request sends the token, and on code 401 it clears the stored login
 * and returns to LoginActivity.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.fragment.Medal2Fragment;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.DialogUtils;
import aldafen.com.cangshu.utils.GlideCircleTransform;
import aldafen.com.cangshu.utils.JudgeUtils;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的信息主页
 */
@ContentView(R.layout.activity_my_info_home_page)
public class MyInfoHomePageActivity extends ActivityDirector {

    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvLevel)
    TextView tvLevel;
    @ViewInject(R.id.tvId)
    TextView tvId;
    @ViewInject(R.id.tvPhone)
    TextView tvPhone;
    @ViewInject(R.id.tvBookNum)
    TextView tvBookNum;
    @ViewInject(R.id.tvStarNum)
    TextView tvStarNum;
    @ViewInject(R.id.tvThumbNum)
    TextView tvThumbNum;
    @ViewInject(R.id.imgHomeicon)
    ImageView imgHomeicon;
    @ViewInject(R.id.rlPersonal)
    RelativeLayout rlPersonal;
    /**
     * Access token from APP, set in initData and sent as "token" with every request in this class.
     */
    private String token;
    @ViewInject(R.id.imgThumb)
    ImageView imgThumb;
    @ViewInject(R.id.tvAddFriend)
    TextView tvAddFriend;
    /**
     * Id of the user whose page is shown, read from the "id" intent extra and sent as "userId" or
     * "friendsId".
     */
    private String id;
    /**
     * Praise state from the server: 0 shows the normal thumb icon and 1 the selected one; any
     * other value leaves the icon unchanged.
     */
    int isHomepagePraise;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs the ButterKnife binding, which wires llThumb, tvAddFriend, imgback and the root
        // view to the onClick methods below.
        ButterKnife.bind(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // This must run before getDataNet, because every request reads token and id; if the extra
        // is absent, id stays null.
        token = APP.getInstance().getAccess_token();
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
    }

    /**
     * 获取数据-本地
     */
    @Override
    public void getDataLoc() {

    }

    /**
     * 获取数据-网络
     */
    @Override
    public void getDataNet() {
        getPageInfo();
    }

    /**
     * 更新UI
     *
     * @param obj    目标对象
     * @param action 动作
     */
    @Override
    public void updateUI(Object obj, Enum action) {
    }

    /**
     * 注册动态视图监听器
     */
    @Override
    public void setViewClickListener() {
    }

    /**
     * 显示title
     */
    @Override
    public void showTitle() {
    }

    /**
     * 获取Value
     *
     * @param action 动作
     * @return Object
     */
    @Override
    public Object getValue(Enum action) {
        return null;
    }

    /**
     * 显示视图
     */
    @Override
    public void showView() {
    }

    /**
     * 替换fragment
     *
     * @param fragment
     */
    public void changeFragment(Fragment fragment) {
        // Replaces whatever is in flMyMedal with the given fragment; commit schedules the change
        // rather than applying it at once.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.flMyMedal, fragment);
        ft.commit();
    }

    /**
     * 用户信息
     */
    UserInfo info;

    /**
     * 获取主页信息
     */
    private void getPageInfo() {
        // Loads the page through a dialog-showing callback. On code 0 the data object becomes
        // info, which getClassInfo later completes, so getClassInfo is only reached through this
        // success path.
        OkGo.<String>get("https://reading-app.example/hamster-api/api/center/getHomePageInfo")
                .params("token", token)
                .params("userId", id)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.body());
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getIntValue("code");
                        if (code == 0) {
                            // info is parsed from "data" for the fragment, while the text fields
                            // read the same data as a raw JSONObject.
                            info = jsonObject.getObject("data", UserInfo.class);
                            JSONObject object = jsonObject.getJSONObject("data");
                            tvName.setText(object.getString("name") + "(昵称:" + object.getString("nick") + ")");
                            // The level is experience divided by 50 with integer division, so
                            // experience "149" shows "LV:2".
                            tvLevel.setText("LV:" + Integer.valueOf(object.getString("experience")) / 50);
                            // The displayed ID is the numeric id plus 1000, so id "7" shows
                            // "ID1007".
                            tvId.setText("ID" + (Integer.valueOf(object.getString("id")) + 1000));
                            // The phone number is shown only after passing through
                            // JudgeUtils.hidePhoneNo.
                            tvPhone.setText("注册账户:" + JudgeUtils.hidePhoneNo(object.getString("phone")));
                            tvBookNum.setText("已阅读" + object.getString("totalBook") + "本书");
                            tvStarNum.setText(object.getString("totalStar"));
                            tvThumbNum.setText(object.getString("totalHomepagePraise"));
                            // The headImg path is appended to the server host and loaded at 95x95
                            // through GlideCircleTransform, with the default icon shown while
                            // loading and on error.
                            Glide.with(MyInfoHomePageActivity.this).
                                    load("https://reading-app.example" + object.getString("headImg")).
                                    placeholder(R.drawable.ico_cangshu_circle).
                                    error(R.drawable.ico_cangshu_circle).
                                    override(95, 95).
                                    transform(new GlideCircleTransform(MyInfoHomePageActivity.this)).
                                    into(imgHomeicon);
                            isHomepagePraise = object.getInteger("isHomepagePraise");
                            // An isAdd of 1 hides the add-friend text; INVISIBLE keeps its space
                            // in the layout.
                            if (object.getInteger("isAdd")==1){
                                tvAddFriend.setVisibility(View.INVISIBLE);
                            }
                            //设置是否点赞
                            if (isHomepagePraise == 0) {
                                imgThumb.setImageDrawable(getResources().getDrawable(R.drawable.ico_thumb_normal));
                            } else if (isHomepagePraise == 1) {
                                imgThumb.setImageDrawable(getResources().getDrawable(R.drawable.ico_thumb_selected));
                            }
                            // Chained here so that info is already set when the class request
                            // returns.
                            getClassInfo();

                        } else if (code == 401) {
                            // The session was rejected: clear saved user data, the in-memory user
                            // and the token, close the activities tracked by ActivityCollector,
                            // then open login. Every request in this class repeats this sequence.
                            UserManage.clearAll(MyInfoHomePageActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        } else {
                            showShortToast(msg);
                        }
                    }
                });
    }

    /**
     * 获取班级等信息
     */
    private void getClassInfo() {
        // Fetches class data for the same user to complete the info built by getPageInfo.
        OkGo.<String>get("https://reading-app.example/hamster-api/api/book/findschoolAndClassBySchool")
                .params("token", token)
                .params("userId", id)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.body());
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getIntValue("code");
                        if (code == 0) {
                            // When "data" is missing, info keeps the class list parsed from the
                            // page info and the fragment is still shown.
                            if (jsonObject.getJSONArray("data") != null) {
                                List<UserInfo.ClassList> classInfo = JSONArray.parseArray(jsonObject.getJSONArray("data").toString(), UserInfo.ClassList.class);
                                info.setUserClassList(classInfo);
                            }
                            // The fragment gets info under the key "OtherUserInfo" and is created
                            // only after both requests succeed with code 0.
                            Medal2Fragment medal2Fragment = new Medal2Fragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("OtherUserInfo", info);
                            medal2Fragment.setArguments(bundle);
                            changeFragment(medal2Fragment);
                        } else if (code == 401) {
                            UserManage.clearAll(MyInfoHomePageActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        } else {
                            showShortToast(msg);
                        }
                    }
                });
    }


    @OnClick({R.id.llThumb, R.id.tvAddFriend, R.id.imgback})
    public void onClick(View view) {
        // Handles the three ids bound by ButterKnife; the root view uses the no-argument onClick
        // instead.
        switch (view.getId()) {
            case R.id.imgback:
                finish();
                break;
            case R.id.llThumb:
                praise();
                break;
            case R.id.tvAddFriend:
                addFriend();
                break;
        }
    }

    /**
     * 点赞
     */
    private void praise() {
        // Sends a praise for the shown user. On success only the icon switches to selected;
        // neither isHomepagePraise nor tvThumbNum is changed.
        OkGo.<String>get("https://reading-app.example/hamster-api/api/center/praiseHomePage")
                .params("token", token)
                .params("userId", id)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.body());
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getIntValue("code");
                        if (code == 0) {
                            showShortToast("点赞成功");
                            imgThumb.setImageDrawable(getResources().getDrawable(R.drawable.ico_thumb_selected));
                        } else if (code == 401) {
                            UserManage.clearAll(MyInfoHomePageActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        } else {
                            showShortToast(msg);
                        }
                    }
                });
    }

    /**
     * 添加好友
     */
    public void addFriend() {
        // Unlike the other requests this one uses a plain StringCallback, so no progress dialog
        // appears; tag(this) marks the request with this activity so OkGo can cancel it by tag.
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("friendsId", id + "");
        OkGo.<String>post("https://reading-app.example/hamster-api/api/center/friendsRequest").params(params).tag(this).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {

                JSONObject jsonObject = JSONObject.parseObject(response.body());
                String msg = jsonObject.getString("msg");
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    // On success a dialogmedal layout is inflated as a confirmation; tvAddFriend
                    // is hidden only when the user taps tvKnow, which also closes the dialog
                    // through DialogUtils.
                    View view = View.inflate(MyInfoHomePageActivity.this, R.layout.dialogmedal, null);
                    ((TextView) view.findViewById(R.id.tvTitle)).setText("温馨提示");
                    ((TextView) view.findViewById(R.id.tvMessage)).setText("成功发送添加好友的请求");
                    view.findViewById(R.id.tvKnow).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvAddFriend.setVisibility(View.INVISIBLE);
                            DialogUtils.CloseDialog();
                        }
                    });
                    DialogUtils.CreateDialog(MyInfoHomePageActivity.this, view);
                } else if (code == 401) {
                    UserManage.clearAll(MyInfoHomePageActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(msg);
                }
            }



        });
    }



    /**
     * Bound to the binding's root view, so a click on the root that no child handles closes the
     * page.
     */
    @OnClick
    public void onClick() {
        finish();
    }
}
