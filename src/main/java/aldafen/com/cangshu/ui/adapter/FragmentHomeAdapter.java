/*
 * Pager adapter for the home screen that keeps a swappable list of fragments. When a new set is
 * given, it first removes the previous set from the fragment manager. The constructor stores the
 * manager and the user info.
 */
package aldafen.com.cangshu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import aldafen.com.cangshu.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class FragmentHomeAdapter extends FragmentPagerAdapter{


    /**
     * Kept so setFragments can open its own transactions on the same manager the pager uses.
     */
    private FragmentManager fm;


    List<Fragment> mFragments;

    UserInfo userInfo;

    public FragmentHomeAdapter(FragmentManager fm,UserInfo userInfo) {
        super(fm);
        this.fm=fm;
        this.userInfo=userInfo;

    }

    /**
     * Removes each fragment of the current list in one transaction, then runs it at once with
     * executePendingTransactions. The removals therefore finish before the new list is stored and
     * notifyDataSetChanged redraws the pager. On the first call the list is null and nothing is
     * removed.
     */
    public void setFragments(ArrayList<Fragment>fragments){
        if (mFragments!=null){
            FragmentTransaction transaction=fm.beginTransaction();
            for (Fragment fragment:mFragments){
                transaction.remove(fragment);
            }
            transaction.commit();
            fm.executePendingTransactions();
        }
        mFragments=fragments;
        notifyDataSetChanged();
    }
    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 5;
    }
}
