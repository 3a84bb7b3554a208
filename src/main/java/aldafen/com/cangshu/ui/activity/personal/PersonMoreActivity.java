/*
 * Shows a titled screen whose whole body is a SixCharsFragment placed into the flContainer view.
 * Using replace means any fragment already in that container is swapped out rather than stacked.
 */
package aldafen.com.cangshu.ui.activity.personal;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.ui.fragment.SixCharsFragment;

import org.xutils.view.annotation.ContentView;

/**
 * 个人资料：更多（学籍信息）
 */
@ContentView(R.layout.ac_title_container)
public class PersonMoreActivity extends ActivityDirector {

    @Override
    public void initData() {
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, new SixCharsFragment()).commit();
    }

    @Override
    public void showTitle() {
        initTitle("更多信息", true);
    }
}
