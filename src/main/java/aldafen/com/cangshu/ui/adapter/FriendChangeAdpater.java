/*
 * Lists friends on a challenge screen with a circular avatar, nickname, win count and win rate,
 * and colors the start-challenge label by challenge state. Clicks on the avatar, and on the label
 * when it is active, go through the base adapter's child-click mechanism, so the hosting screen
 * handles them.
 */
package aldafen.com.cangshu.ui.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.FriendChallenge;
import aldafen.com.cangshu.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FriendChangeAdpater extends BaseQuickAdapter<FriendChallenge, BaseViewHolder> {


    Context context;

    AlertDialog.Builder builder;
    Dialog dialog;
    View view;

    public FriendChangeAdpater(Context context,int layoutResId, List<FriendChallenge> data) {
        super(layoutResId, data);
        this.context=context;
    }


    @Override
    protected void convert(BaseViewHolder helper, final FriendChallenge item) {
        TextView tvStartChallenge=helper.getView(R.id.tvStartChallenge);



        helper.addOnClickListener(R.id.imgFriendIcon);
        Glide.with(context).load("https://img.example"+item.getHeadImg()).override(39,39).error(R.drawable.ico_cangshu_circle).placeholder(R.drawable.ico_cangshu_circle).transform(new GlideCircleTransform(context)).into((ImageView) helper.getView(R.id.imgFriendIcon));
        helper.setText(R.id.tvNickName,item.getNickName());
        helper.setText(R.id.tvWinNum,item.getWinNum()+"");
        // The win rate is a fraction. For 0.456 the product is 45.6 and the cast shows 45%,
        // truncating rather than rounding.
        helper.setText(R.id.tvWinRate,(int)(item.getWinRate()*100)+"%");

        // Only an unchallenged friend who is not the current user gets the main color and a click
        // target. A challenged friend, or the user's own row, is greyed and gets no click
        // registration.
        if(item.getIsChallenge()==0){
            if(item.getIsMe()==0){
                tvStartChallenge.setTextColor(context.getResources().getColor(R.color.main_color));
                helper.addOnClickListener(R.id.tvStartChallenge);
            }else if(item.getIsMe()==1){
                tvStartChallenge.setTextColor(context.getResources().getColor(R.color.text_grey_color));

            }
        }else if(item.getIsChallenge()==1){
            tvStartChallenge.setTextColor(context.getResources().getColor(R.color.text_grey_color));

        }
    }


}
