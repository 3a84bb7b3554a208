/*
 * Renders one row per PassInfo for the level-challenge book list: a cover image, the title, levels
 * passed out of the total, stars out of the total, and a button whose label depends on status.
 * Tapping the button opens PassPageActivity with the book's id in a Bundle under "bookId", so that
 * activity has to read the same key.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.PassInfo;
import aldafen.com.cangshu.ui.activity.book.PassPageActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AllBookGradesAdater extends BaseQuickAdapter<PassInfo, BaseViewHolder> {
    Context context;
    public AllBookGradesAdater(Context context, int layoutResId, List<PassInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PassInfo item) {
        // A null item is skipped entirely, so the row keeps whatever a recycled view last showed.
        if(item!=null) {
            final TextView btnThroughLevel = helper.getView(R.id.btn_through_level);
            ImageView imgPassGradeIcon = helper.getView(R.id.img_PassGradeIcon);
            Glide.with(context).load("https://media.example"+item.getImgUrl()).error(R.mipmap.place_holder).into(imgPassGradeIcon);
            // Status 1 labels the button "继续闯关" (continue the challenge) and every other status
            // gets "再来一次" (try again). Both labels use the main colour.
            if(item.getStatus()==1){
                btnThroughLevel.setText("继续闯关");
                helper.setTextColor(R.id.btn_through_level,mContext.getResources().getColor(R.color.main_color));
            }else{
                helper.setText(R.id.btn_through_level,"再来一次");
                helper.setTextColor(R.id.btn_through_level,mContext.getResources().getColor(R.color.main_color));
            }
            helper.setText(R.id.tv_level_book_name,item.getTitle());
            // Shown as a fraction, so 3 levels passed out of 10 renders as "3/10"; the star line
            // below uses the same form.
            helper.setText(R.id.tv_through_level_statue,item.getPassNum()+"/"+item.getTotalPass());
            helper.setText(R.id.tv_get_level_num,item.getStarNum()+"/"+item.getTotalStar());
            // A new listener is set on each bind and replaces the old one, so a recycled row
            // always opens the book it currently shows. The item is final so the anonymous class
            // can capture it.
            btnThroughLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PassPageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("bookId",item.getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            }
        }
}
