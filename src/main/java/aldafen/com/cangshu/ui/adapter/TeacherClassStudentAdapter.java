/*
 * Lists a class's students grouped by first letter; the first student with each letter is drawn as
 * a letter header instead of a student row. getItemViewType returns the position, so
 * onCreateViewHolder and convert both use getPositionForSection to test whether a position is
 * where its letter first appears. Student rows load a round avatar and show the name. Tapping the
 * avatar opens MyInfoHomePageActivity, and tapping the whole row opens StuReportListActivity.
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

public class TeacherClassStudentAdapter extends BaseQuickAdapter<ClassStudent, BaseViewHolder> {

    private Context mContext;
    /**
     * This is the same list handed to the base class; onCreateViewHolder and getPositionForSection
     * index it directly by position.
     */
    private List<ClassStudent> list;
    public TeacherClassStudentAdapter(Context mContext, List<ClassStudent> data) {
        super(data);
        this.mContext = mContext;
        this.list = data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 即位置，见 getItemViewType
        if(viewType == getPositionForSection(list.get(viewType).getLetter().toUpperCase().charAt(0))){

            return new BaseViewHolder(View.inflate(mContext, R.layout.itemletter, null));
        }else
            return new BaseViewHolder(View.inflate(mContext, R.layout.itemfriend, null));
    }

    @Override
    protected void convert(BaseViewHolder helper, final ClassStudent item) {
        // This letter is upper-cased, like the one in onCreateViewHolder, so the row binds the
        // same way its layout was chosen.
        char letter = item.getLetter().toUpperCase().charAt(0);
        Log.e(TAG, "convert: "+helper.getAdapterPosition() );
        // On a header row only the catalog text is set; the name, avatar and click listeners are
        // bound only on the other rows.
        if(helper.getAdapterPosition() == getPositionForSection(letter)){

            helper.setText(R.id.catalog,item.getLetter());

        }else {
            helper.setText(R.id.tvCity,item.getName());

            ImageView headImgView = helper.getView(R.id.iv_head_img);
        Glide.with(mContext)
                .load("https://media.example"+item.getHeadImg())
                .override(50, 50)
                .placeholder(R.drawable.ico_cangshu_circle)
                .error(R.drawable.ico_cangshu_circle)
                .transform(new GlideCircleTransform(mContext))
                .into(headImgView);
            helper.setOnClickListener(R.id.iv_head_img, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,MyInfoHomePageActivity.class);
                    Log.d(TAG, "onClick: "+item.getId());
                    // The student id goes out as a string under the key "id".
                    intent.putExtra("id",item.getId()+"");
                    mContext. startActivity(intent);
                }
            });

            helper.setOnClickListener(R.id.llItem, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StuReportListActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole student object is passed under the key "student" for the report
                    // list screen.
                    bundle.putSerializable("student",item);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }

            });
        }


    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top, so each call costs up to the list size. It returns the first
        // index whose upper-cased first letter equals section, or -1 when none does, and -1 never
        // matches a real position.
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
