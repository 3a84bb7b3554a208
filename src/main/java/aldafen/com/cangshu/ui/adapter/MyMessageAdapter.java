/*
 * Shows a message row with a read-state icon, title, description and creation time. The icon is
 * one of two drawables, chosen by the isRead flag and loaded through Glide.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.MessageInfo;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyMessageAdapter extends BaseQuickAdapter<MessageInfo, BaseViewHolder> {

    Context context;

    public MyMessageAdapter(int layoutResId, List<MessageInfo> data, Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageInfo item) {
        ImageView imageView=helper.getView(R.id.imgMessageIco);
        // Only 0 and 1 are handled. Any other value leaves the icon that the reused row had
        // before.
        if(item.getIsRead()==0){
            Glide.with(context).load(R.drawable.ico_new1).into(imageView);
        }else if(item.getIsRead()==1){
            Glide.with(context).load(R.drawable.ico_news2).into(imageView);
        }
        helper.setText(R.id.tvTitle,item.getTitle());
        helper.setText(R.id.tvMessage,item.getDescribe());
        helper.setText(R.id.tvTime,item.getCreateDate());
    }
}
