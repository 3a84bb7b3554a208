/*
 * Binds a past teacher reading plan to a list row with the same cover, title and date display as
 * the current-plan adapter. Only the cover and info views are registered as click targets, so
 * history rows offer no delete tap.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.TeacherReadPlan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TeacherReadPlanHistoryAdapter extends BaseQuickAdapter<TeacherReadPlan, BaseViewHolder> {
    Context context;

    public TeacherReadPlanHistoryAdapter(Context context, int layoutResId, List<TeacherReadPlan> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherReadPlan item) {
        helper.addOnClickListener(R.id.imgBookIco);
        helper.addOnClickListener(R.id.tvShowInfo);
        // The plan's image path is appended to a fixed host prefix. The placeholder shows while
        // the image loads, and again if the load fails.
        Picasso.get()
                .load("https://media.example" + item.getImgUrl())
                .error(R.mipmap.place_holder)
                .placeholder(R.mipmap.place_holder)
                .into((ImageView) helper.getView(R.id.imgBookIco));
        helper.setText(R.id.tvBookName,"《"+item.getTitle()+"》");
        helper.setText(R.id.tvStartTime,"发布时间:"+item.getStartDate());
        helper.setText(R.id.tvEndTime,"结束时间:"+item.getEndDate());

    }
}
