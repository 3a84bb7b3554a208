/*
 * Lists each ReadInfo's name together with its stars out of a maximum that is shared by all rows
 * and fixed when the adapter is built.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.ReadInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClassStarAdapter extends BaseQuickAdapter<ReadInfo, BaseViewHolder> {
    int maxStarNum;

    public ClassStarAdapter(Context context, int layoutResId, List<ReadInfo> data, int maxStarNum) {
        super(layoutResId, data);
        this.maxStarNum = maxStarNum;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadInfo item) {
        helper.setText(R.id.nameTv, item.getName());
        // With 7 stars and a maxStarNum of 20, the row reads "已获得7/20" (obtained 7/20).
        helper.setText(R.id.starNumTv, "已获得" + item.getStarNum() + "/" + maxStarNum);

    }
}
