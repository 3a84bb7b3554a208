/*
 * Runs one shared setup sequence for both activities and fragments.
 */
package aldafen.com.cangshu.app.ActivityBuilder.Impl;

import aldafen.com.cangshu.app.ActivityBuilder.BuildHelper;
import aldafen.com.cangshu.app.ActivityBuilder.InitBuilder;

public class InitBuilderImpl implements InitBuilder {
    @Override
    public void initAct(BuildHelper screen) {
        init(screen);

    }

    @Override
    public void initFragment(BuildHelper screen) {
        init(screen);
    }

    /**
     * Data is prepared before views are built, listeners are set before content shows, and the
     * network fetch comes last, after the title and view.
     */
    private void init(BuildHelper screen) {
        screen.initData();
        screen.initView();
        screen.setViewClickListener();
        screen.getDataLoc();
        screen.showTitle();
        screen.showView();
        screen.getDataNet();
    }
}
