/*
 * Binds study-trip rows with a title, start time, price and cropped picture, and sets up two
 * buttons per row. The list type given at construction decides which status labels apply. A tap on
 * the main button checks the same status and list type again to open the refund, report or payment
 * screen. Delete taps are not handled here: each row's item goes into the delete button's tag, and
 * the listener passed in by the caller receives the click.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.YanXue;
import aldafen.com.cangshu.ui.activity.huodong.QuerenZhifuActivity;
import aldafen.com.cangshu.ui.activity.personal.MyYanxueActivity;
import aldafen.com.cangshu.ui.activity.personal.ReportDetailActivity;
import aldafen.com.cangshu.ui.activity.personal.TuikuanActivity;
import aldafen.com.cangshu.utils.PriceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists the user's study trips. In list type 1 only status 1 items get the "查看报告" button; in
 * list type 2 item status 0 to 4 drives the button.
 */
public class MyYanxueAdapter extends BaseQuickAdapter<YanXue, BaseViewHolder> {
    private List<YanXue> mlist;
    private Context mContext;
    /**
     * Taken once at construction in epoch milliseconds, so every later bind compares the refund
     * deadline against this moment rather than the current time.
     */
    private long time;
    /**
     * 1 selects the report view and 2 the order view; any other value sets neither label nor
     * visibility on the main button.
     */
    private int listType;
    /**
     * One handler shared by every delete button, which can read the row's YanXue from the view tag
     * set in convert.
     */
    private View.OnClickListener onClickListener;

    /**
     * Takes a raw List of YanXue. The listener is not used by the adapter itself; it is only
     * attached to each row's delete button.
     */
    public MyYanxueAdapter(Context context, int layoutResId, List data, int listType, View.OnClickListener onClickListener) {
        super(layoutResId, data);
        this.listType = listType;
        this.mContext = context;
        time = System.currentTimeMillis();
        mlist = data;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final YanXue item) {
        if (item == null) {
            return;
        }

        // Marks the holder as not recyclable, so RecyclerView does not reuse this row's button
        // visibility and listeners for another item.
        helper.setIsRecyclable(false);
        helper.setText(R.id.title_tv, item.getTitle());
        final Button commit_btn = helper.getView(R.id.commit_btn);
        final Button deleteBtn = helper.getView(R.id.btn_delete);

        // Held as final so the click listener below sees the status from bind time.
        final int status = item.getStatus();
        if (listType == 1) {
            if (status == 1) {
                commit_btn.setVisibility(View.VISIBLE);
                commit_btn.setText("查看报告");
                commit_btn.setTextColor(mContext.getResources().getColor(R.color.main_color));
                commit_btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gg3));
            } else {
                commit_btn.setVisibility(View.GONE);
            }
        } else if (listType == 2) {
            deleteBtn.setVisibility(View.GONE);  //删除按钮先隐藏，仅待支付时显示
            if (status == 0) {
                commit_btn.setText("待支付");
                commit_btn.setTextColor(Color.WHITE);
                commit_btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gg2));
                deleteBtn.setVisibility(View.VISIBLE);
            } else if (status == 1) {
                // The refund button still shows when the construction time equals the deadline
                // exactly; it hides only once the time is strictly past.
                if (time > item.getEndrefunddate()) { //已过退款截止时间
                    commit_btn.setVisibility(View.GONE);
                } else {
                    commit_btn.setVisibility(View.VISIBLE);
                    commit_btn.setText("申请退款");
                    commit_btn.setTextColor(mContext.getResources().getColor(R.color.main_color));
                    commit_btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gg3));
                }
            } else if (status == 2) {
                commit_btn.setVisibility(View.VISIBLE);
                commit_btn.setText("提交报告");
                commit_btn.setTextColor(mContext.getResources().getColor(R.color.main_color));
                commit_btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gg3));
            } else if (status == 3) {
                commit_btn.setVisibility(View.GONE);
            } else if (status == 4) {
                commit_btn.setVisibility(View.VISIBLE);
                commit_btn.setText("已退款");
                commit_btn.setTextColor(Color.WHITE);
                commit_btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gg2));
            }
        }
        helper.setText(R.id.time_tv, item.getStartactivitydate());
        // Pay money goes through PriceUtils.div by 100 and then formatTwoDecimals, and the result
        // gets a yuan sign in front.
        helper.setText(R.id.price_tv, "¥ " + PriceUtils.formatTwoDecimals(PriceUtils.div(item.getPayMoney(), 100d)));
        // A null image path skips loading. Otherwise Picasso resizes the image to 300 by 250 and
        // crops the centre to fill the ImageView.
        if (item.getImgUrl() != null) {
            Picasso.get().load("https://images.example" + item.getImgUrl()).resize(300, 250).centerCrop().into(((ImageView) helper.getView(R.id.pic_iv)));
        }

        // Clicks repeat the status and list type checks used for the labels. Statuses 2, 3 and 4
        // do nothing when tapped.
        commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status == 1 && listType == 2) {//申请退款
                    Intent intent = new Intent(mContext, TuikuanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("actBean", item);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if (status == 1 && listType == 1) { //查看报告
                    // In list type 1 the context must be a MyYanxueActivity, or this cast throws
                    // ClassCastException.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("myyanxue", item);
                    ((MyYanxueActivity) mContext).skipIntent(ReportDetailActivity.class, bundle);
                } else if (status == 0 && listType == 2) { //支付
                    Intent intent = new Intent(mContext, QuerenZhifuActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("actBean", item);
                    // Only the payment path adds comeFrom 1 next to the item; the refund path
                    // sends the item alone.
                    bundle.putInt("comeFrom", 1);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
        // The tag is set again on every bind, so the shared listener gets the item of the row that
        // was tapped.
        deleteBtn.setTag(item);
        deleteBtn.setOnClickListener(onClickListener);
    }


}
