/*
 * Builds the entry list for a list screen; ShowType tags the kind of each entry. getData returns a
 * new raw list holding one ListItemModel, tagged PULL_AND_REFRESH and labelled for refresh and
 * paging.
 */
package aldafen.com.cangshu.presenter;

import android.content.Context;

import aldafen.com.cangshu.model.ListItemModel;

import java.util.ArrayList;
import java.util.List;

public class ListPresenter extends BasePresenter{
    public enum ShowType{
        TEST, PULL_AND_REFRESH
    }

    public ListPresenter(Context context) {
        super(context);
    }

    /**
     * 获取页面列表
     * @return List<ListItemModel of View List>
     */
    public List getData(){
        List list = new ArrayList();

        list.add(new ListItemModel(ShowType.PULL_AND_REFRESH, "刷新与分页"));

        return list;
    }


}
