/*
 * Shows one medal image per cell. Glide loads it from a fixed host plus the item's image path, and
 * a fallback drawable is shown when the load fails.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.HonnerList;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class Medal2Adapter extends BaseQuickAdapter<HonnerList, BaseViewHolder> {
    Context context;

    /**
     * The context goes to Glide.with on every bind, which ties each load to that context's
     * lifecycle.
     */
    public Medal2Adapter(int layoutResId, @Nullable List<HonnerList> data,Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HonnerList item) {
        // No placeholder is set, so the cell is blank while its image loads.
        Glide.with(context).load("https://img.example"+item.getImgUrl()).error(R.drawable.medelweijiesuo).into((ImageView) helper.getView(R.id.imgMedal));
    }
}
