/*
 * Binds books as a cover image and a title.
 */
package aldafen.com.cangshu.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.PassInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReadBagAdapter extends BaseQuickAdapter<PassInfo, BaseViewHolder> {

    public ReadBagAdapter(int layoutResId, @Nullable List<PassInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PassInfo item) {
        // The item's image path is appended to a fixed image host. place_holder shows while the
        // image loads and stays if loading fails.
        Picasso.get().load("https://images.example" + item.getImgUrl())
                .error(R.mipmap.place_holder)
                .placeholder(R.mipmap.place_holder)
                .into((ImageView) helper.getView(R.id.imgBookIcon));
        helper.setText(R.id.imgBookName, item.getTitle());
    }
}
