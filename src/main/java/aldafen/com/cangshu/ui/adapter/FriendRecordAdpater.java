/*
 * Friend ranking row with the rank, circular avatar, nickname, star count and number of levels
 * passed. The avatar click is handled here rather than by the host: it opens the friend's profile
 * page directly with the friend's id.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.FriendRecordInfo;
import aldafen.com.cangshu.ui.activity.personal.MyInfoHomePageActivity;
import aldafen.com.cangshu.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FriendRecordAdpater extends BaseQuickAdapter<FriendRecordInfo, BaseViewHolder> {

    Context context;

    public FriendRecordAdpater(Context context, int layoutResId, List<FriendRecordInfo> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FriendRecordInfo item) {
        // A new listener is set on every bind, so a recycled row opens the profile of the item it
        // now shows.
        helper.setOnClickListener(R.id.imgFriendIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, MyInfoHomePageActivity.class);
                // The id keeps getId's own type, whereas FriendAdapter sends its id as a string
                // under the same id key.
                intent.putExtra("id",item.getId());
                context.startActivity(intent);
            }
        });
        helper.setText(R.id.tvRank,(helper.getAdapterPosition()+1)+"");
        ImageView imageView=helper.getView(R.id.imgFriendIcon);
        Glide.with(context).load("https://img.example"+item.getHeadImg()).placeholder(R.drawable.ico_cangshu_circle).error(R.drawable.ico_cangshu_circle).transform(new GlideCircleTransform(context)).into(imageView);
        helper.setText(R.id.tvFriendName,item.getNickName());
        helper.setText(R.id.tvNum,item.getStarNum()+"");
        // The label wraps the passed-level count between fixed Chinese text.
        helper.setText(R.id.tvInfo,"已闯"+item.getPasseNum()+"关");

    }
}
