/*
 * Makes one BannerFragment page for each string in the list, in list order, so the page count
 * always equals the list size.
 */
package aldafen.com.cangshu.ui.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import aldafen.com.cangshu.widget.BannerFragment;

import java.util.ArrayList;

public class BannerAdapter extends FragmentPagerAdapter {
    private ArrayList<String> stringList;
    private Activity activity;

    public BannerAdapter(FragmentManager fm, ArrayList<String> stringList) {
        super(fm);
        this.stringList=stringList;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new BannerFragment from the entry at this position. FragmentPagerAdapter calls
        // getItem only when the FragmentManager does not already hold a fragment for that
        // position.
        return BannerFragment.getInstance(stringList.get(position));
    }

    @Override
    public int getCount() {
        return stringList.size();
    }
}
