/*
 * Binds a class payment roster row: student name, round avatar and paid label. Status 0 shows
 * "未缴费" in orange and 1 shows "已缴费" in near-black. Any other status keeps the label and colour of
 * the row's previous bind.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.graphics.Color;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.StudentPayedinfo;
import aldafen.com.cangshu.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StudentPayinfoAdapter extends BaseQuickAdapter<StudentPayedinfo, BaseViewHolder> {
    Context context;

    public StudentPayinfoAdapter(Context context, int layoutResId, List<StudentPayedinfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentPayedinfo item) {
        // The full avatar address is the media host followed by the item's head image path.
        String url = "https://media.example" + item.getHeadImg();
        if (item.getStatus() == 0) {
            helper.setText(R.id.tv_banjistatue, "未缴费");
            helper.setTextColor(R.id.tv_banjistatue, Color.parseColor("#ff895b"));
        } else if (item.getStatus() == 1) {
            helper.setText(R.id.tv_banjistatue, "已缴费");
            helper.setTextColor(R.id.tv_banjistatue, Color.parseColor("#222222"));
        }
        RoundImageView img_imgItem_banjijiaofei = helper.getView(R.id.img_imgItem_banjijiaofei);

        // No placeholder is set for this load; logo1 is shown only when the load fails.
        Glide.with(context)
                .load(url)
                .error(R.drawable.logo1)
                .into(img_imgItem_banjijiaofei);
        helper.setText(R.id.tv_banjiitem_name, item.getName());

    }
}
