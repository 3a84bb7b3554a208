/*
 * Binds an activity row: title, end-date line, cover image, joined-over-capacity count and a
 * status badge. Picasso loads the cover from a fixed host when a path is present. Otherwise any
 * pending load is cancelled and the placeholder is set directly. Status codes 1 to 4 each set
 * their own badge text, with white text on one shared background.
 */
package aldafen.com.cangshu.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.ActList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HuodongAdapter extends BaseQuickAdapter<ActList, BaseViewHolder> {
    public HuodongAdapter(int layoutResId, @Nullable List<ActList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActList item) {
        if (item != null) {
            helper.setText(R.id.title_tv, item.getTitle());
            // The end date is shown exactly as the bean returns it, after a fixed label.
            helper.setText(R.id.time_huodong, "活动截止时间: " + item.getEndactivitydate());
            // The picture is loaded only when a path exists; an empty path shows the placeholder.
            if (!TextUtils.isEmpty(item.getImgUrl())) {
                Picasso.get()
                        .load("https://img.example" + item.getImgUrl())
                        .error(R.mipmap.place_holder)
                        .placeholder(R.mipmap.place_holder)
                        .into((ImageView) helper.getView(R.id.huodong_pic));
            } else {
                ImageView pic = helper.getView(R.id.huodong_pic);
                // Cancelling first matters on a reused row. Otherwise a load started for the
                // previous item could finish later and overwrite the placeholder.
                Picasso.get().cancelRequest(pic);
                pic.setImageResource(R.mipmap.place_holder);
            }

            //报名人数
            helper.setText(R.id.tv_bm_num, item.getJoinNum() + "/" + item.getActivityNum());

            // A status outside 1 to 4 changes nothing, so a recycled row keeps the badge of the
            // item it showed before.
            int status = item.getStatus();
            // 活动状态 1未开始 2报名中 3已报名 4已结束
            if (status == 1) {
                helper.setText(R.id.tv_bm_status, "未开始");
                helper.setTextColor(R.id.tv_bm_status, Color.WHITE);
                helper.setBackgroundRes(R.id.tv_bm_status, R.drawable.yanxue_state);
            } else if (status == 2) {
                helper.setText(R.id.tv_bm_status, "报名中");
                helper.setTextColor(R.id.tv_bm_status, Color.WHITE);
                helper.setBackgroundRes(R.id.tv_bm_status, R.drawable.yanxue_state);
            } else if (status == 3) {
                helper.setText(R.id.tv_bm_status, "已报名");
                helper.setTextColor(R.id.tv_bm_status, Color.WHITE);
                helper.setBackgroundRes(R.id.tv_bm_status, R.drawable.yanxue_state);
            } else if (status == 4) {
                helper.setText(R.id.tv_bm_status, "已结束");
                helper.setTextColor(R.id.tv_bm_status, Color.WHITE);
                helper.setBackgroundRes(R.id.tv_bm_status, R.drawable.yanxue_state);
            }
        }
    }
}
