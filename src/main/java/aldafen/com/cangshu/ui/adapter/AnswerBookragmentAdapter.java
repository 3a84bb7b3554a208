/*
 * Serves a fixed list of fragments to a ViewPager by position, with the page count taken from the
 * list size. If the list changes, the adapter must be notified for the pager to see the new count.
 */
package aldafen.com.cangshu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class AnswerBookragmentAdapter extends FragmentPagerAdapter {

    private List<android.support.v4.app.Fragment> ls_fragment;

    public AnswerBookragmentAdapter(FragmentManager fm, List<android.support.v4.app.Fragment> ls_fragment) {
        super(fm);
        this.ls_fragment=ls_fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be in 0..size-1, and the pager only asks for positions below getCount.
        return ls_fragment.get(position);
    }

    @Override
    public int getCount() {
        return ls_fragment.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only delegates to FragmentPagerAdapter, which reuses a fragment already held by the
        // FragmentManager before it falls back to getItem.
        return super.instantiateItem(container, position);
    }
}
