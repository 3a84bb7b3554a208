/*
 * Binds reading plans as a book title and a date range.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.ReadPlan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReadPlanAdapter extends BaseQuickAdapter<ReadPlan, BaseViewHolder> {
    public ReadPlanAdapter(Context context, int layoutResId, List<ReadPlan> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadPlan item) {
        String startDate = item.getStartDate();
        String endDate = item.getEndDate();
        helper.setText(R.id.tvBookName, item.getTitle());
        // Keeps the first ten characters of each date and joins the two with a hyphen. Either date
        // shorter than ten characters throws StringIndexOutOfBoundsException.
        helper.setText(R.id.tvPlanTime, startDate.substring(0, 10) + "-" + endDate.substring(0, 10));
    }
}
