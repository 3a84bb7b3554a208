package aldafen.com.cangshu.app.ActivityBuilder.Impl;

import aldafen.com.cangshu.app.ActivityBuilder.BuildHelper;
import aldafen.com.cangshu.app.ActivityBuilder.InitBuilder;

/**
 * Single place that fixes the setup order for both activities and fragments.
 */
public class InitBuilderImpl implements InitBuilder {
    @Override
    public void initAct(BuildHelper context) {
        init(context);

    }

    @Override
    public void initFragment(BuildHelper context) {
        init(context);
    }

    /**
     * Order matters: data first, then views and listeners, local data before the title and view
     * are shown, and network loading last so its results arrive after the views exist.
     */
    private void init(BuildHelper context) {
        context.initData();
        context.initView();
        context.setViewClickListener();
        context.getDataLoc();
        context.showTitle();
        context.showView();
        context.getDataNet();
    }
}
