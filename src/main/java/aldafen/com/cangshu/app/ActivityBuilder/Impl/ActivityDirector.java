/*
 * Gives screens a template. onCreate lets BaseAct record the intent and register the screen,
 * injects the layout, views and click bindings, joins the network listener list, and hands itself
 * to InitBuilderImpl.initAct. Every hook has an empty default, so a screen overrides only the
 * steps it needs. Clicks on the toolbar's left image, right image and right text go to
 * leftImgClick, rightImgClick and rightTextClick. onActivityResult turns an OK result for OK_CODE
 * into okFinish.
 */
package aldafen.com.cangshu.app.ActivityBuilder.Impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.BuildHelper;
import aldafen.com.cangshu.app.ActivityBuilder.InitBuilder;
import aldafen.com.cangshu.app.AppDataUtils;
import aldafen.com.cangshu.app.BaseAct;
import aldafen.com.cangshu.app.NetBroadcastReceiver;
import aldafen.com.cangshu.presenter.IUpdateUIListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nicodelee.utils.StringUtils;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Base activity that injects the layout and the shared toolbar views, then runs the setup steps
 * in order; the activity twin of FragmentDirector.
 */
public abstract class ActivityDirector extends BaseAct implements
        BuildHelper, IUpdateUIListener {

    /**
     * Copied from AppDataUtils when the screen is constructed, so a subclass can change it for one
     * screen without touching the others.
     */
    protected int pageSize = AppDataUtils.pageSize;
    public static final int REFRESH_FLAG = 0;
    public static final int LOAD_MORE_FLAG = 1;
    /**
     * Request code that onActivityResult matches before calling okFinish.
     */
    public static final int OK_CODE = 0x99;
    private InitBuilder initBuilder;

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

    /**
     * xUtils binds this private method during inject, so it fires only after onCreate's inject
     * call; each id forwards to an overridable hook.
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

    /**
     * The layout (@ContentView) and views are injected before the setup steps, which need them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This also binds clickEvent. Any id missing from the layout leaves its field null.
        x.view().inject(this);
        // Lets onNetChange run on connectivity broadcasts.
        NetBroadcastReceiver.mListeners.add(this);
        initBuilder = new InitBuilderImpl();
        initBuilder.initAct(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the add in onCreate. Without it, the static list would keep holding the
        // screen after it is destroyed.
        NetBroadcastReceiver.mListeners.remove(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the screen through homeBack. The superclass still handles the item,
        // and its result is what this method returns.
        if (item.getItemId() == android.R.id.home) {
            homeBack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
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
    public void updateUI(Object data, Enum d) {
    }

    @Override
    public Object getValue(Enum d) {
        return null;
    }

    @Override
    public void onNetChange() {
    }

    @Override
    public void beforeInit() {
    }

    /**
     * With a left icon this uses R.drawable.q1 and no right item; without one it hides the left
     * side. Either way the right text and icon end up hidden when a toolbar exists.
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
     * -1 means no icon; right text wins over the right icon.
     */
    @Override
    public void initTitle(String title, int leftIconRes, String rightText, int rightIconRes) {
        if (title_tv != null) {
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(title);
        }
        // Example: -1 hides the whole left_rl container. Any other value shows both the container
        // and the image, using that drawable.
        if (leftIconRes != -1) {
            left_rl.setVisibility(View.VISIBLE);
            left_iv.setVisibility(View.VISIBLE);
            left_iv.setImageResource(leftIconRes);
        } else {
            left_rl.setVisibility(View.GONE);
        }
        // Without a toolbar the method stops here, so the right text and icon keep whatever
        // visibility the layout gave them.
        if (toolbar == null) return;
        // The toolbar becomes the action bar with its own title, home and up displays switched
        // off, so only title_tv and the side views show. The setTitle text stays hidden while
        // title display is off.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(StringUtils.getNotNullStr(title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // Example: text "Save" with icon 5 shows only the text; null with 5 shows the icon; null
        // with -1 hides both. An empty string is still non-null and shows an empty text view.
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
        finish();
    }

    @Override
    public void rightImgClick() {
    }

    @Override
    public void rightTextClick() {
    }

    @Override
    public void homeBack() {
        finish();
    }

    @Override
    public void okFinish(Intent data) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass, so a cancelled result or another request code never reaches
        // okFinish.
        if (resultCode == Activity.RESULT_OK && requestCode == OK_CODE) {
            okFinish(data);
        }
    }

    @Override
    public void refreshPage(int pageFlag, List pageMods, BaseQuickAdapter baseQuickAdapter, SwipeRefreshLayout swipeRefreshLayout, RecyclerView rv, int limitNum) {
    }
}
