/*
 * Bundles setup, view, click and network-event callbacks into one contract that InitBuilder
 * drives.
 */
package aldafen.com.cangshu.app.ActivityBuilder;

import aldafen.com.cangshu.app.NetBroadcastReceiver;

public interface BuildHelper extends InitHelper, ViewShowHelper,ListenerHelper,NetBroadcastReceiver.netEventHandler {
}
