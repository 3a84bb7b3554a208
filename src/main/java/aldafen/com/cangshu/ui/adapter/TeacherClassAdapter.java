/*
 * Shows the title of each class filter option (TeacherClassBean) in tiaojian_tv.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.TeacherClassBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 教师班级的筛选条件
 */
public class TeacherClassAdapter extends BaseQuickAdapter<TeacherClassBean, BaseViewHolder> {
    private List<TeacherClassBean> mList;

    /**
     * The raw List is kept in mList as well as handed to the base class; convert reads only the
     * bound item.
     */
    public TeacherClassAdapter(Context context, int layoutResourceId, List data) {
        super(layoutResourceId, data);
        mList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherClassBean item) {
        helper.setText(R.id.tiaojian_tv, item.getTitle());

    }
}
