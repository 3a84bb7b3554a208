/*
 * Binds completed payments into rows that show the item name, a negated total, the pay date and
 * the payment channel.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.Payedinfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PayHistoryAdater extends BaseQuickAdapter<Payedinfo, BaseViewHolder> {
    Context context;

    public PayHistoryAdater(Context context, int layoutResId, List<Payedinfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Payedinfo item) {
        if (item != null) {
            helper.setText(R.id.tv_payed_progress, item.getItemName());
            // The total is divided by 100 as a double, so 880 shows as "-8.8" with no padding to
            // two decimals.
            helper.setText(R.id.tv_payed_money, "-" + Double.valueOf(item.getTotalMoney()) / 100);
            helper.setText(R.id.tv_payed_time, item.getPayDate());
            // Pay type 0 shows the Alipay label, and every other value, not just 1, shows the
            // WeChat label.
            if (item.getPayType() == 0) {
                helper.setText(R.id.tv_payed_ways, "支付宝");
            } else {
                helper.setText(R.id.tv_payed_ways, "微信");
            }
        }

    }
}
