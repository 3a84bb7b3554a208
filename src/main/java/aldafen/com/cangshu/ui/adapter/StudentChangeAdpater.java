/*
 * Binds friend-challenge rows. Each row shows an avatar loaded with Glide at 39 by 39 from the
 * media host, the nickname, the win count and the win rate. The start-challenge label is coloured
 * by the item's isChallenge flag. The context from the constructor serves both Glide and the
 * colour lookups.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.FriendChallenge;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Friend challenge list. The start-challenge label and the avatar report clicks through the
 * adapter's child-click listener.
 */
public class StudentChangeAdpater extends BaseQuickAdapter<FriendChallenge, BaseViewHolder> {

    View view;
    Context context;

    public StudentChangeAdpater(Context context, int layoutResId, List<FriendChallenge> data) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, FriendChallenge item) {
        TextView tvStartChallenge = helper.getView(R.id.tvStartChallenge);
        helper.addOnClickListener(R.id.imgFriendIcon);
        helper.addOnClickListener(R.id.tvStartChallenge);
        Glide
                .with(context)
                .load("https://media.example" + item.getHeadImg())
                .override(39, 39)
                .error(R.drawable.ico_cangshu_circle)
                .placeholder(R.drawable.ico_cangshu_circle)
                .into((ImageView) helper.getView(R.id.imgFriendIcon));
        helper.setText(R.id.tvNickName, item.getNickName());
        // Appending "" turns the number into a String so the text overload of setText is used, not
        // the string-resource one; a win rate of 75 shows "75%".
        helper.setText(R.id.tvWinNum, item.getWinNum() + "");
        helper.setText(R.id.tvWinRate, item.getWinRate() + "%");
        // A value of 0 gives the main colour and 1 gives grey. Any other value leaves the colour
        // from the row's previous bind.
        if (item.getIsChallenge() == 0) {
            tvStartChallenge.setTextColor(context.getResources().getColor(R.color.main_color));
        } else if (item.getIsChallenge() == 1) {
            tvStartChallenge.setTextColor(context.getResources().getColor(R.color.text_grey_color));
        }
    }
}
