/*
 * Binds each Coupon to a row with its title, an amount scaled down by 100, an expiry line and, for
 * type 0 only, a minimum-spend condition. The use button is made visible on every bind.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.Coupon;
import aldafen.com.cangshu.utils.PriceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CanUseYHAdapter extends BaseQuickAdapter<Coupon,BaseViewHolder> {


    private List<Coupon> mList;

    public CanUseYHAdapter(Context context, int layoutResId, List data) {
        super(layoutResId, data);
        mList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        helper.setVisible(R.id.lijishiyong,true);

        helper.setText(R.id.youhuijuan_tv,item.getTitle());
        // Type 0 shows the condition as "满X可用" (usable over X), with the stored value divided by
        // 100, so 5000 becomes 50. Type 1 hides the condition line, and any other type leaves its
        // visibility as it was.
        if(item.getType() == 0){
            helper.setVisible(R.id.tiaojian_tv,true);
            PriceUtils.div(item.getCondition(),100d);
            helper.setText(R.id.tiaojian_tv,"满"+item.getCondition()/100+"可用");
        }else if(item.getType() == 1){
            helper.setVisible(R.id.tiaojian_tv,false);
        }

        PriceUtils.div(item.getMoney(),100d);
        // The amount is divided by 100 before it is shown, the same scaling as the condition, so a
        // stored 1000 shows as 10.
        helper.setText(R.id.price_tv,item.getMoney()/100+"");
        helper.setText(R.id.end_time,"有效期: "+item.getEndDate());
    }


}
