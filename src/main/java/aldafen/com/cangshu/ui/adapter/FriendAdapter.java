/*
 * Shows a class's students grouped by the first character of each entry's letter field. The first
 * student of each letter is drawn as a header row, and every other student as a friend row. Each
 * position is its own view type, so onCreateViewHolder picks the layout by position, and convert
 * repeats the same position check to decide what to bind. Tapping a friend's avatar opens their
 * profile page, and tapping the row opens that student's report list.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.ClassStudent;
import aldafen.com.cangshu.ui.activity.personal.MyInfoHomePageActivity;
import aldafen.com.cangshu.ui.activity.personal.StuReportListActivity;
import aldafen.com.cangshu.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FriendAdapter extends BaseQuickAdapter<ClassStudent, BaseViewHolder>  {

    private Context mContext;
    /**
     * This is the same list passed to the superclass, and it is read by position in every header
     * check.
     */
    private List<ClassStudent> list;

    public FriendAdapter(Context context, List<ClassStudent> list) {
        super(list);
        this.mContext =context;
        this.list = list;
    }

    // The view type is the position; the first item of each letter gets the letter header layout
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Example: with letters A, A, B, viewType 1 maps to A, whose first position is 0, so it
        // gets a friend row. viewType 2 maps to B, whose first position is 2, so it gets a header.
        if (viewType == getPositionForSection(list.get(viewType).getLetter().toUpperCase().charAt(0))){
            return new BaseViewHolder(View.inflate(mContext, R.layout.itemletter, null));
        }else {
            return new BaseViewHolder(View.inflate(mContext, R.layout.itemfriend, null));
        }

    }

    @Override
    protected void convert(BaseViewHolder holder, final ClassStudent item) {
        // The letter is upper-cased here, like the other lookups, so a lower-case letter
        // matches its header position.
        char catalog = item.getLetter().toUpperCase().charAt(0);

        Log.e(TAG, "convert: "+holder.getAdapterPosition() );
        // A header position binds only the letter text and returns, so header rows get no avatar
        // and no click handlers.
        if (holder.getAdapterPosition() == (getPositionForSection(catalog))) {
            holder.setText(R.id.catalog, item.getLetter());
        }else{
            if (item.getName()!=null){
                holder.setText(R.id.tvCity, item.getName());
            }

            ImageView imageView=holder.getView(R.id.iv_head_img);
            Glide.with(mContext).load("https://img.example"+item.getHeadImg()).override(50,50).placeholder(R.drawable.ico_cangshu_circle).error(R.drawable.ico_cangshu_circle).transform(new GlideCircleTransform(mContext)).into(imageView);


            holder.setOnClickListener(R.id.iv_head_img, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext,MyInfoHomePageActivity.class);
                    Log.d(TAG, "onClick: "+item.getId());
                    // The friend id is sent as a string, built by appending an empty string.
                    intent.putExtra("id",item.getFriendId()+"");
                    mContext.startActivity(intent);
                }
            });

            holder.setOnClickListener(R.id.llItem, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext,StuReportListActivity.class);
                    Bundle bundle=new Bundle();
                    // The whole student object goes into the bundle as a Serializable under the
                    // key student.
                    bundle.putSerializable("student",item);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Linear scan that returns the first position whose upper-cased first character equals
     * section, or -1 if none matches. Callers pass a char, which widens to int.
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

    @Override
    public int getItemViewType(int position) {
            return position;
    }


}
