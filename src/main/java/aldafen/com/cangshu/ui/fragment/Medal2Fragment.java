/*
 * Shows a user's honours as pages of a ViewPager, with one child fragment for each group of
 * honours the server returns. The user comes from the "OtherUserInfo" argument. Type 0 loads that
 * user's personal honours. Any other type gets a class picker built from the user's classes and
 * loads the chosen class's honours, reloading on each pick. The arrows move one page at a time,
 * and onPageSelected hides the arrow at either end. Views are injected by xUtils, while
 * ButterKnife is bound in onCreateView only for the click handler and unbound in onDestroyView.
 */
package aldafen.com.cangshu.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.FragmentDirector;
import aldafen.com.cangshu.bean.HonnerList;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.http.callback.AsyncDialogCallBack;
import aldafen.com.cangshu.ui.adapter.ShouyeViewPagerAdapter;
import aldafen.com.cangshu.ui.adapter.StringAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 勋章
 */
@ContentView(R.layout.fragment_teachermedal)
public class Medal2Fragment extends FragmentDirector implements ViewPager.OnPageChangeListener{
    /**
     * The pager's pages in order; onPageSelected uses its size as the page count.
     */
    private List<Fragment> lsFragment;
    /**
     * Holds the group parsed last; each page gets its own list through its arguments.
     */
    private List<HonnerList> listHonour;
    private ShouyeViewPagerAdapter pagerAdapter;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @ViewInject(R.id.vpMedal)
    ViewPager vpMedal;
    @ViewInject(R.id.tvSpinner1)
    TextView tvSpinner1;
    @ViewInject(R.id.rcSpinnerList1)
    RecyclerView rcSpinnerList1;
    @ViewInject(R.id.imgToLeft)
    ImageView imgToLeft;
    @ViewInject(R.id.imgToRight)
    ImageView imgToRight;
    @ViewInject(R.id.rlClass)
    RelativeLayout rlClass;

    private UserInfo userInfo;
    List<String> listClass;
    StringAdapter classAdapter;
    /**
     * -1 means no class is chosen, and getClassHonourList does nothing while it holds. It stays -1
     * for a non-student user with no classes.
     */
    int classId=-1;

