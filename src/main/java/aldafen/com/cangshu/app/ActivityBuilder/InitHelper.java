/*
 * Setup hooks that InitBuilderImpl calls in its own fixed order, not in declaration order.
 */
package aldafen.com.cangshu.app.ActivityBuilder;

public interface InitHelper {
     void showView();

     void showTitle();

     void getDataNet();

     void getDataLoc();

     void setViewClickListener();

     void initView();

     void initData();
}
