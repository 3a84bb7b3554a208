/*
 * MainActivity runs the app's main screen. It holds a ViewPager of six fragments behind custom
 * bottom tabs, plus a drawer that shows the user's profile and links to other screens. initData
 * builds the pager and reads the access token. getDataNet then fetches the user profile and posts
 * a daily clock-in. A successful profile load fills the drawer, checks teacher review status for
 * non-zero user types, registers a JPush alias through mHandler, and, for new users, loads coupons
 * into a dialog. Every request that gets code 401 clears the session and opens LoginActivity.
 * onResume refreshes the unread-message dot each time the screen returns.
 */
package aldafen.com.cangshu.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.MainBase;
import aldafen.com.cangshu.bean.CouponInfo;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.dialog.CouponDialog;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.Mesage.MyMessageActivity;
import aldafen.com.cangshu.ui.activity.huodong.ActivityListActivity;
import aldafen.com.cangshu.ui.activity.huodong.YouhuijuanActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.login.ReRenzhen;
import aldafen.com.cangshu.ui.activity.myorder.MyOrderActivity;
import aldafen.com.cangshu.ui.activity.personal.HuodongActivity;
import aldafen.com.cangshu.ui.activity.personal.MyclassActivity;
import aldafen.com.cangshu.ui.activity.personal.MyclassssActivity;
import aldafen.com.cangshu.ui.activity.personal.PersonalActivity;
import aldafen.com.cangshu.ui.activity.personal.TeacherInfoActivity;
import aldafen.com.cangshu.ui.activity.readplan.ReadPlanActivity;
import aldafen.com.cangshu.ui.activity.searchplan.SearchPlanActivity;
import aldafen.com.cangshu.ui.activity.shopping.ShoppingActivity;
import aldafen.com.cangshu.ui.adapter.CouponAdapter;
import aldafen.com.cangshu.ui.adapter.MainVPAdapter;
import aldafen.com.cangshu.ui.fragment.FindFragment;
import aldafen.com.cangshu.ui.fragment.HuodongFragment;
import aldafen.com.cangshu.ui.fragment.MineFragment;
import aldafen.com.cangshu.ui.fragment.ShopFragment;
import aldafen.com.cangshu.ui.fragment.ShouyeFragment;
import aldafen.com.cangshu.ui.fragment.TeacherFragment;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;
import aldafen.com.cangshu.widget.MyViewPager1;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//主页
@ContentView(R.layout.activity_main)
public class MainActivity extends MainBase {

    /**
     * Message code that mHandler acts on. setAlias posts it for the first attempt, and
     * mAliasCallback posts it again after a timeout, so both go through the same path.
     */
    private final static int MSG_SET_ALIAS = 1001;
    /**
     * initData fills the pager in this order: 0 ShouyeFragment, 1 HuodongFragment, 2 FindFragment,
     * 3 MineFragment, 4 TeacherFragment, 5 ShopFragment. onClick changes tabs only through
     * setCurrentItem with these indices, because swiping is turned off.
     */
    @ViewInject(R.id.vpMain)
    MyViewPager1 vpMain;

    //侧滑中的slidingmenu
    @ViewInject(R.id.DrawerLayout)
    DrawerLayout drawerLayout;
    //首页所在层布局
    @ViewInject(R.id.llHome)
    LinearLayout llHome;
    //学习计划
    @ViewInject(R.id.llStudyPlay)
    LinearLayout llStudyPlay;
    //研学活动
    @ViewInject(R.id.llResearchActivity)
    LinearLayout llResearchActivity;
    //发现
    @ViewInject(R.id.llFound)
    LinearLayout llFound;
    //我的
    @ViewInject(R.id.llMine)
    LinearLayout llMine;

    /**
     * Labels of the bottom tabs. Each tab case in onClick paints the chosen label main_color and
     * the other four text_222, so only one label is highlighted at a time.
     */
    @ViewInject(R.id.tvHome)
    TextView tvHome;
    @ViewInject(R.id.tvActivity)
    TextView tvActivity;
    @ViewInject(R.id.tvShop)
    TextView tvShop;
    @ViewInject(R.id.tvFound)
    TextView tvFound;
    @ViewInject(R.id.tvMine)
    TextView tvMine;
    /**
     * Background of the bottom bar. onClick sets it to bgefefef for the home and mine tabs and to
     * transparent for the activity, found and shop tabs.
     */
    @ViewInject(R.id.rlBottom)
    RelativeLayout rlBottom;
    /**
     * Unread-message dot. getUnRead shows it when the server count is above zero and hides it
     * otherwise.
     */
    @ViewInject(R.id.imgUnRead)
    ImageView imgUnRead;
    @ViewInject(R.id.imgShopping)
    ImageView imgShopping;

