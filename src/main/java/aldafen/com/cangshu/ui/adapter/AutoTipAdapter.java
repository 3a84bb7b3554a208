/*
 * Shows each suggestion string in the tvTip view of its row, unchanged. The Context argument is
 * accepted but not stored, because the base adapter needs only the layout and the data.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;

import aldafen.com.cangshu.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AutoTipAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public AutoTipAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvTip,item);
    }
}
