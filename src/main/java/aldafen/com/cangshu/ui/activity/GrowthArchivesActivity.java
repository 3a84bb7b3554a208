/*
 * Titles the screen 成长档案 with a back arrow and fills flContainer with a Mine1Fragment.
 */
package aldafen.com.cangshu.ui.activity;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.ui.fragment.Mine1Fragment;

import org.xutils.view.annotation.ContentView;

/**
 * 学生成长档案：个人信息、勋章墙
 */
@ContentView(R.layout.ac_title_container)
public class GrowthArchivesActivity extends ActivityDirector {

    @Override
    public void initData() {
        // replace drops whatever flContainer already holds, so running this twice still leaves a
        // single fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, new Mine1Fragment()).commit();
    }

    @Override
    public void showTitle() {
        initTitle("成长档案", true);
    }
}
