/*
 * Binds study reports to list rows with a title, an optional image and one action button. The
 * button's look and destination depend on the report status and on whether the report deadline has
 * passed. The deadline test uses a single timestamp taken when the adapter is built, so rows keep
 * the same state until a new adapter is created.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.YanxueReport;
import aldafen.com.cangshu.ui.activity.huodong.AnswerActivity;
import aldafen.com.cangshu.ui.activity.personal.ReportDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class YanxueAdapter extends BaseQuickAdapter<YanxueReport, BaseViewHolder> {

    private Context context;
    /**
     * Milliseconds at construction. Every row compares its end report date with this value rather
     * than with the current time.
     */
    private long time;

    public YanxueAdapter(Context context, int layoutResId, List data) {
        super(layoutResId,data);
        this.context = context;
        time = System.currentTimeMillis();
    }

    @Override
    protected void convert(BaseViewHolder helper, final YanxueReport item) {
        // Holders are not recycled, so a button hidden or restyled for one report never carries
        // over to another row.
        helper.setIsRecyclable(false);
        helper.setText(R.id.title_tv,item.getTitle());
        if (item.getImgUrl()!=null){
            Picasso.get().load("https://media.example"+item.getImgUrl()).into((ImageView) helper.getView(R.id.pic_iv));
        }
        final Button btn=helper.getView(R.id.commit_btn);
        final int status=item.getStatus();
        if (time>item.getEndreportdate()){
            btn.setText("查看研学报告");
            btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gg3));
            btn.setTextColor(mContext.getResources().getColor(R.color.main_color));
            btn.setVisibility(View.VISIBLE);
        }else {
            // Before the deadline, status 0 hides the button and status 1 offers submission. Any
            // other status leaves the button as the layout defines it.
            if (status==0){
                btn.setVisibility(View.GONE);
            }else if (status==1){
                btn.setText("提交研学报告");
                btn.setTextColor(mContext.getResources().getColor(R.color.white));
                btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gg2));
                btn.setVisibility(View.VISIBLE);
            }
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                // The submission screen opens only when the status is 1 and the deadline is still
                // ahead. Every other tap, including after the deadline, opens the report detail
                // screen; both screens receive the report under the key report.
                if (status==1&&time<item.getEndreportdate()){
                    intent.putExtra("report", item);
                    intent.setClass(context, AnswerActivity.class);
                    context.startActivity(intent);
                }else {
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("report",item);
                    intent.putExtras(bundle);
                    intent.setClass(context,ReportDetailActivity.class);
                    context.startActivity(intent);
                }
            }});
    }
}
