/*
 * Fills a list row with a book title and the stars the user has earned out of that book's maximum.
 */
package aldafen.com.cangshu.ui.adapter;

import android.support.annotation.Nullable;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.UserReadBookInfos;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserReadAdapter extends BaseQuickAdapter<UserReadBookInfos, BaseViewHolder> {
    public UserReadAdapter(int layoutResId, @Nullable List<UserReadBookInfos> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserReadBookInfos item) {
        helper.setText(R.id.tvBookName, item.getTitle());
        // Shows earned over maximum after a fixed prefix; for example, 3 earned of 5 gives text
        // ending in 3/5.
        helper.setText(R.id.tvStarNum,"已获得"+item.getStarNum()+"/"+item.getMaxStarNum());

    }
}
