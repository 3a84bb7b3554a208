/*
 * Base activity that turns the back key into a press-twice exit. The first press shows a prompt
 * and calls doExitInThreeSecond; a later press while exit.isExit() returns true finishes the
 * activity. Other keys go to the default handling.
 */
package aldafen.com.cangshu.app;

import android.view.KeyEvent;

import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import com.nicodelee.utils.IsExit;

public abstract class MainBase extends ActivityDirector {

    private IsExit exit = new IsExit();
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pressAgainExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private void pressAgainExit() {
        if (exit.isExit()) {
            finish();
        } else {
            showInfo("喵，再按一次离开^~^");
            exit.doExitInThreeSecond();
        }
    }



}