    /**
     * Read once in initData. firstgetuserinfo, CouponList and insertCard send this copy, while
     * getTeacherExamine and getUnRead read the token from APP on every call.
     */
    String token;
    /**
     * Stays null until the first successful getUserInfo response. The rlPersonal, llMine and
     * llMyClass click cases do nothing while it is null, and setAlias dereferences it, so setAlias
     * is only called after it is assigned.
     */
    private UserInfo userInfo;
    //fragment
    private List<Fragment> lsFragment;
    /**
     * Adapter that serves lsFragment to vpMain. The order of lsFragment therefore fixes each page
     * index.
     */
    private MainVPAdapter mainVPAdapter;
    ShouyeFragment shouyefragment;
    MineFragment mineFragment;
    HuodongFragment huodongFragment;
    FindFragment findFragment;
    TeacherFragment teacherFragment;
    ShopFragment shopFragment;
    //个人信息
    @ViewInject(R.id.tvName)
    TextView tvName;
    //积分
    @ViewInject(R.id.pointTV)
    TextView pointTV;
    //认证
    @ViewInject(R.id.imgExamine)
    ImageView imgExamine;
    //头像
    @ViewInject(R.id.imgHomeicon)
    ImageView imgHomeicon;
    FragmentTransaction transaction;
    //教师认证 1是认证  0是没有认证
    int TeacherExamine;
    //等级
    @ViewInject(R.id.levelTv)
    TextView levelTv;
    //优惠卷需要
    private List<CouponInfo> couponlist;
    private List<CouponInfo> couponlistnew;
    /**
     * Rebuilt on every showCouponDialog call over couponlist. Its item clicks decide where a
     * tapped coupon leads.
     */
    private CouponAdapter couponAdapter;
    private AlertDialog.Builder couponDialogBuilder;
    /**
     * Created anew for each showCouponDialog call from couponDialogBuilder and couponView, both
     * also rebuilt per call.
     */
    private Dialog couponDialog;
    View couponView;
    CouponDialog dialog;

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Receives the JPush result of setAliasAndTags. Code 0 only logs. Code 6002 (timeout)
     * schedules the same alias again after 1000 * 60 = 60000 ms through mHandler. Any other code
     * is only logged and not retried.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("j", "Set tag and alias success");
                    break;

