/*
 * Binds each message model to a row, showing its title, creation time and content, with an icon
 * that reflects whether the message has been read.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.model.XiaoxiModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class XiaoxiAdapter extends BaseQuickAdapter<XiaoxiModel, BaseViewHolder> {
    private Context context;
    public XiaoxiAdapter(Context context,int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, XiaoxiModel item) {

        helper.setText(R.id.title_tv,item.getTitle());
        helper.setText(R.id.time_tv,item.getCreateDate());
        helper.setText(R.id.content_tv,item.getContent());
        // An is-read value of 0 picks the ling icon; any other value, not only 1, picks the
        // mess_kan icon.
        if (item.getIsRead()==0){
            helper.setImageResource(R.id.pic_iv,R.drawable.ling);
        }else {
            helper.setImageResource(R.id.pic_iv,R.drawable.mess_kan);
        }
    }
}
