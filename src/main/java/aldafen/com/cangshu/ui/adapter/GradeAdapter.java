/*
 * Renders one grade choice whose text and underline bar change with the item's selected flag. The
 * selected grade gets the main color on both views; other grades get dark text and a transparent
 * bar.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.GraderType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GradeAdapter extends BaseQuickAdapter<GraderType, BaseViewHolder> {
    Context context;
    public GradeAdapter(Context context,int layoutResId, List<GraderType> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GraderType item) {

        // Both branches set both views, so a recycled row never keeps a previous item's highlight.
        if(item.getIsselect()){
            helper.setTextColor(R.id.tvGradeType,context.getResources().getColor(R.color.main_color));
            helper.setBackgroundColor(R.id.v_Grade,context.getResources().getColor(R.color.main_color));
        }else {
            helper.setTextColor(R.id.tvGradeType,context.getResources().getColor(R.color.text_222));
            helper.setBackgroundColor(R.id.v_Grade,context.getResources().getColor(R.color.transparent));
        }
        helper.setText(R.id.tvGradeType,item.getName());
    }
}
