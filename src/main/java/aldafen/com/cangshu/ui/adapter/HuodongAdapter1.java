/*
 * Binds an activity row with its title, end-date line and cover picture, but no join count or
 * status badge. Picasso loads the cover from a fixed host prefix plus the item's path, with the
 * same placeholder shown while loading and on error.
 */
package aldafen.com.cangshu.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.ActList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HuodongAdapter1 extends BaseQuickAdapter<ActList, BaseViewHolder> {
    public HuodongAdapter1(int layoutResId, @Nullable List<ActList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActList item) {
        if (item != null) {
            helper.setText(R.id.title_tv, item.getTitle());
            helper.setText(R.id.time_huodong, "活动截止时间: " + item.getEndactivitydate());

            // Without an image path no load starts, and the recycled view is reset to the
            // placeholder.
            if (!TextUtils.isEmpty(item.getImgUrl())) {
                Picasso.get()
                        .load("https://img.example" + item.getImgUrl())
                        .error(R.mipmap.place_holder)
                        .placeholder(R.mipmap.place_holder)
                        .into((ImageView) helper.getView(R.id.huodong_pic));
            } else {
                ImageView pic = helper.getView(R.id.huodong_pic);
                // The cancel comes before the placeholder is set, so a load still running for the
                // item this view last showed cannot replace it afterwards.
                Picasso.get().cancelRequest(pic);
                pic.setImageResource(R.mipmap.place_holder);
            }
        }
    }
}
