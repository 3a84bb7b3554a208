/*
 * Reuses the BookShelfActivity list with a single-column layout and an AllBookGradesAdater over
 * PassInfo rows, titled 阅读闯关.
 */
package aldafen.com.cangshu.ui.activity.book;

import android.support.v7.widget.LinearLayoutManager;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.PassInfo;
import aldafen.com.cangshu.ui.activity.readplan.BookShelfActivity;
import aldafen.com.cangshu.ui.adapter.AllBookGradesAdater;

import java.util.ArrayList;

/**
 * 阅读闯关：阅读包里每本书的闯关进度（书架的同一列表，一行一本）
 */
public class GradedsActivity extends BookShelfActivity {

    @Override
    public void initView() {
        // Replaces the layout manager so rows stack in one column.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        showList(new AllBookGradesAdater(this, R.layout.itemallbookgrades, new ArrayList<PassInfo>()), 10);
    }

    @Override
    public void showTitle() {
        initTitle("阅读闯关", true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list each time the activity returns from the stopped state, so progress made
        // on another screen appears.
        onRefresh();
    }
}
