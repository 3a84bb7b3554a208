/*
 * Binds grade options as chips that show the label, and styles each one as selected or normal from
 * the GradeInfo's own flag.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.GradeInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NianjiAdapter extends BaseQuickAdapter<GradeInfo, BaseViewHolder> {

    private Context mContext;

    public NianjiAdapter(Context context, int layoutResId, List<GradeInfo> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GradeInfo item) {
        helper.setText(R.id.name_tv, item.getLabel());
        // Both branches set the background and the text colour, so a reused row never keeps the
        // previous item's selection style.
        if (item.isSelected()) {
            helper.setBackgroundRes(R.id.background_rl, R.drawable.btn_selected);
            helper.setTextColor(R.id.name_tv, mContext.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundRes(R.id.background_rl, R.drawable.btn_normal);
            helper.setTextColor(R.id.name_tv, mContext.getResources().getColor(R.color.main_color));
        }


    }
}
