/*
 * Shows the protocol text in a dialog that cannot be cancelled, in one of two modes. The full-text
 * mode offers only a confirm button; the normal mode offers accept and reject. The manager sets
 * the text and link spans beforehand, and layOut builds the content from them each time the dialog
 * is shown or the configuration changes. Accepting records the uid through the manager. Rejecting
 * leads to an exit prompt that finishes the activity.
 */
package com.netease.ntunisdk.base.protocol.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.cwar.R;
import com.netease.ntunisdk.base.protocol.ProtocolManager;

/**
 * The protocol dialog. The normal view asks to accept or reject; the full-text view only has
 * confirm. Links open in the browser.
 */
public class ProtocolView {
    private final Activity activity;
    private final ProtocolManager manager;
    private String uid;
    private Spanned protocolText;
    /**
     * Starts empty so that linked can run before any spans are set.
     */
    private URLSpan[] urlSpans = new URLSpan[0];
    private boolean fullText;
    private Dialog dialog;

    public ProtocolView(Activity activity, ProtocolManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setProtocolText(Spanned protocolText) {
        this.protocolText = protocolText;
    }

    public void setUrlSpans(URLSpan[] urlSpans) {
        this.urlSpans = urlSpans;
    }

    public void show(boolean fullText) {
        this.fullText = fullText;
        // Dismissing any open dialog first keeps a single protocol dialog on screen.
        skip();
        dialog = new Dialog(activity, R.style.unisdk_protocol_dialog);
        // Not cancellable, so the back key cannot skip the choice.
        dialog.setCancelable(false);
        layOut();
        dialog.show();
    }

    public void skip() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void onConfigurationChanged() {
        if (dialog != null && dialog.isShowing()) {
            // Rebuilds the layout on the same dialog and keeps the mode chosen by the last show.
            layOut();
        }
    }

    private void layOut() {
        dialog.setContentView(R.layout.unisdk_protocol_view);
        TextView textView = (TextView) dialog.findViewById(R.id.unisdk_protocol_tv);
        textView.setText(linked(protocolText));
        // Without LinkMovementMethod the clickable spans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.findViewById(R.id.unisdk_protocol_confirm_ll).setVisibility(fullText ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.unisdk_protocol_accept_ll).setVisibility(fullText ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.unisdk_protocol_reject_ll).setVisibility(fullText ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.unisdk_protocol_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.unisdk_protocol_accept_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the uid stored by setUid, so setUid must be called before the user can
                // tap accept.
                manager.markAgreed(uid);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.unisdk_protocol_reject_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askExit();
            }
        });
    }

    /**
     * The text with each of its links opening in the browser.
     */
    private CharSequence linked(Spanned text) {
        // A null text gives an empty view rather than a failure.
        if (text == null) {
            return "";
        }
        SpannableString linked = new SpannableString(text);
        for (final URLSpan span : urlSpans) {
            int start = linked.getSpanStart(span);
            int end = linked.getSpanEnd(span);
            // getSpanStart gives -1 for a span that is not attached to this text. Only span
            // objects carried over from the same text are replaced; the rest are skipped.
            if (start < 0) {
                continue;
            }
            // The URLSpan is replaced by a ClickableSpan over the same range, which starts a view
            // intent for its URL from this activity.
            linked.removeSpan(span);
            linked.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL())));
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return linked;
    }

    private void askExit() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.ask_exit)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface alert, int which) {
                        // OK closes the protocol dialog and finishes the activity. Cancel leaves
                        // the dialog open so the user can still choose.
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
