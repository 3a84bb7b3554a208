/*
 * Binds student reading progress: the name, stars out of a fixed total, and whether the student
 * bought.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.ReadInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReadInfoAdapter extends BaseQuickAdapter<ReadInfo, BaseViewHolder> {
    private int max;


    public ReadInfoAdapter(Context context, int layoutResId, List<ReadInfo> data, int total) {
        super(layoutResId, data);
        // One total shared by all rows, supplied by the caller.
        this.max = total;
    }

    @Override

    protected void convert(BaseViewHolder helper, ReadInfo item) {

        helper.setText(R.id.tvStudentName, item.getName());
        // With 3 stars and a total of 10, the text reads "已获得3/10".
        helper.setText(R.id.tvStudentInfo, "已获得" + item.getStarNum() + "/" + max);
        // isBuy 0 shows 否 and 1 shows 是; any other value sets no text.
        if (item.getIsBuy() == 0) {
            helper.setText(R.id.tvIsPay, "否");
        } else if (item.getIsBuy() == 1) {
            helper.setText(R.id.tvIsPay, "是");
        }
    }
}
