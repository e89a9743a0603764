/*
 * Loads the protocol text off the UI thread and chooses between showing and skipping it. run loads
 * through the provider and checks whether display is needed. It parses the HTML into a Spanned,
 * collects its link spans and stores both on the view from this background thread, then posts
 * ShowProtocolRunnable. Empty text, a failure while parsing, or no need to show posts
 * SkipProtocolRunnable instead. Each return posts exactly one runnable to the UI thread.
 */
package com.netease.ntunisdk.base.protocol;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.netease.ntunisdk.base.UniSdkUtils;

final class ProtocolTextTask implements Runnable {
    final boolean fullText;
    final String uid;
    final ProtocolManager manager;
    ProtocolTextTask(ProtocolManager manager, boolean fullText, String uid) {
        this.manager = manager;
        this.fullText = fullText;
        this.uid = uid;
    }

    @Override
    public final void run() {
        // Runs before any check, even for full text, so needShowProtocol and getProtocolText both
        // read freshly loaded provider state.
        this.manager.provider.loadProtocol();
        // The full text is always shown, the normal view only while needShowProtocol(uid) holds;
        // otherwise the protocol is skipped.
        if (fullText || this.manager.provider.needShowProtocol(uid)) {
            try {
                String text = this.manager.provider.getProtocolText();
                // Catches both null and "" text; either one means a skip, not an empty view.
                if (TextUtils.isEmpty(text)) {
                    UniSdkUtils.i("UniSDK-protocol-manager", "empty  ProtocolText");
                    this.manager.activity.runOnUiThread(new SkipProtocolRunnable(this.manager));
                    return;
                }
                // Surrounding whitespace is trimmed so it does not become leading or trailing
                // content in the Spanned.
                final Spanned spannedTxt = Html.fromHtml(text.trim());
                // The range 0 to length covers the whole text, so every link span is gathered and
                // handed to the view separately.
                final URLSpan[] urlSpans = spannedTxt.getSpans(0, spannedTxt.length(), URLSpan.class);
                this.manager.protocolView.setProtocolText(spannedTxt);
                this.manager.protocolView.setUrlSpans(urlSpans);
            } catch (Exception e) {
                UniSdkUtils.e("UniSDK-protocol-manager", "text fromHtml Exception : " + e.getMessage());
                this.manager.activity.runOnUiThread(new SkipProtocolRunnable(this.manager));
                return;
            }
            this.manager.activity.runOnUiThread(new ShowProtocolRunnable(this));
            return;
        }
        UniSdkUtils.i("UniSDK-protocol-manager", "no need showCompactView ");
        this.manager.activity.runOnUiThread(new SkipProtocolRunnable(this.manager));
    }

}
