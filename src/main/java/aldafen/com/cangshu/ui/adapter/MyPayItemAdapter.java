/*
 * Binds fee items into rows that show the name, a negated amount, start and end dates and a pay
 * button. An unpaid item gets a button that opens ImmediatePayActivity with the item's id, name,
 * price and class id. A paid item gets a grey button with no listener. When the logged-in user's
 * type is 1, the pay button is hidden.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.bean.Payinfo;
import aldafen.com.cangshu.ui.activity.school.ImmediatePayActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyPayItemAdapter extends BaseQuickAdapter<Payinfo, BaseViewHolder> {
    /**
     * Context used to build and start the payment screen intent.
     */
    Context context;

    public MyPayItemAdapter(int layoutResId, @Nullable List<Payinfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Payinfo item) {
        // Reads the global user on every bind, and the check runs before the item is tested for
        // null.
        if (APP.getInstance().getUserInfo().getType() == 1) {
            helper.getView(R.id.btn_pay_statue).setVisibility(View.GONE);
        }
        if (item != null) {
            final Button btnPayStatus = helper.getView(R.id.btn_pay_statue);
            helper.setText(R.id.tv_pay_progress, item.getItemName());
            // The price is divided by 100 as a double, so 12345 shows as "-123.45" and 5000 as
            // "-50.0".
            helper.setText(R.id.tv_pay_money, "-" + Double.valueOf(item.getItemPrice()) / 100);
            // Keeps the first ten characters of each date string, and a string shorter than ten
            // throws StringIndexOutOfBoundsException.
            helper.setText(R.id.tv_pay_StartTime, item.getStartPayDate().substring(0, 10));
            helper.setText(R.id.tv_pay_EndTime, item.getEndPayDate().substring(0, 10));
            if (1 == item.getPayStatus()) {
                helper.setText(R.id.btn_pay_statue, "已缴费");
                helper.setTextColor(R.id.btn_pay_statue, Color.parseColor("#999999"));
                btnPayStatus.setBackgroundResource(R.drawable.by_yijiaofei);
                // Rows are reused, so clearing the listener stops a button last bound to an unpaid
                // item from still opening the payment screen.
                btnPayStatus.setOnClickListener(null);
            } else {
                helper.setText(R.id.btn_pay_statue, "");
                helper.setTextColor(R.id.btn_pay_statue, Color.parseColor("#ff895b"));
                btnPayStatus.setBackgroundResource(R.drawable.lijijiaofei);
                btnPayStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImmediatePayActivity.class);
                        Bundle bundle = new Bundle();
                        // Both "PayInfo" and "ID" carry the same item id, and every value goes in
                        // as a string, including the price and class id.
                        bundle.putString("PayInfo", String.valueOf(item.getId()));
                        bundle.putString("ID", String.valueOf(item.getId()));
                        bundle.putString("itemName", item.getItemName());
                        bundle.putString("itemPrice", String.valueOf(item.getItemPrice()));
                        bundle.putString("classId", String.valueOf(item.getClassId()));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

}
