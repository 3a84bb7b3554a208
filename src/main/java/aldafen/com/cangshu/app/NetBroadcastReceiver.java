/*
 * Fans CONNECTIVITY_ACTION broadcasts out to a static list of handlers that screens join in
 * onCreate and leave in onDestroy.
 */
package aldafen.com.cangshu.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells every registered handler when the network connectivity changes; APP registers it for
 * CONNECTIVITY_ACTION.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public static final List<netEventHandler> mListeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Loops over a copy, so a handler that adds or removes listeners inside onNetChange
            // cannot cause a ConcurrentModificationException.
            for (netEventHandler handler : new ArrayList<>(mListeners)) {
                handler.onNetChange();
            }
        }
    }

    public interface netEventHandler {
        void onNetChange();
    }
}
