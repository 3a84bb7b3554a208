/*
 * Binds each FriendInfo to a list row with the friend's name, a round avatar loaded through Glide
 * and an add button. Taps on the add button and on the avatar are not handled here; they go
 * through BaseQuickAdapter's child-click listener, which the owning screen sets.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.FriendInfo;
import aldafen.com.cangshu.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddPersonAdapter extends BaseQuickAdapter<FriendInfo,BaseViewHolder>{
    private Context context;
    private String type = "";

    public AddPersonAdapter(Context context, int layoutResId, List<FriendInfo> data,String type) {
        super(layoutResId, data);
        this.type = type;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FriendInfo item) {
        helper.setText(R.id.tvName, item.getName());
        helper.addOnClickListener(R.id.tvAdd);
        Log.d(TAG, "convert: "+item.getIsAdd());
        // A getIsAdd of 1 hides the add button with GONE, which also frees its space in the
        // layout; any other value shows it. Both branches are needed because a recycled row keeps
        // the visibility left by its previous item.
        if (item.getIsAdd() == 1) {
            helper.getView(R.id.tvAdd).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tvAdd).setVisibility(View.VISIBLE);
        }

        helper.addOnClickListener(R.id.imgIcon);
        // The URL is the head image path appended to a fixed media host prefix. The image is
        // decoded at 44x44 and cropped to a circle, and the same round drawable is shown while it
        // loads and if loading fails.
        Glide.with(context).load("https://media.example"+item.getHeadImg()).override(44,44).placeholder(R.drawable.ico_cangshu_circle).error(R.drawable.ico_cangshu_circle).transform(new GlideCircleTransform(context)).into(((ImageView) helper.getView(R.id.imgIcon)));
    }

}
