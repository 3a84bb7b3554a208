/*
 * Feeds BookShelf items to a BaseQuickAdapter list that uses the given row layout. convert sets no
 * view content, so every row shows the layout exactly as inflated.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;

import aldafen.com.cangshu.bean.BookShelf;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BookShelfAdapter extends BaseQuickAdapter<BookShelf, BaseViewHolder> {
    public BookShelfAdapter(Context context, int layoutResId, List<BookShelf> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookShelf item) {

    }
}
