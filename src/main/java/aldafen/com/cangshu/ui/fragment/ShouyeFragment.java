/*
 * Serves as the home screen: a three-page ViewPager of child fragments with left and right arrows
 * whose visibility follows the selected page, plus an auto-playing banner loaded over HTTP. Each
 * onResume re-checks runtime permissions and re-fetches the banner list. The banner JSON is parsed
 * into LunboPic items, their relative image paths are turned into absolute URLs, and a tap opens a
 * web page, an activity page or a report detail depending on the item's type fields. A 401 reply
 * ends the session and sends the user to login. Views come from @ViewInject fields, while click
 * handlers are bound by ButterKnife in onCreateView and released in onDestroyView.
 */
package aldafen.com.cangshu.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.FragmentDirector;
import aldafen.com.cangshu.bean.LunboPic;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.ui.activity.find.FindDetailActivity;
import aldafen.com.cangshu.ui.activity.find.SearchActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.myrecord.MyRecordActivity;
import aldafen.com.cangshu.ui.activity.personal.HuodongActivity;
import aldafen.com.cangshu.ui.activity.personal.SettingActivity;
import aldafen.com.cangshu.ui.activity.personal.WebViewActivity;
import aldafen.com.cangshu.ui.activity.school.SchoolActivity;
import aldafen.com.cangshu.ui.adapter.FindAdapter;
import aldafen.com.cangshu.ui.adapter.HuodongAdapter1;
import aldafen.com.cangshu.ui.adapter.ReportAdapter;
import aldafen.com.cangshu.ui.adapter.ShouyeViewPagerAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;
import aldafen.com.cangshu.widget.BannerLayout;
import aldafen.com.cangshu.widget.WebBannerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_shouye)
public class ShouyeFragment extends FragmentDirector implements ViewPager.OnPageChangeListener {

    private String TAG = "ShouyeFragment";

    //定义Fragment集合对象
    private List<Fragment> lsFragment;
    /**
     * The three pages are added to lsFragment in this order, so positions 0, 1 and 2 in
     * onPageSelected refer to them.
     */
    private ShouyeViewpager1Fragment page1;
    private ShouyeViewpager2Fragment page2;
    private ShouyeViewpager3Fragment page3;

    /**
     * flag becomes true once all three permissions are granted. permissionAsked limits the request
     * to once per fragment instance, because initPermission runs on every onResume, including the
     * resume after the permission dialog closes.
     */
    private boolean flag;
    private boolean permissionAsked;
    //适配器
    private ShouyeViewPagerAdapter pagerAdapter;
    /**
     * Replaced on each successful banner response.
     */
    private List<LunboPic> picList;
    HuodongAdapter1 mAdapter1;
    FindAdapter mAdapter2;
    ReportAdapter mReportAdapter;

    /**
     * Rebuilt by setBanner, index-aligned with the pictures list, so a banner position picks both
     * the URL and its LunboPic.
     */
    List<String> urlList;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @ViewInject(R.id.vpHomePage)
    ViewPager vpHomePage;

    @ViewInject(R.id.imgToLeft)
    ImageView imgToLeft;

    @ViewInject(R.id.imgToRight)
    ImageView imgToRight;

    @ViewInject(R.id.imgPersonal)
    ImageView imgPersonal;

    @ViewInject(R.id.bl_main)
    BannerLayout bannerLayout;

    private String token;

    private UserInfo userInfo;

    private int bookId;

    @Override
    public void initData() {
        Log.d(TAG, "initData: ");
        // The token is read once here and is later sent as the "token" query parameter of the
        // banner request.
        token = APP.getInstance().getAccess_token();
    }

