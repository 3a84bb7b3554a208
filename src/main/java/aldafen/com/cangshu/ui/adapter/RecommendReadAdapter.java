/*
 * Binds recommended books as a cover, title, author and intro, using the ReadPlan bean.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.ReadPlan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecommendReadAdapter extends BaseQuickAdapter<ReadPlan, BaseViewHolder> {
    public RecommendReadAdapter(Context context, int layoutResId, List<ReadPlan> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadPlan item) {
        // The cover comes from the fixed image host plus the item's path and is resized to 100 by
        // 130 pixels. place_holder shows while it loads and on error.
        Picasso.get().load("https://images.example" + item.getImgUrl())
                .resize(100, 130)
                .error(R.mipmap.place_holder)
                .placeholder(R.mipmap.place_holder)
                .into(((ImageView) helper.getView(R.id.imgBookIco)));
        helper.setText(R.id.tvBookName, item.getTitle());
        helper.setText(R.id.tvBookAuthor, item.getAuthor());
        helper.setText(R.id.tvBookIntro, item.getIntro());
    }
}
