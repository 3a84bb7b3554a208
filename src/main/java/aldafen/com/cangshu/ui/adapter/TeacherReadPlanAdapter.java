/*
 * Binds each teacher reading plan to a list row. Each row shows the book cover, the title in
 * Chinese book-title brackets, and the publish and end dates. Three child views are registered as
 * click targets, so their taps reach the adapter's item-child click listener; the host supplies
 * the row layout id and the plan list.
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

public class TeacherReadPlanAdapter extends BaseQuickAdapter<TeacherReadPlan, BaseViewHolder> {
    Context context;

    public TeacherReadPlanAdapter(Context context, int layoutResId, List<TeacherReadPlan> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherReadPlan item) {
        // Registering the delete, cover and info views lets the host tell which child view was
        // tapped and at which position.
        helper.addOnClickListener(R.id.tvDeletePlan);
        helper.addOnClickListener(R.id.imgBookIco);
        helper.addOnClickListener(R.id.tvShowInfo);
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
