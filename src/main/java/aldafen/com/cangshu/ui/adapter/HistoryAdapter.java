/*
 * Shows each history entry's keyword in a single text view.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.view.View;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.HistroyBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<HistroyBean, BaseViewHolder> {
    private Context context;
    private View.OnClickListener listener;

    /**
     * The data is a raw List, so the compiler does not check that its elements are HistroyBean
     * before convert receives them.
     */
    public HistoryAdapter(Context context, int layoutResId, List data, View.OnClickListener listener) {
        super(layoutResId, data);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, HistroyBean item) {
        // For a null item nothing is set, so a reused row keeps its previous text.
        if (item != null) {
            helper.setText(R.id.tv_his_title, item.getKeyword());

        }
    }
}
