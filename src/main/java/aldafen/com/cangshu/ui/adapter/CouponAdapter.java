/*
 * Binds each CouponInfo to a coupon card with its validity range, the study title it applies to,
 * an optional minimum spend and its amount. The number views use the MyTypeface aispec face. Taps
 * on the card area go through BaseQuickAdapter's child-click listener, and money fields are
 * divided by 100 before they are shown.
 */
package aldafen.com.cangshu.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.CouponInfo;
import aldafen.com.cangshu.ui.util.MyTypeface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<CouponInfo, BaseViewHolder> {
    Activity context;

    public CouponAdapter(Context context, int layoutResId, List<CouponInfo> data, Activity activity) {
        super(layoutResId, data);
        this.context = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponInfo item) {
        TextView tvCouponNum = helper.getView(R.id.tvCouponNum);

        TextView tvCouponMoneyType = helper.getView(R.id.tvCouponMoneyType);
        ImageView imgCouponType = helper.getView(R.id.imgCouponType);
        // The typeface is set again on every bind, using the Activity stored by the constructor.
        tvCouponNum.setTypeface(MyTypeface.aispec(context));
        tvCouponMoneyType.setTypeface(MyTypeface.aispec(context));
        helper.addOnClickListener(R.id.rlCoupon);
        // Shows the start and end dates joined by "至" (to).
        helper.setText(R.id.tvCouponTime, "(有效期:" + item.getStartDate() + "至" + item.getEndDate());
        helper.setText(R.id.tvCouponLimit, item.getStudyTitle());
        // A condition of 0 clears the limit text so a recycled row keeps no old value. A condition
        // of 3000 shows a limit of 30 inside "(满…元可用)".
        if (item.getCondition() != 0) {
            helper.setText(R.id.tvCouponLimit2, "(满" + item.getCondition() / 100 + "元可用)");
        } else {
            helper.setText(R.id.tvCouponLimit2, "");
        }
        // The amount is scaled by 100 in the same way, so 500 shows as 5.
        helper.setText(R.id.tvCouponNum, item.getMoney() / 100 + "");
    }
}
