/*
 * Binds a student's research-trip rows: cover image, title, a state label from the order's status,
 * the price, and a commit button. Tapping the commit button only shows a toast, whose text depends
 * on whether the order has a report id.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.StudentYX;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StudentYXAdapter extends BaseQuickAdapter<StudentYX, BaseViewHolder> {

    private Context context;

    public StudentYXAdapter(Context context  , int layoutResourceId, List<StudentYX> data) {
        super(layoutResourceId, data);
        this.context  =  context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentYX item) {
        // The image path is appended to the media host and resized to 150 by 120, with
        // place_holder shown while loading and on failure.
        Picasso.get()
                .load("https://media.example" + item.getImgUrl())
                .error(R.mipmap.place_holder)
                .resize(150, 120)
                .placeholder(R.mipmap.place_holder)
                .into((ImageView) helper.getView(R.id.pic_iv));

        helper.setText(R.id.title_tv , item.getTitle());
        // 0 is "未开始", 1 is "进行中" and 2 is "已结束". Other values keep the previous bind's label, and
        // a null order throws NullPointerException here.
        if(item.getOrder().getStatus() == 0){
            helper.setText(R.id.tvStatus , "未开始");
        }else if(item.getOrder().getStatus() == 1){
            helper.setText(R.id.tvStatus , "进行中");
        }else if(item.getOrder().getStatus() == 2){
            helper.setText(R.id.tvStatus , "已结束");
        }
        // A report id of -1 means no report yet. A new listener is set in both branches on every
        // bind, so a recycled button never keeps another item's toast.
        if(item.getOrder().getReportId() == -1){
            helper.getView(R.id.commit_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "尚未提交研学报告", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            helper.getView(R.id.commit_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "提交研学报告", Toast.LENGTH_SHORT).show();
                }
            });

        }
                // The price is shown exactly as getPrice returns it, with no unit conversion.
                helper.setText(R.id.tvPayMoney , "实付款: ￥"+item.getPrice());
    }
}
