/*
 * Callbacks for toolbar clicks, home navigation and a successful activity result.
 */
package aldafen.com.cangshu.app.ActivityBuilder;

import android.content.Intent;

public interface ListenerHelper {
    void  leftImgClick();
    void  rightImgClick();
    void rightTextClick();

    void okFinish(Intent data);

    void homeBack();
}
