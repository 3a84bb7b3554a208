/*
 * Gives OkGo string requests the same dialog-and-toast behaviour: onStart shows the progress
 * dialog, onFinish dismisses it and onError toasts 网络请求失败.
 */
package aldafen.com.cangshu.http.callback;

import android.app.Activity;
import android.widget.Toast;

import aldafen.com.cangshu.dialog.PrograssDailog;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * OkGo string callback that shows a progress dialog over the activity while the request runs
 * and toasts a failed request; subclasses handle onSuccess.
 */
public abstract class StringDialogCallback extends StringCallback {

    private final Activity activity;
    private final PrograssDailog dialog;

    public StringDialogCallback(Activity activity) {
        this.activity = activity;
        this.dialog = new PrograssDailog(activity);
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        // The finishing check keeps the dialog off an activity that is closing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Dismiss runs only when the dialog is shown, since onStart may have skipped it.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(Response<String> response) {
        // super runs first, then the toast, which is skipped on a finishing activity.
        super.onError(response);
        if (!activity.isFinishing()) {
            Toast.makeText(activity, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    }
}
