/*
 * Binds an information row: title, content text and a title picture. Picasso fetches the picture
 * from a fixed host prefix plus the item's relative path, with one placeholder for both loading
 * and failure.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.InfoMartion;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyInfomationAdapter extends BaseQuickAdapter<InfoMartion, BaseViewHolder> {
    public MyInfomationAdapter(Context context, int layoutResId, List<InfoMartion> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoMartion item) {
        // Non-recyclable holders are not reused for other items, so each title image stays with
        // its own row, at the cost of creating new views while scrolling.
        helper.setIsRecyclable(false);
        helper.setText(R.id.title_tv, item.getTitle());
        helper.setText(R.id.content_tv, item.getContent());

        Picasso.get()
                .load("https://img.example" + item.getImgUrl())
                .error(R.mipmap.place_holder)
                .placeholder(R.mipmap.place_holder)
                .into((ImageView) helper.getView(R.id.titleImg));
    }
}
