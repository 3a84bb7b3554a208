/*
 * Binds teacher rows with the teacher's name and a circular 50 by 50 avatar, loaded through Glide
 * with GlideCircleTransform. Unlike most adapters here, the constructor takes the context last.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.TeacherInfo;
import aldafen.com.cangshu.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TeacherAdapter extends BaseQuickAdapter<TeacherInfo, BaseViewHolder> {
    Context context;

    public TeacherAdapter(int layoutResId, List<TeacherInfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherInfo item) {
        // The default circle icon shows while loading and also when the load fails.
        Glide.with(context)
                .load("https://media.example" + item.getHeadImg())
                .override(50, 50)
                .placeholder(R.drawable.ico_cangshu_circle)
                .error(R.drawable.ico_cangshu_circle)
                .transform(new GlideCircleTransform(context))
                .into((ImageView) helper.getView(R.id.iv_head_img));
        helper.setText(R.id.tvName, item.getName());
    }
}
