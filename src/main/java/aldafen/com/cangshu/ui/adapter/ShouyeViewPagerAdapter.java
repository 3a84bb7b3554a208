package aldafen.com.cangshu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页卡片和勋章墙的页面
 */
public class ShouyeViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public ShouyeViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * One id per fragment object, so an adapter built again over a changed list does not reuse
     * the fragment an earlier adapter left at the same position.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(list.get(position));
    }
}
