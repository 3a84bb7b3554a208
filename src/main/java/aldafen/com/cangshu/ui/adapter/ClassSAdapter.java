/*
 * Renders an alphabetically grouped student list. Each row shows a name and an avatar, and the
 * letter header is shown only on the first row whose letter begins with the same uppercase
 * character. Tapping the avatar opens MyInfoHomePageActivity with the student id as the string
 * extra "id".
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.ClassStudent;
import aldafen.com.cangshu.ui.activity.personal.MyInfoHomePageActivity;
import aldafen.com.cangshu.widget.RoundImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ClassSAdapter extends BaseQuickAdapter<ClassStudent,BaseViewHolder>{
    private Context mContext;
    /**
     * The same list passed to the base adapter; getPositionForSection reads it to find section
     * starts.
     */
    private List<ClassStudent> list;
    public ClassSAdapter(Context context, int layoutResId, List<ClassStudent> data) {
        super(layoutResId, data);
        this.mContext = context;
        this.list     = data;
    }





    @Override
    protected void convert(BaseViewHolder helper, final ClassStudent item) {
        helper.setText(R.id.catalog, item.getLetter());
        helper.setText(R.id.tvCity, item.getName());
        RoundImageView view = helper.getView(R.id.iv_head_img);
        Picasso.get()
                .load("https://media.example"+item.getHeadImg())
                .resize(50, 50)
                .error(R.mipmap.logo)
                .placeholder(R.mipmap.logo)
                .into(view);

        //首字母
        char first = item.getLetter().toUpperCase().charAt(0);
        Log.e(TAG, "convert: "+helper.getAdapterPosition() );
        // The header shows only when this row's adapter position is the first index with the same
        // initial. For the letters A, A, B, headers appear at rows 0 and 2 and row 1 hides its
        // header. getLetter must be non-empty, or charAt(0) throws.
        if (helper.getAdapterPosition() == getPositionForSection(first)) {
            helper.setText(R.id.catalog, item.getLetter());
            helper.getView(R.id.ll_top).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_top).setVisibility(View.GONE);
        }

        // A new listener is made on each bind and captures this row's item, so the id sent always
        // matches the student shown.
        helper.setOnClickListener(R.id.iv_head_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(mContext, MyInfoHomePageActivity.class);
                intent.putExtra("id",item.getId()+"");
                mContext.startActivity(intent);
            }
        });



    }

    /**
     * Scans from the top and returns the first index whose letter has section as its uppercase
     * first character, or -1 if none does. It runs on every bind, so each bind costs time in
     * proportion to the list length.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            char firstChar = list.get(i).getLetter().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
