/*
 * Leaderboard row for friends showing the rank from the row position, a circular avatar, nickname,
 * win count and win rate with a text suffix. Avatar taps reach the host through the base adapter's
 * child-click listener.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.FriendChallenge;
import aldafen.com.cangshu.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FriendRecord2Adpater extends BaseQuickAdapter<FriendChallenge, BaseViewHolder> {

    Context context;

    public FriendRecord2Adpater(Context context,int layoutResId, List<FriendChallenge> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendChallenge item) {
        helper.addOnClickListener(R.id.imgFriendIcon);
        // The rank is the adapter position plus one, so the first row shows 1. The order therefore
        // follows the order of the list given to the adapter.
        helper.setText(R.id.tvRank,(helper.getAdapterPosition()+1)+"");
        ImageView imageView=helper.getView(R.id.imgFriendIcon);
        Glide.with(context).load("https://img.example"+item.getHeadImg()).placeholder(R.drawable.ico_cangshu_circle).error(R.drawable.ico_cangshu_circle).transform(new GlideCircleTransform(context)).into(imageView);
        helper.setText(R.id.tvName,item.getNickName());
        helper.setText(R.id.tvWinNum,item.getWinNum()+"");
        // The percent is truncated, so 0.999 shows as 99.
        helper.setText(R.id.tvWinRate,(int)(item.getWinRate()*100)+"%胜率");

    }
}
