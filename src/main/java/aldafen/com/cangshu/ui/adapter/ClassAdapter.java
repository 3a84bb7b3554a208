/*
 * Binds each ClassInfo to a selectable chip. The title is shown, and isSelected picks either the
 * selected background with white text or the normal background with main-colour text.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.ClassInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClassAdapter extends BaseQuickAdapter<ClassInfo,BaseViewHolder> {
    private Context mContext;
    public ClassAdapter(Context context, int layoutResId, List<ClassInfo> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassInfo item) {
       helper.setText(R.id.name_tv,item.getTitle());
       // Both branches set the background and the text colour, so a recycled row never keeps the
       // previous item's selected look.
       if(item.isSelected()){
           helper.setBackgroundRes(R.id.background_rl, R.drawable.btn_selected);
           helper.setTextColor(R.id.name_tv,mContext.getResources().getColor(R.color.white));
       }else{
           helper.setBackgroundRes(R.id.background_rl, R.drawable.btn_normal);
           helper.setTextColor(R.id.name_tv,mContext.getResources().getColor(R.color.main_color));
       }
    }
}
