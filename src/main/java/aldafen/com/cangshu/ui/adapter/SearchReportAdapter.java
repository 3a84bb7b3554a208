/*
 * Binds research report rows: each row shows the report title and a tvSearchReport button that
 * opens CheckReportActivity for that report. The open goes through the host's skipIntent, so the
 * adapter must be built with a SearchPlanActivity as its context.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.SearchReport;
import aldafen.com.cangshu.ui.activity.huodong.CheckReportActivity;
import aldafen.com.cangshu.ui.activity.searchplan.SearchPlanActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 查看
 */
public class SearchReportAdapter extends BaseQuickAdapter<SearchReport ,BaseViewHolder>{
    Context context;

    /**
     * The context is kept because the click handler casts it to SearchPlanActivity; any other
     * context makes the tap throw ClassCastException.
     */
    public SearchReportAdapter(Context context, int layoutResourceId, List<SearchReport> data) {
        super(layoutResourceId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchReport item) {
       // Passes the order, activity and questionnaire template ids. CheckReportActivity reads
       // "MyReport" and "MyQuesTempId"; nothing reads "MyActivityId".
       helper.setOnClickListener(R.id.tvSearchReport,new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Bundle bundle = new Bundle();
               bundle.putInt("MyReport",item.getOrderId());
               bundle.putInt("MyActivityId",item.getActivityId());
               bundle.putInt("MyQuesTempId",item.getQuesTempId());
               ((SearchPlanActivity)context).skipIntent(CheckReportActivity.class,bundle);
           }
       });
        helper.setText(R.id.tvTitle,item.getTitle());
    }
}
