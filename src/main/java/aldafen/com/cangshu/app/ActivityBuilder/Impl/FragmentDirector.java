/*
 * Abstract base fragment that runs a fixed setup sequence once its view exists: onViewCreated
 * hands this fragment to InitBuilderImpl, which calls the BuildHelper hooks that subclasses
 * implement. Toolbar views are injected with xUtils annotations, and their clicks go to
 * overridable hooks whose defaults finish the host activity or do nothing. initTitle makes the
 * toolbar the host's support action bar, and onActivityResult forwards successful OK_CODE results
 * to okFinish.
 */
package aldafen.com.cangshu.app.ActivityBuilder.Impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.BuildHelper;
import aldafen.com.cangshu.app.ActivityBuilder.InitBuilder;
import aldafen.com.cangshu.app.AppDataUtils;
import aldafen.com.cangshu.app.BaseFragment;
import aldafen.com.cangshu.http.httpContor.base.HttpAfterExpand;
import aldafen.com.cangshu.presenter.BasePresenter;
import aldafen.com.cangshu.presenter.IUpdateUIListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nicodelee.utils.StringUtils;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public abstract class FragmentDirector extends BaseFragment implements
        BuildHelper,IUpdateUIListener{

    /**
     * Per-instance copy of the shared default of 20, so one subclass can change it alone.
     */
    protected int pageSize = AppDataUtils.pageSize;
    protected boolean isHasMore = true;
    public static final int REFRESH_FLAG = 0;
    public static final int LOAD_MORE_FLAG = 1;
    /**
     * Request code 0x99 (153); only results with this code and RESULT_OK reach okFinish, so
     * subclasses must start activities with it to get that callback.
     */
    public static final int OK_CODE = 0x99;
    public int delayMillis = 100;
    private InitBuilder initBuilder;
    private int pageFlag;
    private List pageMods;
    private HttpAfterExpand afterExpand;
    protected BasePresenter mPresenter;

    /**
     * Bound by xUtils to the three toolbar views; each click goes to the matching overridable
     * hook, and any other id is ignored.
     */
    @Event(value = {R.id.left_iv, R.id.right_iv, R.id.right_tv}, type = View.OnClickListener.class)
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.left_iv:
                leftImgClick();
                break;
            case R.id.right_iv:

                rightImgClick();
                break;
            case R.id.right_tv:
                rightTextClick();
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built after super.onViewCreated so the hooks can reach the view; a fresh builder reruns
        // the whole sequence each time the fragment's view is recreated.
        initBuilder=new InitBuilderImpl();
        initBuilder.initFragment(this);
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item finishes the host through homeBack, yet the super result is still
        // returned, so the event is not reported as consumed here.
        if (item.getItemId() == android.R.id.home) {
            homeBack();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A field stays null when the inflated layout lacks its id; initTitle checks this only for
     * title_tv and toolbar.
     */
    @ViewInject(R.id.left_iv)
    protected ImageView left_iv;
    @ViewInject(R.id.right_iv)
    protected ImageView right_iv;
    @ViewInject(R.id.title_tv)
    protected TextView title_tv;
    @ViewInject(R.id.left_rl)
    protected RelativeLayout left_rl;
    @ViewInject(R.id.toolbar)
    protected Toolbar toolbar;
    @ViewInject(R.id.right_tv)
    protected TextView right_tv;

    public void beforeInit() {

    }

    /**
     * The empty view takes layout params from the RecyclerView's parent without being attached to
     * it. The RecyclerView must have a ViewGroup parent and the fragment must be attached.
     */
    protected void setEmpty(BaseQuickAdapter baseQuickAdapter, RecyclerView recyclerView) {
        baseQuickAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false));
        recyclerView.setAdapter(baseQuickAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    }


    /**
     * True uses R.drawable.q1 as the left icon, false hides the left area; neither case sets right
     * text or a right icon.
     */
    @Override
    public void initTitle(String title, boolean hasLeftIcon) {
        if (hasLeftIcon) {
            initTitle(title, R.drawable.q1, null, -1);
        } else {
            initTitle(title, -1, null, -1);
        }
    }

    /**
     * -1 means no resource for either icon. The host must be an AppCompatActivity, because the
     * toolbar becomes its support action bar with the built-in title and home button turned off.
     */
    @Override
    public void initTitle(String title, int leftIconRes, String rightText, int rightIconRes) {
        if (title_tv != null) {
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(title);

        }

        if (leftIconRes != -1) {
            left_rl.setVisibility(View.VISIBLE);
            left_iv.setVisibility(View.VISIBLE);
            left_iv.setImageResource(leftIconRes);

        } else {
            left_rl.setVisibility(View.GONE);
        }
        // Without a toolbar the method returns here, so the right-side views change only when a
        // toolbar was injected.
        if (toolbar == null) return;
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(StringUtils.getNotNullStr(title));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);

        // Text wins over the icon: ("A", -1, "Save", R.drawable.q1) shows only "Save", and an
        // empty string still counts as text because only null is checked.
        if (rightText != null) {
            right_tv.setVisibility(View.VISIBLE);
            right_iv.setVisibility(View.GONE);
            right_tv.setText(StringUtils.getNotNullStr(rightText));
        } else if (rightIconRes != -1) {

            right_iv.setVisibility(View.VISIBLE);
            right_tv.setVisibility(View.GONE);
            right_iv.setImageResource(rightIconRes);
        } else {
            right_tv.setVisibility(View.GONE);
            right_iv.setVisibility(View.GONE);
        }

    }

    @Override
    public void leftImgClick() {
        getActivity().finish();
    }

    public void rightTextClick() {
    }

    public void homeBack() {
        getActivity().finish();
    }



    public void rightImgClick() {

    }

    public void okFinish(Intent data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == OK_CODE) {
            okFinish(data);
        }



    }

    @Override
    public void refreshPage(final int pageFlag, List pageMods, BaseQuickAdapter baseQuickAdapter, final SwipeRefreshLayout swipeRefreshLayout, RecyclerView rv, int limitNum) {

    }


}
