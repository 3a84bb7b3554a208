/*
 * Shows one row per QuestionInfo with the book title inside 《》, followed by x and getNum; for
 * example, a count of 3 reads 《Title》x3.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.QuestionInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ErrResBookAdapter extends BaseQuickAdapter<QuestionInfo,BaseViewHolder> {
    public ErrResBookAdapter(Context context, int layoutResId, List<QuestionInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionInfo item) {
        helper.setText(R.id.tvErrInfo,"《"+item.getBookTitle()+"》x"+item.getNum());
    }

}