    @Override
    public void initData() {
        lsFragment = new ArrayList<>();
        // Registered before any adapter is set, so it sees every page change after the first load.
        vpMedal.addOnPageChangeListener(this);
        // Needs arguments holding a UserInfo under "OtherUserInfo"; without them the next line
        // throws.
        userInfo = (UserInfo) getArguments().getSerializable("OtherUserInfo");
        if(userInfo.getType()==0){//学生，显示个人荣誉
            // INVISIBLE hides the class picker but keeps its space in the layout.
            rlClass.setVisibility(View.INVISIBLE);
            getHonourList();

        }else {//教师，显示班级荣誉
            rlClass.setVisibility(View.VISIBLE);
            listClass=new ArrayList<>();
            // With no classes the label reads 暂无班级, no picker adapter is set and classId stays -1,
            // so no class honours are requested.
            if (userInfo.getUserClassList() == null || userInfo.getUserClassList().size() == 0) {
                tvSpinner1.setText("暂无班级");

            } else {
                Log.d("initData", "initData: "+userInfo.getUserClassList().size());
                // The starting class is the first class of the displayed user, as the label shows.
                classId=userInfo.getUserClassList().get(0).getClassId();
                tvSpinner1.setText(userInfo.getUserClassList().get(0).getTitle());
                // Titles are added in the order of getUserClassList, so one picker position
                // indexes both lists.
                for (int i = 0; i < userInfo.getUserClassList().size(); i++) {
                    listClass.add(userInfo.getUserClassList().get(i).getTitle());

                }
                rcSpinnerList1.setLayoutManager(new LinearLayoutManager(getActivity()));
                classAdapter = new StringAdapter(getActivity(), R.layout.itemstringlayout, listClass);
                rcSpinnerList1.setAdapter(classAdapter);
                classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        tvSpinner1.setText(listClass.get(position));
                        // The same position looks up the class id, then the dropdown closes and
                        // that class's honours are loaded.
                        classId=userInfo.getUserClassList().get(position).getClassId();
                        rcSpinnerList1.setVisibility(View.GONE);
                        getClassHonourList();
                    }
                });
                // Loads the honours of the first class, which the label already shows.
                getClassHonourList();
            }

        }

    }



    @Override
    public void initView() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void setViewClickListener() {
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void showView() {

    }

    /**
     * rlClass opens the dropdown, and a pick in the listener set in initData closes it. The arrows
     * step one page back or forward with animation.
     */
    @OnClick({R.id.rlClass, R.id.imgToLeft, R.id.imgToRight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlClass:

                rcSpinnerList1.setVisibility(View.VISIBLE);

                break;
            case R.id.imgToLeft://上一个
                vpMedal.setCurrentItem(vpMedal.getCurrentItem() - 1, true);
                break;
            case R.id.imgToRight://下一个
                vpMedal.setCurrentItem(vpMedal.getCurrentItem() + 1, true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The first page hides the left arrow, the last page hides the right one, and any middle
        // page shows both.
        if (position==0){
            imgToLeft.setVisibility(View.GONE);
            imgToRight.setVisibility(View.VISIBLE);
        }else if (position==lsFragment.size()-1){
            imgToLeft.setVisibility(View.VISIBLE);
            imgToRight.setVisibility(View.GONE);
        }else {
            imgToLeft.setVisibility(View.VISIBLE);
            imgToRight.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds the @OnClick handler to the view that super returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView once the view is gone.
        unbinder.unbind();
    }

    /**
     * Requests the honour groups for userInfo's id. data is an array of groups, and each element
     * from index 1 on is parsed into a HonnerList list and becomes one page, with that list and
     * the user in its arguments. Example: data with 4 elements gives 3 pages. lsFragment is not
     * cleared first; in this class the method is called only from initData.
     */
    public void getHonourList(){//请求接口获取学生个人荣誉
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        params.put("userId",userInfo.getId());//获取该用户的荣誉墙信息
        client.get(getActivity(), "https://api.example/hamster-api/api/book/getHonourList",params,new AsyncDialogCallBack(getActivity()){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // super runs first, before the check that the fragment is still attached.
                super.onSuccess(statusCode, headers, responseBody);
                if(!isAdded()){//页面已离开
                    return;
                }
                JSONObject jsonObject=JSONObject.parseObject(new String(responseBody));
                int code=jsonObject.getIntValue("code");
                String msg=jsonObject.getString("msg");
                if(code==0){
                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                    for (int i=1;i<jsonArray.size();i++){
                        listHonour=JSONArray.parseArray(jsonArray.get(i).toString(),HonnerList.class);
                        Medal2ViewpagerFragment fragment = new Medal2ViewpagerFragment();
                        Bundle bundle=new Bundle();
                        bundle.putParcelableArrayList("HonourList", (ArrayList<? extends Parcelable>) listHonour);
                        bundle.putSerializable("UserInfo",userInfo);
                        fragment.setArguments(bundle);
                        lsFragment.add(fragment);
                    }
                    // The adapter is built over the full list only after the loop has added every
                    // page.
                    pagerAdapter=new ShouyeViewPagerAdapter(getChildFragmentManager(),lsFragment);
                    vpMedal.setAdapter(pagerAdapter);
                }else {
                   showShortToast(msg);
                }
            }
        });
    }
    /**
     * Builds the pages the same way for the current classId, but clears lsFragment first so a new
     * class replaces the old pages rather than adding to them. These pages get no UserInfo in
     * their arguments.
     */
    public void getClassHonourList(){//请求接口获取班级荣誉
        if(classId==-1){
            return;
        }
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        params.put("classId",classId);//班级id
        client.get(getActivity(), "https://api.example/hamster-api/api/book/getClassHonourList",params,new AsyncDialogCallBack(getActivity()){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if(!isAdded()){//页面已离开
                    return;
                }
                JSONObject jsonObject=JSONObject.parseObject(new String(responseBody));
                int code=jsonObject.getIntValue("code");
                String msg=jsonObject.getString("msg");
                if(code==0){
                    lsFragment.clear();
                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                    for (int i=1;i<jsonArray.size();i++){
                        listHonour=JSONArray.parseArray(jsonArray.get(i).toString(),HonnerList.class);
                        Medal2ViewpagerFragment fragment = new Medal2ViewpagerFragment();
                        Bundle bundle=new Bundle();
                        bundle.putParcelableArrayList("HonourList", (ArrayList<? extends Parcelable>) listHonour);
                        fragment.setArguments(bundle);
                        lsFragment.add(fragment);
                    }
                    // A new adapter over the rebuilt list is set after every successful load.
                    pagerAdapter=new ShouyeViewPagerAdapter(getChildFragmentManager(),lsFragment);
                    vpMedal.setAdapter(pagerAdapter);
                }else {
                    showShortToast(msg);
                }
            }
        });
    }
    /**
     * The remaining FragmentDirector hooks have no work in this fragment.
     */
    @Override
    public void onNetChange() {

    }

    @Override
    public void updateUI(Object dataChangeEntity, Enum anEnum) {

    }

    @Override
    public Object getValue(Enum anEnum) {
        return null;
    }
}
