/*
 * Lists plain strings, one per row, each placed directly in a single text view. No null check is
 * made, so a null entry is handed to setText as is.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;

import aldafen.com.cangshu.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HistoryPhoneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HistoryPhoneAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvHistoryPhone, item);
    }
}
