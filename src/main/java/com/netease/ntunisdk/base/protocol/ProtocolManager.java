/*
 * Shows a protocol text for a user and records their agreement. The constructor binds a view and a
 * data provider to the activity. showProtocol hands the uid to the view, then loads the text on a
 * new background thread; that thread later posts either a show or a skip action to the UI thread.
 * getProtocolData and markAgreed pass straight to the provider. The fields are package-visible so
 * the task and runnables in this package can reach them.
 */
package com.netease.ntunisdk.base.protocol;

import android.app.Activity;

import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.protocol.data.ProtocolData;
import com.netease.ntunisdk.base.protocol.data.ProtocolProvider;
import com.netease.ntunisdk.base.protocol.view.ProtocolView;

public final class ProtocolManager {
    Activity activity;
    ProtocolView protocolView;
    ProtocolProvider provider;

    // Runs the skip handling for the protocol view on the UI thread.
    static void skipProtocol(ProtocolManager manager) {
        // Posted rather than run directly, so any thread, including a background task, may call
        // this.
        manager.activity.runOnUiThread(new SkipProtocolRunnable(manager));
    }

    public ProtocolManager(Activity activity) {
        this.activity = activity;
        // The view gets this manager so it can call back into it.
        this.protocolView = new ProtocolView(activity, this);
        this.provider = new ProtocolProvider(activity);
    }

    public final ProtocolData getProtocolData() {
        return this.provider.getProtocolData();
    }

    public final void onConfigurationChanged() {
        UniSdkUtils.i("UniSDK-protocol-manager", "handleOnConfigurationChanged");
        if (this.protocolView != null) {
            this.protocolView.onConfigurationChanged();
        }
    }

    public final void showProtocol(String uid, boolean isFullText) {
        UniSdkUtils.i("UniSDK-protocol-manager", "showProtocol >> uid = " + uid);
        // The uid is set on the view before the task starts, so it is in place before any show or
        // skip is posted.
        this.protocolView.setUid(uid);
        // Each call starts a fresh thread, and nothing stops two loads from running at once.
        new Thread(new ProtocolTextTask(this, isFullText, uid)).start();
    }

    public final void markAgreed(String uid) {
        this.provider.markAgreed(uid);
    }

}
