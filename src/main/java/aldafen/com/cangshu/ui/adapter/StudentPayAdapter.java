/*
 * Binds a student's fee items: the item name, a paid or unpaid label in orange or near-black, the
 * pay date when non-zero, and a pay-type text when the total is non-zero. Each field is cleared in
 * its zero branch, so recycled rows don't show a previous item's date or pay text.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.graphics.Color;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.StudentPayInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 学生缴费
 */
public class StudentPayAdapter extends BaseQuickAdapter<StudentPayInfo, BaseViewHolder> {


    public StudentPayAdapter(Context context, int layoutResourceId, List<StudentPayInfo> data) {
        super(layoutResourceId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentPayInfo item) {
        helper.setText(R.id.tvProgressName, item.getItemName());
        // A pay status other than 0 or 1 leaves the label and colour from the row's previous bind.
        if (item.getPayStatus() == 0) {
            helper.setText(R.id.tv_banjistatue, "未缴费");
            helper.setTextColor(R.id.tv_banjistatue, Color.parseColor("#ff895b"));
        } else if (item.getPayStatus() == 1) {
            helper.setText(R.id.tv_banjistatue, "已缴费");
            helper.setTextColor(R.id.tv_banjistatue, Color.parseColor("#222222"));
        }

        if (item.getPayDate() != 0) {
            // The date is shown as its raw number, with no formatting.
            helper.setText(R.id.tvTime,item.getPayDate()+"");
        } else {
            helper.setText(R.id.tvTime,"");
        }
        if (item.getTotalMoney() != 0) {
            // Type 0 shows "支付宝" and type 1 shows "微信", each followed by "-" and getPayDate(). Any
            // other type with a non-zero total leaves tvMoney as the previous bind set it.
            if (item.getPayType() == 0) {
                helper.setText(R.id.tvMoney,"支付宝"+"-"+item.getPayDate());
            } else if (item.getPayType() == 1) {
                helper.setText(R.id.tvMoney,"微信"+"-"+item.getPayDate());
            }
        } else {
            helper.setText(R.id.tvMoney,"");
        }

        // This runs last, so tvProgressName always ends up showing the item name, while tvMoney
        // keeps the pay-type text set above.
        helper.setText(R.id.tvProgressName,item.getItemName());

    }
}
