/*
 * Shows one page of medals as a three-column grid, built from a list of HonnerList passed in the
 * fragment's arguments; every other FragmentDirector hook is left empty.
 */
package aldafen.com.cangshu.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.FragmentDirector;
import aldafen.com.cangshu.bean.HonnerList;
import aldafen.com.cangshu.ui.adapter.Medal2Adapter;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 勋章墙的一页：参数 "HonourList"
 */
@ContentView(R.layout.fragment_medal_page)
public class Medal2ViewpagerFragment extends FragmentDirector {

    @ViewInject(R.id.rcMedal)
    RecyclerView rcMedal;

    @Override
    public void initData() {
        // The fragment must be given arguments holding a "HonourList" parcelable list before
        // initData runs, or this line fails on null arguments.
        List<HonnerList> list = getArguments().getParcelableArrayList("HonourList");
        // With three columns, ten medals fill four rows, and the last row holds one medal.
        rcMedal.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rcMedal.setAdapter(new Medal2Adapter(R.layout.itemmedal, list, getActivity()));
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
    public void getDataNet() {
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
