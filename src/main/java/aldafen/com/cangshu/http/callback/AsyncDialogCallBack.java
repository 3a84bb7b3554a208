/*
 * Wraps a loopj request in a progress dialog: onStart shows it, onFinish hides it, and onFailure
 * toasts 网络请求失败. Each instance owns its own dialog, so one callback serves one request.
 */
package aldafen.com.cangshu.http.callback;

import android.app.Activity;
import android.widget.Toast;

import aldafen.com.cangshu.dialog.PrograssDailog;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * loopj response handler that shows a progress dialog over the activity while the request runs
 * and toasts a failed request.
 */
public class AsyncDialogCallBack extends AsyncHttpResponseHandler {

    private final Activity activity;
    private final PrograssDailog dialog;

    public AsyncDialogCallBack(Activity activity) {
        this.activity = activity;
        this.dialog = new PrograssDailog(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips the dialog while the activity is finishing, since a window cannot be attached to
        // an activity that is going away.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // onFinish can arrive when onStart skipped the dialog, so dismiss runs only on a showing
        // one.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The response body is not read here; callers that need it override onSuccess.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (!activity.isFinishing()) {
            Toast.makeText(activity, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    }
}
