/*
 * Reuses ReadMorePlanActivity's paged list for the teacher's past reading plans. getDataNet passes
 * the history endpoint and TeacherReadPlan to getPlans, and initView wires child clicks:
 * tvShowInfo opens the plan details, any other child opens the book.
 */
package aldafen.com.cangshu.ui.activity.czda;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.TeacherReadPlan;
import aldafen.com.cangshu.ui.activity.readplan.ReadMorePlanActivity;
import aldafen.com.cangshu.ui.adapter.TeacherReadPlanHistoryAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * 老师：历史阅读计划
 */
public class HistoryReadActivity extends ReadMorePlanActivity {

    @Override
    public void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Declared final so the listener below can read the adapter's current data.
        final TeacherReadPlanHistoryAdapter plans = new TeacherReadPlanHistoryAdapter(this, R.layout.itemhistoryreadplan, new ArrayList<TeacherReadPlan>());
        showList(plans, 10);
        plans.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // The plan comes from the adapter's own data, so it matches the tapped row even
                // after more pages have loaded.
                TeacherReadPlan plan = plans.getData().get(position);
                if (view.getId() == R.id.tvShowInfo) {
                    Intent intent = new Intent(HistoryReadActivity.this, PlanInfoActivity.class);
                    // The whole plan goes into the intent under bookInfo.
                    intent.putExtra("bookInfo", plan);
                    startActivity(intent);
                } else {
                    // openBook receives only the plan's bookId.
                    openBook(plan.getBookId());
                }
            }
        });
    }

    @Override
    public void showTitle() {
        initTitle("历史阅读计划", true);
    }

    @Override
    public void getDataNet() {
        getPlans("https://api.example/hamster-api/api/book/getHistoryReadingPlan", TeacherReadPlan.class);
    }
}
