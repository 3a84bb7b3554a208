/*
 * Hosts HuodongFragment.instantiation(0) in flContainer of the container layout; replace leaves
 * only that one fragment there.
 */
package aldafen.com.cangshu.ui.activity.huodong;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.ui.fragment.HuodongFragment;

import org.xutils.view.annotation.ContentView;

/**
 * 研学活动列表（带返回的研学活动页）
 */
@ContentView(R.layout.ac_container)
public class ActivityListActivity extends ActivityDirector {

    @Override
    public void initData() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContainer, HuodongFragment.instantiation(0)).commit();
    }
}
