/*
 * Binds search results as a title, a start-time line and a square cropped picture, with the status
 * icon hidden.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.SearchBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {

    private Context context;

    public SearchAdapter(Context context, int layoutResId, List data) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean item) {
        if (item != null) {
            // Only non-null items are bound and marked not recyclable; a null item leaves the row
            // unchanged.
            helper.setIsRecyclable(false);
            helper.setText(R.id.title_tv, item.getTitle());
            helper.setText(R.id.time_tv, "活动开始时间:" + item.getDate());

            // The image path is joined to a fixed host, resized to 200 by 200 and centre-cropped.
            // place_holder shows while it loads and on failure.
            Picasso.get().load("https://images.example" + item.getImageUrl())
                    .resize(200, 200)
                    .centerCrop()
                    .error(R.mipmap.place_holder)
                    .placeholder(R.mipmap.place_holder)
                    .into((ImageView) helper.getView(R.id.pic_iv));
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
            helper.getView(R.id.imgStatue).setVisibility(View.INVISIBLE);
        }


    }


}
