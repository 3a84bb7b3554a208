/*
 * Serves the same pages as MainVPAdapter, but each page reports an id tied to its fragment object
 * rather than its position, so replacing the fragments yields fresh pages.
 */
package aldafen.com.cangshu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 首页卡片和勋章墙的页面：主页的页面，每个页面对象一个 id
 */
public class ShouyeViewPagerAdapter extends MainVPAdapter {

    public ShouyeViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, list);
    }

    /**
     * One id per fragment object, so an adapter built again over a changed list does not reuse
     * the fragment an earlier adapter left at the same position.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(getItem(position));
    }
}
