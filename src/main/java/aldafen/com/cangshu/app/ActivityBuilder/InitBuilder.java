/*
 * Entry points that run the setup hooks on an activity or fragment.
 */
package aldafen.com.cangshu.app.ActivityBuilder;

public interface  InitBuilder {

    public  void initAct(BuildHelper screen);
    public  void initFragment(BuildHelper screen);
}
