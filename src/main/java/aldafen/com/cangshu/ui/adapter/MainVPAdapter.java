/*
 * Supplies ViewPager pages straight from a caller-owned fragment list by position; the adapter
 * keeps that list itself, so later edits to it change both the page count and the pages.
 */
package aldafen.com.cangshu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页的页面
 */
public class MainVPAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public MainVPAdapter(FragmentManager fm, List<Fragment> list) {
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
}
