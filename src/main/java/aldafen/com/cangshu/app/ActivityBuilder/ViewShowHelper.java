/*
 * Title setup and list refresh contract that the base screens implement.
 */
package aldafen.com.cangshu.app.ActivityBuilder;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public interface ViewShowHelper {
    void beforeInit();

    void  initTitle(String title,boolean hasLeftIcon);
    /**
     * In FragmentDirector, -1 stands for no icon and null for no right text, and text takes
     * precedence over the right icon.
     */
    void  initTitle(String title, int leftIconRes, String rightText, int rightIconRes);

    /**
     * Takes the flag, item list, adapter, refresh layout, list view and limit for a page update.
     */
    void refreshPage(int pageFlag, List pageMods, BaseQuickAdapter baseQuickAdapter, SwipeRefreshLayout swipeRefreshLayout, RecyclerView rv, int limitNum);
}