                case 6002:
                    Log.i("j", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // Each timeout queues exactly one new attempt. Repeated timeouts keep retrying
                    // once a minute, since no attempt counter is kept.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    Log.e("j", "Failed with errorCode = with errorCode = " + code);
            }
        }
    };
    /**
     * Created during field initialization, so it binds to the looper of the thread that builds the
     * activity. For MSG_SET_ALIAS it passes msg.obj as the alias, with no tags, and reports back
     * to mAliasCallback. Any other what value is only logged.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("j", "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    Log.i("j", "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Builds and shows a fresh dialog listing couponlist. CouponList calls it only when that list
     * is non-null and non-empty. The dialog is shown before the RecyclerView gets its adapter. The
     * rows are filled right after in the same call, before the next frame is drawn.
     */
    public void showCouponDialog() {
        couponlistnew = new ArrayList<>();
        couponView = View.inflate(this, R.layout.dialoghomecoupon, null);
        couponDialogBuilder = new AlertDialog.Builder(this);
        couponDialogBuilder.setView(couponView);
        couponDialog = couponDialogBuilder.create();
        // Makes the dialog window background transparent, so only the shapes in dialoghomecoupon
        // are visible.
        couponDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);// 设置窗口背景
        couponDialog.show();
        RecyclerView rcCoupon = couponView.findViewById(R.id.rcCoupon);
        rcCoupon.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter = new CouponAdapter(this, R.layout.itemcoupon, couponlist, this);
        rcCoupon.setAdapter(couponAdapter);
        couponAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // useType "0" is a coupon. If it lists activityStudyIds, they go to
                // HuodongActivity under the key "Coupon"; otherwise ActivityListActivity opens
                // with no extras. Any other useType opens ShoppingActivity.
                if (view.getId() == R.id.rlCoupon) {
                    if (couponlist.get(position).getUseType().equals("0")) {//优惠券
                        if (couponlist.get(position).getActivityStudyIds() != null && couponlist.get(position).getActivityStudyIds().length() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("Coupon", couponlist.get(position).getActivityStudyIds());
                            skipIntent(HuodongActivity.class, bundle);
                        } else {
                            skipIntent(ActivityListActivity.class, false);
                        }

                    } else {//跳转到购课卷
                        Intent intent = new Intent(MainActivity.this, ShoppingActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void getDataLoc() {

    }

    /**
     * Starts the profile request and the clock-in request back to back. Neither waits for the
     * other, so their responses can arrive in either order. Both send the token field filled in
     * initData.
     */
    @Override
    public void getDataNet() {

        firstgetuserinfo();
        insertCard();
    }

    /**
     * Sets up the pager only. No network call is made here.
     */
    @Override
    public void initData() {
        // Locked closed, so the drawer cannot be opened by swiping from the edge.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        token = APP.getInstance().getAccess_token();


        lsFragment = new ArrayList<>();
        shouyefragment = new ShouyeFragment();
        huodongFragment = new HuodongFragment();
        findFragment = new FindFragment();
        mineFragment = new MineFragment();
        teacherFragment = new TeacherFragment();
        shopFragment = new ShopFragment();
        // The order of these adds fixes the page indices that onClick passes to setCurrentItem.
        lsFragment.add(shouyefragment);
        lsFragment.add(huodongFragment);
        lsFragment.add(findFragment);
        lsFragment.add(mineFragment);
        lsFragment.add(teacherFragment);
        lsFragment.add(shopFragment);
        mainVPAdapter = new MainVPAdapter(getSupportFragmentManager(), lsFragment);
        vpMain.setAdapter(mainVPAdapter);
        //设置左右滑动禁止
        vpMain.setScrollEnabled(false);

    }

    @Override
    public void initView() {

    }

    @Override
    public void setViewClickListener() {


    }

    @Override
    public Object getValue(Enum enums) {
        // Always null. This class exposes no values through this hook.
        return null;
    }

    @Override
    public void updateUI(Object object, Enum enums) {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void showView() {
    }

    //设置别名
    private void setAlias() {
        // Builds the alias from the user id, for example id 42 gives "CS_42". It posts through
        // mHandler rather than calling JPush directly, so the first attempt and later retries run
        // the same code. userInfo must be non-null here.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, "CS_" + userInfo.getId()));
    }


    //eventbus
    @Subscribe
    public void onEvent(StickyEvent event) {
            // Only the message "UpDatePerson" triggers a refresh; any other StickyEvent is
            // ignored. The refresh runs the full profile flow again, including setAlias and, for
            // new users, the coupon request.
            if (event.msg.equals("UpDatePerson")) {
                firstgetuserinfo();
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the unread dot reflects reads made in other
        // screens. resumePush pairs with stopPush in onDestroy.
        getUnRead();
        JPushInterface.resumePush(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityCollector.addActivity(this);
    }


    @Override
    protected void onDestroy() {
        //反注册EventBus
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        JPushInterface.stopPush(this);
    }

    /**
     * GETs the profile with the token. The response handler is built on the calling thread, which
     * is the main thread for all callers shown. loopj delivers onSuccess there, and the view
     * updates inside it depend on that. Network failures are ignored, so the drawer keeps its
     * layout defaults.
     */
    public void firstgetuserinfo() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        client.get(this, "https://app-host.example/hamster-api/api/center/getUserInfo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                // fastjson's getIntValue returns 0 for a missing key. A body without "code" is
                // therefore handled like a success. The bytes are decoded with the platform
                // default charset, which is UTF-8 on Android.
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBytes));
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");

                if (code == 0) {
                    if (jsonObject.containsKey("data")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        // The parsed profile is stored both here and in APP, so other screens can
                        // read it without another request.
                        userInfo = JSONObject.parseObject(jsonObject1.toString(), UserInfo.class);
                        APP.getInstance().setUserInfo(userInfo);
                        tvName.setText("昵称:" + userInfo.getNick());
                        pointTV.setText("积分" + jsonObject1.getString("point"));
                        if (jsonObject1.getString("experience") != null) {
                            // The level is experience divided by 50 using integer division. For
                            // example, experience "175" gives 175 / 50 = 3, shown as "LV:3".
                            levelTv.setText("LV:" + Integer.valueOf(jsonObject1.getString("experience")) / 50);
                        }

                        // headImg is appended to the host, so it is expected to be a
                        // server-relative path. Picasso shows the logo while loading and if the
                        // load fails.
                        Picasso.get().load("https://app-host.example" + userInfo.getHeadImg()).error(R.mipmap.logo).placeholder(R.mipmap.logo).into(imgHomeicon);

                        // Type 0 hides the review badge. Any other type hides the study-plan entry
                        // and asks getTeacherExamine for the review status, which then updates the
                        // badge and TeacherExamine.
                        if (userInfo.getType() == 0) {
                            imgExamine.setVisibility(View.GONE);
                        } else {
                            llStudyPlay.setVisibility(View.GONE);
                            //是教师获取教师信息
                            getTeacherExamine();
                        }
                        //别名设置
                        setAlias();
                        // This is checked on every profile load, including EventBus refreshes. The
                        // coupon dialog can appear again as long as the server reports isNew as 1.
                        if(userInfo.getIsNew()==1){
                            CouponList();//第一次进入
                        }

                    }
                } else if (code == 401) {
                    // Logout sequence shared by every request that gets 401. It clears stored user
                    // data, nulls the in-memory profile and token, finishes the activities held by
                    // ActivityCollector, and then opens LoginActivity.
                    UserManage.getInstance();
                    UserManage.clearAll(MainActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {

            }
        });
    }

    /**
     * POSTs a multipart request for the first page of home coupons (offset 0, limit 3). On code 0
     * it replaces couponlist with data.rows and shows the dialog only if at least one coupon came
     * back. 401 logs out; other codes show the server message.
     */
    public void CouponList() {
        OkGo.<String>post("https://app-host.example/hamster-api/api/home/homeCouponList").tag(this)
                .params("token", token)
                .params("offset", "0")
                .params("limit", "3")
                .isMultipart(true)
                .execute(new StringDialogCallback(MainActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject1 = JSONObject.parseObject(response.body());
                        String msg = jsonObject1.getString("msg");
                        int code = jsonObject1.getIntValue("code");
                        if (code == 0) {
                            couponlist = JSONArray.parseArray(jsonObject1.getJSONObject("data").getJSONArray("rows").toString(), CouponInfo.class);
                            if (couponlist != null && couponlist.size() > 0) {
                                showCouponDialog();
                            }
                        } else if (code == 401) {
                            UserManage.getInstance();
                            UserManage.clearAll(MainActivity.this);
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
     * When the drawer is open, Back closes it instead of leaving the screen. Otherwise the default
     * Back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout == null) {
            super.onBackPressed();
            return;
        }


        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

                drawerLayout.closeDrawers();

            } else {

                super.onBackPressed();

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, and ButterKnife then binds the @OnClick handler below.
        // Registering with EventBus here pairs with the unregister call in onDestroy.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    /**
     * A single handler covers the drawer entries and the bottom tabs. Tab cases recolor the labels
     * and bar and switch pages with a smooth scroll. The other cases open screens through
     * skipIntent. Each click first adds this activity to ActivityCollector.
     */
    @OnClick({R.id.rlPersonal, R.id.llMyInformation, R.id.llMyMessage, R.id.llMyOrder, R.id.imgExamine,
            R.id.llResearchActivity, R.id.llStudyPlay, R.id.llFound, R.id.llMine, R.id.llHome, R.id.llMyFriend,
            R.id.llScanning, R.id.llDiscount, R.id.llMyClass, R.id.llReadPlay ,R.id.imgShopping, R.id.svDrawer})
    public void onClick(View view) {
        ActivityCollector.addActivity(this);
        switch (view.getId()) {
            case R.id.rlPersonal://个人信息设置
                if (userInfo == null) {
                    break;
                }
                // Type 0 users edit their profile in PersonalActivity; all other types go to
                // TeacherInfoActivity.
                if (userInfo.getType() == 0) {
                    skipIntent(PersonalActivity.class, false);
                } else {
                    skipIntent(TeacherInfoActivity.class, false);
                }
                break;

            case R.id.llStudyPlay://学习计划
                skipIntent(SearchPlanActivity.class, false);
                break;
            case R.id.llReadPlay://阅读计划
                // TeacherExamine keeps its default 0 until getTeacherExamine stores a status. A
                // read-plan tap before that response sends 0.
                Bundle bundle = new Bundle();
                bundle.putInt("TeacherExamine",TeacherExamine);
                skipIntent(ReadPlanActivity.class, bundle);
                break;
            case R.id.llResearchActivity://研学活动
                tvHome.setTextColor(getResources().getColor(R.color.text_222));
                tvActivity.setTextColor(getResources().getColor(R.color.main_color));
                tvShop.setTextColor(getResources().getColor(R.color.text_222));
                tvFound.setTextColor(getResources().getColor(R.color.text_222));
                tvMine.setTextColor(getResources().getColor(R.color.text_222));
                rlBottom.setBackgroundColor(getResources().getColor(R.color.transparent));
                vpMain.setCurrentItem(1, true);
                break;
            case R.id.llFound://发现
                tvHome.setTextColor(getResources().getColor(R.color.text_222));
                tvActivity.setTextColor(getResources().getColor(R.color.text_222));
                tvShop.setTextColor(getResources().getColor(R.color.text_222));
                tvFound.setTextColor(getResources().getColor(R.color.main_color));
                tvMine.setTextColor(getResources().getColor(R.color.text_222));
                rlBottom.setBackgroundColor(getResources().getColor(R.color.transparent));
                vpMain.setCurrentItem(2, true);

                break;
            case R.id.llMine://我的
                if (userInfo == null) {
                    break;
                }
                tvHome.setTextColor(getResources().getColor(R.color.text_222));
                tvActivity.setTextColor(getResources().getColor(R.color.text_222));
                tvShop.setTextColor(getResources().getColor(R.color.text_222));
                tvFound.setTextColor(getResources().getColor(R.color.text_222));
                tvMine.setTextColor(getResources().getColor(R.color.main_color));
                rlBottom.setBackgroundColor(getResources().getColor(R.color.bgefefef));
                // "Mine" depends on the user type: type 0 shows MineFragment (page 3), and any
                // other type shows TeacherFragment (page 4).
                if (userInfo.getType() == 0) {
                    vpMain.setCurrentItem(3, true);
                } else {
                    vpMain.setCurrentItem(4, true);
                }
                break;
            case R.id.llHome://首页
                tvHome.setTextColor(getResources().getColor(R.color.main_color));
                tvActivity.setTextColor(getResources().getColor(R.color.text_222));
                tvShop.setTextColor(getResources().getColor(R.color.text_222));
                tvFound.setTextColor(getResources().getColor(R.color.text_222));
                tvMine.setTextColor(getResources().getColor(R.color.text_222));
                rlBottom.setBackgroundColor(getResources().getColor(R.color.bgefefef));
                vpMain.setCurrentItem(0, true);
                break;
            case R.id.llMyInformation://我的信息
                skipIntent(MyInfomationActivity.class, false);
                break;
            case R.id.llMyFriend:
                skipIntent(MyFriendsActivity.class, false);
                break;
            case R.id.llMyMessage://我的消息
                skipIntent(MyMessageActivity.class, false);
                break;
            case R.id.llMyOrder://我的订单
                skipIntent(MyOrderActivity.class, false);
                break;
            case R.id.llMyClass:
                if (userInfo == null) {
                    break;
                }
                // Non-zero types need review status 1. That includes teachers whose status has not
                // yet arrived, since TeacherExamine starts at 0. Everyone else gets the "审核未通过"
                // toast.
                if (userInfo.getType() == 0) {
                    skipIntent(MyclassActivity.class, false);
                } else {
                    if (TeacherExamine == 1) {
                        skipIntent(MyclassssActivity.class, false);
                    } else {
                        showShortToast("审核未通过");
                    }
                }
                break;

            case R.id.llScanning://扫描
                // Starts the ZXing scan with Scanner2Activity as the capture screen and rotation
                // left unlocked. The result comes back through onActivityResult.
                new IntentIntegrator(this).setOrientationLocked(false)
                        .setCaptureActivity(Scanner2Activity.class)
                        .initiateScan();

                break;
            case R.id.imgExamine://认证
                skipIntent(ReRenzhen.class, false);
                break;
            case R.id.llDiscount://优惠劵
                skipIntent(YouhuijuanActivity.class, false);
                break;
            case R.id.imgShopping://商城
                tvHome.setTextColor(getResources().getColor(R.color.text_222));
                tvActivity.setTextColor(getResources().getColor(R.color.text_222));
                tvShop.setTextColor(getResources().getColor(R.color.main_color));
                tvFound.setTextColor(getResources().getColor(R.color.text_222));
                tvMine.setTextColor(getResources().getColor(R.color.text_222));
                rlBottom.setBackgroundColor(getResources().getColor(R.color.transparent));
                vpMain.setCurrentItem(6, true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // parseActivityResult returns null for results that are not the scanner's; those go to
        // super a second time here, as the call above already passed every result on.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            // 处理扫描结果（在界面上显示）
            if (scanResult.getContents() == null) {
                // getContents is null when the scan ends without content, for example when the
                // user backs out of the scanner.
                Toast.makeText(this, "内容为空", Toast.LENGTH_LONG).show();
            } else {
                //如果扫描到信息则提示扫描成功
                Toast.makeText(this, "扫描成功", Toast.LENGTH_LONG).show();
                scanResult.getContents();

            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * POSTs a clock-in with the token each time getDataNet runs. Code 0 shows the success toast
     * and 401 logs out. Every other code, and any network failure, passes silently.
     */
    public void insertCard() {

        OkGo.<String>post("https://app-host.example/hamster-api/api/home/clockIn").params("token", token).tag(this)
                .execute(new StringDialogCallback(MainActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject1 = JSONObject.parseObject(response.body());
                        String msg = jsonObject1.getString("msg");
                        int code = jsonObject1.getIntValue("code");
                        if (code == 0) {
                            Toast.makeText(MainActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
                        } else if (code == 401) {
                            UserManage.getInstance();
                            UserManage.clearAll(MainActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        }
                    }
                });
    }

    /**
     * Fetches the teacher review status with the token from APP. It stores the status in
     * TeacherExamine and picks the badge. Status 1 hides the badge, 0 shows weishenhe, and 2 shows
     * refuse. Any other value is stored but leaves the icon as it was.
     */
    public void getTeacherExamine() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());

        client.get(this, "https://app-host.example/hamster-api/api/center/teacher/getTeacherExamine", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBytes));
                int code = jsonObject.getIntValue("code");

                if (code == 0) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    // Without a "status" key, TeacherExamine and the badge keep their previous
                    // values.
                    if (!jsonObject2.containsKey("status")) {
                        return;
                    }
                    TeacherExamine = jsonObject2.getIntValue("status");
                    if (jsonObject2.getIntValue("status") == 1) {//认证
                        imgExamine.setVisibility(View.GONE);
                    } else if (jsonObject2.getIntValue("status") == 0) {//未认证
                        imgExamine.setImageDrawable(getResources().getDrawable(R.drawable.weishenhe));
                    } else if (jsonObject2.getIntValue("status") == 2) {//审核未通过
                        imgExamine.setImageDrawable(getResources().getDrawable(R.drawable.refuse));
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {

            }
        });
    }

    /**
     * Reads the unread-message count from "data". getIntValue returns 0 when "data" is missing,
     * which hides the dot. Non-zero codes and failed requests leave the dot as it was.
     */
    public void getUnRead() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());

        client.get(this, "https://app-host.example/hamster-api/api/center/unreadNums", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBytes));
                int code = jsonObject.getIntValue("code");

                if (code == 0) {
                    if (jsonObject.getIntValue("data") > 0) {
                        imgUnRead.setVisibility(View.VISIBLE);
                    } else {
                        imgUnRead.setVisibility(View.GONE);
                    }


                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {

            }
        });
    }
}
