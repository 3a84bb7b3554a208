/*
 * Keeps the Context passed to the constructor in a protected field for subclasses to use.
 */
package aldafen.com.cangshu.presenter;

import android.content.Context;

/**
 * Base of the presenters that feed a screen.
 */
public abstract class BasePresenter {

    protected Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }
}