    @Override
    public void initView() {
        Log.d(TAG, "initView: ");
        //设置ViewPager的适配器
        lsFragment = new ArrayList<Fragment>();
        page1 = new ShouyeViewpager1Fragment();
        page2 = new ShouyeViewpager2Fragment();
        page3 = new ShouyeViewpager3Fragment();
        lsFragment.add(page1);
        lsFragment.add(page2);
        lsFragment.add(page3);
        // The child fragment manager ties the pages to this fragment's lifecycle, not the
        // activity's.
        pagerAdapter = new ShouyeViewPagerAdapter(getChildFragmentManager(), lsFragment);
        vpHomePage.setAdapter(pagerAdapter);
        // Page changes drive the arrow visibility in onPageSelected.
        vpHomePage.addOnPageChangeListener(this);
    }

    @Override
    public void setViewClickListener() {
        Log.d(TAG, "setViewClickListener: ");
    }

    @Override
    public void getDataLoc() {
        Log.d(TAG, "getDataLoc: ");
    }

    @Override
    public void showTitle() {
        Log.d(TAG, "showTitle: ");
    }

    @Override
    public void showView() {
        Log.d(TAG, "showView: ");
    }

    @Override
    public void getDataNet() {
        Log.d(TAG, "getDataNet: ");
        // Because onResume calls this method, the banner is reloaded every time the fragment
        // resumes.
        getLunboPic();
    }

    @Subscribe
    public void onEvent(StickyEvent event) {
        Log.d(TAG, "onEvent: ");
    }

