/*
 * Adds nothing to MyViewPager. Both constructors pass straight through, so swiping is switched off
 * the same way, with setScrollEnabled.
 */
package aldafen.com.cangshu.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's tab pager: a MyViewPager.
 */
public class MyViewPager1 extends MyViewPager {

    public MyViewPager1(Context context) {
        super(context);
    }

    public MyViewPager1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
