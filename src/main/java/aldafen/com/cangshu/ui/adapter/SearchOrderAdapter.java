/*
 * Binds research-trip orders (YanXue) into list rows. Each bind loads the cover image and fills in
 * the title, start time and paid amount. It then picks a status label and shows only the action
 * buttons that status allows. The five action labels are registered as child clicks, so the
 * hosting screen handles them through the adapter's child-click listener. Only the refund-reason
 * row is handled here, by opening RefundReasonActivity through SearchOrdersActivity. Rows are
 * recycled, so every status branch sets all six button visibilities.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.YanXue;
import aldafen.com.cangshu.ui.activity.searchplan.RefundReasonActivity;
import aldafen.com.cangshu.ui.activity.searchplan.SearchOrdersActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchOrderAdapter extends BaseQuickAdapter<YanXue,BaseViewHolder> {



    /**
     * Only the layout id and the list go to the base class; the click handler below uses the base
     * class's mContext.
     */
    public SearchOrderAdapter(Context context, int layoutResourceId, List<YanXue> data) {
        super(layoutResourceId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final YanXue item) {
        int status = item.getStatus();
        // Both this value and currentTime are epoch milliseconds, and the status 1 branch compares
        // them directly.
        long endrefunddate = item.getEndrefunddate();//最晚退款日期
        long currentTime = System.currentTimeMillis();//获取当前时间

        // Formatted once per bind in the device's default time zone; statuses 1, 3 and 4 show it
        // after "退款截止时间:".
        String refundDeadlineText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(endrefunddate));


        TextView tvCancel = helper.getView(R.id.tvCancel);
        TextView tvPayment = helper.getView(R.id.tvPayment);
        TextView tvEndTime = helper.getView(R.id.tvEndTime);
        TextView tvCancelPay = helper.getView(R.id.tvCancelPay);
        TextView tvSubmitReport = helper.getView(R.id.tvSubmitReport);
        TextView tvLookReport = helper.getView(R.id.tvLookReport);

        // These ids send taps to the adapter's item-child-click listener rather than handling them
        // here, so the host activity decides what each button does.
        helper.addOnClickListener(R.id.tvCancel);//取消
        helper.addOnClickListener(R.id.tvPayment);//付款
        helper.addOnClickListener(R.id.tvCancelPay);//取消退款
        helper.addOnClickListener(R.id.tvSubmitReport);//提交调研报告
        helper.addOnClickListener(R.id.tvLookReport);//查看调研报告

        // The item's image path is appended to the fixed media host; place_holder shows while
        // loading and on failure, and the bitmap is resized to 150 by 120.
        Picasso.get()
                .load("https://media.example" + item.getImgUrl())
                .resize(150, 120)
                .error(R.mipmap.place_holder)
                .placeholder(R.mipmap.place_holder)
                .into((ImageView) helper.getView(R.id.imgSearchIcon));

        helper.setText(R.id.tvSearchTitle, item.getTitle());//标题
        helper.setText(R.id.tvStartTime,"活动开始时间:"+item.getStartactivitydate());
        // The amount is treated as cents: 1990 divided by 100.00 gives the double 19.9, so the row
        // reads "实付款 ：￥19.9" with no trailing zero.
        helper.setText(R.id.tvPayMoney, "实付款 ："+"￥"+item.getReceiveMoney() / 100.00 + "");

        helper.getView(R.id.llReason).setOnClickListener(null);

        // Status codes are 0 unpaid, 1 paid, 2 submitted, 3 refunding, 4 refunded and 5 cancelled.
        // Any other value changes neither the label nor the buttons, so the row keeps what its
        // previous bind left.
        if (status == 0) {
            helper.setText(R.id.tvStatue, "待付款");
            tvCancel.setVisibility(View.VISIBLE);
            tvPayment.setVisibility(View.VISIBLE);
            tvEndTime.setVisibility(View.GONE);
            tvCancelPay.setVisibility(View.GONE);
            tvSubmitReport.setVisibility(View.GONE);
            tvLookReport.setVisibility(View.GONE);
        } else if (status == 1) {
            helper.setText(R.id.tvStatue, "已付款");
            //当前时间大于退款时间
            if (currentTime > endrefunddate) {
                tvCancel.setVisibility(View.GONE);
                tvEndTime.setVisibility(View.GONE);
                tvCancelPay.setVisibility(View.GONE);
                tvSubmitReport.setVisibility(View.VISIBLE);
                tvLookReport.setVisibility(View.GONE);
                tvPayment.setVisibility(View.GONE);

            } else {//当前时间小于退款时间
                tvCancel.setVisibility(View.GONE);
                tvEndTime.setVisibility(View.VISIBLE);
                tvCancelPay.setVisibility(View.VISIBLE);
                tvSubmitReport.setVisibility(View.GONE);
                tvLookReport.setVisibility(View.GONE);
                tvPayment.setVisibility(View.GONE);
                tvEndTime.setText("退款截止时间:" + refundDeadlineText);
            }
        } else if (status == 2) {
            helper.setText(R.id.tvStatue, "已提交");
            tvCancel.setVisibility(View.GONE);
            tvEndTime.setVisibility(View.GONE);
            tvCancelPay.setVisibility(View.GONE);
            tvSubmitReport.setVisibility(View.GONE);
            tvLookReport.setVisibility(View.VISIBLE);
            tvPayment.setVisibility(View.GONE);
        } else if (status == 3) {
            // Refunding orders show the refund deadline text but no action buttons.
            helper.setText(R.id.tvStatue, "退款中");
            tvCancel.setVisibility(View.GONE);
            tvEndTime.setVisibility(View.VISIBLE);
            tvCancelPay.setVisibility(View.GONE);
            tvSubmitReport.setVisibility(View.GONE);
            tvLookReport.setVisibility(View.GONE);
            tvPayment.setVisibility(View.GONE);
            tvEndTime.setText("退款截止时间:" + refundDeadlineText);

        } else if (status == 4) {
            // Refunded orders also show the deadline; tapping the reason row opens the stored
            // refund reason.
            helper.setText(R.id.tvStatue, "退款成功");
            tvCancel.setVisibility(View.GONE);
            tvEndTime.setVisibility(View.VISIBLE);
            tvCancelPay.setVisibility(View.GONE);
            tvSubmitReport.setVisibility(View.GONE);
            tvLookReport.setVisibility(View.GONE);
            tvPayment.setVisibility(View.GONE);
            tvEndTime.setText("退款截止时间:" + refundDeadlineText);
            // This listener is set only for status 4. Every other status has it cleared above, so
            // a recycled row does not open the reason of a different item.
            helper.getView(R.id.llReason).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reason text travels under the key "Reason". mContext must be a
                    // SearchOrdersActivity, or the cast throws ClassCastException when the row is
                    // tapped.
                    Bundle bundle = new Bundle();
                    bundle.putString("Reason",item.getReason());
                    ((SearchOrdersActivity) mContext).skipIntent(RefundReasonActivity.class,bundle);
                }
            });

        } else if (status == 5) {
            // Cancelled orders hide every action and the deadline text.
            helper.setText(R.id.tvStatue, "已取消");
            tvCancel.setVisibility(View.GONE);
            tvEndTime.setVisibility(View.GONE);
            tvCancelPay.setVisibility(View.GONE);
            tvSubmitReport.setVisibility(View.GONE);
            tvLookReport.setVisibility(View.GONE);
            tvPayment.setVisibility(View.GONE);
        }
    }
}
