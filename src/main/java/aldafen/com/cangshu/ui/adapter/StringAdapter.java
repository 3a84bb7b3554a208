/*
 * Shows each string of the list unchanged in tvString, one row per string, with no click handling
 * of its own.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;

import aldafen.com.cangshu.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StringAdapter extends BaseQuickAdapter<String,BaseViewHolder> {


    public StringAdapter(Context context, int layoutResourceId, List<String> data) {
        super(layoutResourceId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvString,item);
    }
}
