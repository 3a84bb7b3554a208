/*
 * Lists study reports as numbered lines of user name and trip title.
 */
package aldafen.com.cangshu.ui.adapter;

import android.support.annotation.Nullable;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.GoodReport;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<GoodReport, BaseViewHolder> {

    public ReportAdapter(int layoutResId, @Nullable List<GoodReport> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodReport item) {
        helper.setIsRecyclable(false);
        String title = item.getTitle();
        //只显示【】括起来的名称部分
        if (title.contains("【") && title.contains("】")) {
            // Keeps everything from the first 【 through the first 】 inclusive, so "A【B】C" becomes
            // "【B】".
            title = title.substring(title.indexOf("【"), title.indexOf("】") + 1);
        }
        // Numbers rows from the holder position plus one, so the first row reads "1.
        // name/【B】研学报告".
        helper.setText(R.id.title_tv, (helper.getPosition() +1) + ". " + item.getUserName() + "/" + title + "研学报告");

    }
}
