/*
 * Fills each cell's image view with the medal picture through Glide, built from a fixed host
 * prefix and the item's path. The error drawable covers any failed load.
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

public class MedalAdapter extends BaseQuickAdapter<HonnerList, BaseViewHolder> {
    Context context;

    /**
     * The context comes last in the constructor and is used by Glide.with on each bind.
     */
    public MedalAdapter(int layoutResId, @Nullable List<HonnerList> data,Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HonnerList item) {
        // With no placeholder, a reused cell is blank until its medal loads.
        Glide.with(context).load("https://img.example"+item.getImgUrl()).error(R.drawable.medelweijiesuo).into((ImageView) helper.getView(R.id.imgMedal));
    }
}
