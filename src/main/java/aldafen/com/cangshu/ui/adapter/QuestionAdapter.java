/*
 * Shows each QuestionBean's title as a single text row.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.QuestionBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<QuestionBean, BaseViewHolder> {
    private List<QuestionBean> mList;

    public QuestionAdapter(Context context, int layoutResId, List data) {
        super(layoutResId, data);
        mList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionBean item) {
        // Marks the holder as not recyclable, so each bound row keeps its own views and they are
        // not reused for another item.
        helper.setIsRecyclable(false);
        helper.setText(R.id.tiaojian_tv, item.getTitle());

    }

}
