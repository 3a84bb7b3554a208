package aldafen.com.cangshu.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.FragmentDirector;
import aldafen.com.cangshu.bean.HonnerList;
import aldafen.com.cangshu.http.callback.AsyncDialogCallBack;
import aldafen.com.cangshu.ui.adapter.ShouyeViewPagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的勋章（当前登录的学生），与 Medal2Fragment 同样的分页勋章墙
 */
@ContentView(R.layout.fragment_teachermedal)
public class MedalFragment extends FragmentDirector implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.vpMedal)
    ViewPager vpMedal;
    @ViewInject(R.id.imgToLeft)
    ImageView imgToLeft;
    @ViewInject(R.id.imgToRight)
    ImageView imgToRight;
    @ViewInject(R.id.rlClass)
    RelativeLayout rlClass;

    private List<Fragment> lsFragment = new ArrayList<>();

    @Override
    public void initData() {
        rlClass.setVisibility(View.INVISIBLE);
        vpMedal.addOnPageChangeListener(this);
    }

    @Override
    public void getDataNet() {
        if (APP.getInstance().getUserInfo() == null) {
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        params.put("userId", APP.getInstance().getUserInfo().getId());
        client.get(getActivity(), "https://api.example/hamster-api/api/book/getHonourList", params, new AsyncDialogCallBack(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                if (jsonObject.getIntValue("code") != 0) {
                    showShortToast(jsonObject.getString("msg"));
                    return;
                }
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                lsFragment.clear();
                // 与 Medal2Fragment 相同：data[0] 不成页
                for (int i = 1; jsonArray != null && i < jsonArray.size(); i++) {
                    List<HonnerList> page = JSONArray.parseArray(jsonArray.get(i).toString(), HonnerList.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("HonourList", (ArrayList<? extends Parcelable>) page);
                    Medal2ViewpagerFragment fragment = new Medal2ViewpagerFragment();
                    fragment.setArguments(bundle);
                    lsFragment.add(fragment);
                }
                if (isAdded()) {
                    vpMedal.setAdapter(new ShouyeViewPagerAdapter(getChildFragmentManager(), lsFragment));
                    onPageSelected(0);
                }
            }
        });
    }

    @Event({R.id.imgToLeft, R.id.imgToRight})
    private void clickEvent(View view) {
        int step = view.getId() == R.id.imgToLeft ? -1 : 1;
        vpMedal.setCurrentItem(vpMedal.getCurrentItem() + step, true);
    }

    @Override
    public void onPageSelected(int position) {
        imgToLeft.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        imgToRight.setVisibility(position < lsFragment.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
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
