package com.netease.ntunisdk.base.protocol;

/**
 * Shows the protocol that the task loaded, on the UI thread: the full text, or the view that
 * asks to accept.
 */
final class ShowProtocolRunnable implements Runnable {
    final ProtocolTextTask task;

    ShowProtocolRunnable(ProtocolTextTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.manager.protocolView.show(this.task.fullText);
    }
}
