package com.netease.ntunisdk.base.protocol;

/**
 * Skips the protocol on the UI thread: the view closes if it is open.
 */
final class SkipProtocolRunnable implements Runnable {
    final ProtocolManager manager;

    SkipProtocolRunnable(ProtocolManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.protocolView.skip();
    }
}
