/*
 * Binds each BookInfo to a row showing its title, its author and a cover image loaded through
 * Picasso. The constructor stores the Activity argument in the context field and ignores the
 * Context argument.
 */
package aldafen.com.cangshu.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.BookInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BookAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {
    Activity context;

    public BookAdapter(Context context, int layoutResId, List<BookInfo> data, Activity activity) {
        super(layoutResId, data);
        this.context = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        helper.setText(R.id.tvBookName, item.getTitle());
        helper.setText(R.id.tvBookAuthor, item.getAuthor());
        // The cover URL is the image path appended to a fixed media host prefix. The same
        // placeholder drawable is shown while the image loads and if it fails, so a row never
        // shows an empty cover slot.
        Picasso.get().load("https://media.example" + item.getImgUrl()).error(R.mipmap.place_holder).placeholder(R.mipmap.place_holder).into(((ImageView) helper.getView(R.id.imgBookIco)));

    }
}
