/*
 * Binds coupons to list rows, showing a status icon, amount, minimum spend, title, validity range
 * and an optional remark. It also wires the use-now button according to status and use type. Only
 * status 1 coupons get a button action: use type 0 leads to activity screens, and any other use
 * type leads to the shop screen.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.Coupon;
import aldafen.com.cangshu.ui.activity.huodong.ActivityListActivity;
import aldafen.com.cangshu.ui.activity.huodong.YouhuijuanActivity;
import aldafen.com.cangshu.ui.activity.personal.HuodongActivity;
import aldafen.com.cangshu.ui.activity.shopping.ShoppingActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YouhuijuanAdapter extends BaseQuickAdapter<Coupon,BaseViewHolder> {
    private Context context;
    private List<Coupon> mList;

    public YouhuijuanAdapter(int layoutId, final List<Coupon> list, Context context) {
        super(layoutId, list);
        this.mList = list;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Coupon item) {
        ImageView iv_icon = helper.getView(R.id.imgStatue);
        // The button listener is cleared first because holders are reused. Without this, a row
        // that once showed a usable coupon would keep its old action.
        helper.getView(R.id.lijishiyong).setOnClickListener(null);
        if (item.getStatus().equals("0")){
            iv_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ticket2_normal));
        }else if (item.getStatus().equals("1")){
            iv_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ticket2_selected));
            if (item.getUseType().equals("0")){
                helper.setOnClickListener(R.id.lijishiyong, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A non-empty activity id string is passed to the activity screen under
                        // the key Coupon. Otherwise the hosting activity opens the full activity
                        // list, which requires the adapter's context to be a YouhuijuanActivity.
                        if (item.getActivityStudyIds()!=null&&item.getActivityStudyIds().length()>0){
                            Intent intent =new Intent(context,HuodongActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("Coupon",item.getActivityStudyIds());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }else {
                            ((YouhuijuanActivity)context).skipIntent(ActivityListActivity.class,false);
                        }

                    }
                });
            }else {
                helper.setOnClickListener(R.id.lijishiyong, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context,ShoppingActivity.class));
                    }
                });
            }
        }else {
            iv_icon.setImageDrawable(null);
        }
        // Money and condition are divided by 100 before display, so a money value of 500 shows as
        // 5.
        helper.setText(R.id.price_tv,item.getMoney()/100+"");
        helper.setText(R.id.tiaojian_tv,"满"+item.getCondition()/100+"元可用");
        helper.setText(R.id.youhuijuan_tv,item.getTitle());
        helper.setText(R.id.end_time,"有效期:"+item.getStartDate().trim()+"-"+item.getEndDate().trim());
        // The remark is set only when present; a null remark leaves the view's text as it was.
        if (item.getRemark()!=null){
            helper.setText(R.id.tvLimit,item.getRemark());
        }
    }
}
