/*
 * Binds each FindList item to a row. The title and creation date go into two text views, and
 * Picasso fetches the picture from a fixed host prefix joined to the item's relative image path.
 */
package aldafen.com.cangshu.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.FindList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FindAdapter extends BaseQuickAdapter<FindList, BaseViewHolder> {

    public FindAdapter(int layoutResId, @Nullable List<FindList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindList item) {
        if (item != null) {
            // A holder marked non-recyclable is not reused for another item, so an image load
            // still in flight stays with this row.
            helper.setIsRecyclable(false);
            helper.setText(R.id.title_tv, item.getTitle());
            helper.setText(R.id.time_tv, item.getCreateDate());

            // Picasso requires centerCrop to follow a resize with positive sizes, so the 400 by
            // 300 resize is what makes the crop legal.
            Picasso.get()
                    .load("https://img.example" + item.getImgUrl())
                    .resize(400,300)
                    .centerCrop()
                    .error(R.mipmap.place_holder)
                    .placeholder(R.mipmap.place_holder)
                    .into((ImageView) helper.getView(R.id.pic_iv));
        }
    }
}
