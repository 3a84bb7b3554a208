/*
 * Reuses the book shelf's paging with a vertical list of reading plans, ten per page, fetched
 * through getPlans; tapping a plan opens its book's detail. getPlans is the shared request for
 * plan-like pages. It sends the current limit and offset and passes the body and bean type to
 * showPage, or calls loadFailed on error.
 */
package aldafen.com.cangshu.ui.activity.readplan;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.bean.ReadPlan;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.adapter.ReadPlanAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * 学生：全部阅读计划
 */
public class ReadMorePlanActivity extends BookShelfActivity {

    @Override
    public void initView() {
        // This replaces the parent's initView entirely, so the grid and the book adapter are never
        // created.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final ReadPlanAdapter plans = new ReadPlanAdapter(this, R.layout.itemreadplan, new ArrayList<ReadPlan>());
        showList(plans, 10);
        plans.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Opens the plan's book, not the plan itself.
                openBook(plans.getData().get(position).getBookId());
            }
        });
    }

    @Override
    public void showTitle() {
        initTitle("我的阅读计划", true);
    }

    @Override
    public void getDataNet() {
        getPlans("https://api.example/hamster-api/api/book/getReadingPlan", ReadPlan.class);
    }

    /** 一页计划，带加载框 */
    protected void getPlans(String url, final Class<?> bean) {
        OkGo.<String>get(url)
                .params("token", APP.getInstance().getAccess_token())
                .params("limit", limit)
                .params("offset", offset)
                .tag(this)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // bean sets the row type that showPage parses, so the adapter passed to
                        // showList must accept that type.
                        showPage(response.body(), bean);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // super.onError runs first, then the offset rollback and the load-more
                        // failure state.
                        loadFailed();
                    }
                });
    }
}