    //首页轮播图
    private void getLunboPic(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        // The handler is created on the main thread, so its callbacks run there and can update
        // views and show toasts directly.
        client.get(getActivity(), "https://reading-service.example/hamster-api/api/home/banner", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset. getIntValue returns 0 for
                // a missing "code", so such a reply takes the success branch.
                JSONObject result = JSONObject.parseObject(new String(bytes));
                int code = result.getIntValue("code");
                switch (code){
                    case 0:
                        JSONArray jsonArray = result.getJSONArray("data");
                        // The "data" array is serialized back to text and parsed into typed
                        // LunboPic objects.
                        picList = JSONArray.parseArray(jsonArray.toString(), LunboPic.class);
                        Log.d("picList ===",""+picList.size());
                        setBanner(picList);
                        break;
                    // Session rejected: persisted user data, the in-memory user and the token are
                    // cleared, and every tracked activity is finished before login opens, so the
                    // back stack holds no screen from the old session.
                    case 401:
                        UserManage.getInstance().clearAll(getActivity());
                        APP.getInstance().setUserInfo(null);
                        APP.getInstance().setAccess_token(null);
                        ActivityCollector.finishAll();
                        skipIntent(LoginActivity.class,false);
                        break;
                    default:
                        // For any other code, the server's "msg" text is shown.
                        showShortToast( result.getString("msg"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The exception message and the status code are joined with no separator, e.g.
                // "timeout" and 0 give "timeout0".
                showShortToast(throwable.getMessage() + i);
            }
        });
    }

    private void setBanner(final List<LunboPic> pictures){
        urlList = new ArrayList<>();
        for(int i=0;i<pictures.size();i++){
            // The service host is prepended to each relative path, e.g. "/img/a.png" becomes host
            // + "/img/a.png".
            String url = "https://reading-service.example" + pictures.get(i).getImgUrl();
            urlList.add(url);
        }
        //网络图片加载
        WebBannerAdapter adapter = new WebBannerAdapter(getActivity(), urlList);
        adapter.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click position indexes the same pictures list the URLs were built from.
                LunboPic lunboPic = pictures.get(position);
                // Type 1 opens the "picUrl" link in a web view. For any other type, itemType 0
                // opens the activity page and every other itemType opens the report detail, both
                // keyed by "itemId".
                if( lunboPic.getType() == 1){ //链接
                    Bundle bundle = new Bundle();
                    bundle.putString("picUrl", lunboPic.getUrl());
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    if( lunboPic.getItemType() == 0){   //活动
                        Bundle bundle = new Bundle();
                        bundle.putInt("itemId", lunboPic.getItemId());
                        Intent intent = new Intent(getActivity(), HuodongActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{  //读书报告
                        Log.d(TAG, "onItemClick: " + lunboPic.getItemId());
                        Bundle bundle = new Bundle();
                        bundle.putInt("itemId", lunboPic.getItemId());
                        Intent intent = new Intent(getActivity(), FindDetailActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        // A new adapter is set on each load, so the banner shows the latest list.
        bannerLayout.setAdapter(adapter);
        //是否自动轮播
        bannerLayout.setAutoPlaying(true);
    }

    @Override
    public void setMenuVisibility(boolean menuVisibility) {
        // Hides the whole root view when menu visibility is turned off and shows it again when
        // turned on. Before the view exists, only the superclass state changes.
        super.setMenuVisibility(menuVisibility);
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisibility ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permissions are checked before the network fetch, and both happen on every resume.
        initPermission();
        getDataNet();
        Log.d(TAG, "onResume: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Nothing registers this fragment with EventBus (neither this class nor FragmentDirector),
        // so this unregister has nothing to undo and onEvent is never called.
        EventBus.getDefault().unregister(this);
    }

    private void initPermission() {

        // 6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检测当前app有无定位和相机权限
            int hasLocationPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission
                    .ACCESS_COARSE_LOCATION);
            int hasLocationFPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission
                    .ACCESS_FINE_LOCATION);
            int hasCameraPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

            // All three must be granted. If any one is missing, all three are requested together
            // with request code 1, and the result goes to the host activity's callback because the
            // request is made through the activity.
            if (hasLocationPermission == PackageManager.PERMISSION_GRANTED && hasLocationFPermission ==
                    PackageManager.PERMISSION_GRANTED && hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                flag = true;
            } else if (!permissionAsked) {
                permissionAsked = true;
                // 没有授权，申请授权
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission
                                .ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA},
                        1);

            }
        } else {
            flag = true;
        }

    }

    @Override
    public void onNetChange() {
        Log.d(TAG, "onNetChange: ");
    }

    @Override
    public Object getValue(Enum anEnum) {
        Log.d(TAG, "getValue: ");
        return null;
    }

    @Override
    public void updateUI(Object o, Enum anEnum) {
        Log.d(TAG, "updateUI: ");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The value 2 is the last index of the three pages: the first page hides the left arrow,
        // the last hides the right arrow, and the middle shows both.
        if(position == 0){
            imgToLeft.setVisibility(View.GONE);
            imgToRight.setVisibility(View.VISIBLE);
        }else if(position == 2){
            imgToLeft.setVisibility(View.VISIBLE);
            imgToRight.setVisibility(View.GONE);
        }else{
            imgToLeft.setVisibility(View.VISIBLE);
            imgToRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds against the view returned by super, which attaches this class's
        // @OnClick handlers to the listed ids.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView: ");
        // Detaches the click listeners. The binder throws if it is unbound twice, so this runs
        // once per created view.
        unbinder.unbind();
    }

    @OnClick({R.id.imgToLeft, R.id.imgToRight, R.id.search_rl, R.id.btnSchool, R.id.imgPersonal, R.id.imgSet, R.id.btnThrough})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgToLeft:
                // ViewPager clamps the requested index to the page range, so pressing an arrow at
                // either end stays on the current page.
                vpHomePage.setCurrentItem(vpHomePage.getCurrentItem()-1,true);
                break;
            case R.id.imgToRight:
                vpHomePage.setCurrentItem(vpHomePage.getCurrentItem()+1,true);
                break;
            case R.id.search_rl:
                skipIntent(SearchActivity.class,false);
                break;
            case R.id.btnSchool: //学校
                skipIntent(SchoolActivity.class,false);
                break;
            case R.id.btnThrough: //学习档案
                skipIntent(MyRecordActivity.class,false);
                break;
            case R.id.imgPersonal:
                // This requires the host activity's layout to contain R.id.DrawerLayout. Without
                // it, findViewById returns null and openDrawer throws.
                DrawerLayout mDrawerLayout = getActivity().findViewById(R.id.DrawerLayout);
                // Opens the host's drawer from the left edge.
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.imgSet:   //设置
                skipIntent(SettingActivity.class,false);
                break;
        }
    }
}
