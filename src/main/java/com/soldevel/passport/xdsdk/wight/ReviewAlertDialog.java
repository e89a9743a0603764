/*
 * Builds a non-cancelable dialog with no title from a layout that is looked up by name at runtime.
 * It wires three buttons to three optional listeners. Each click goes to its listener if one is
 * set, and nothing in the dialog closes it, so a listener has to dismiss it. Views are found by
 * their names in the layout, so renaming one there breaks its lookup.
 */
package com.soldevel.passport.xdsdk.wight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.soldevel.passport.xdsdk.XDHelper;

/**
 * Asks the player to review the game: review, wait (later) or refuse. setNoneVisibily shows or
 * hides the note that the player won't be asked again.
 */
public class ReviewAlertDialog extends Dialog {
	public interface OnReviewOnClickListener {
		void onReview();
	}

	public interface OnWaitOnClickListener {
		void onWait();
	}

	public interface OnRefuseOnClickListener {
		void onRefuse();
	}

	private OnReviewOnClickListener reviewListener;
	private OnWaitOnClickListener waitListener;
	private OnRefuseOnClickListener refuseListener;

	public ReviewAlertDialog(Context context) {
		super(context);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(XDHelper.getIdentifier(context, "txwy_review_alert", "layout"));
		// The back key and touches outside the dialog do nothing, so the player has to pick one of
		// the buttons.
		setCancelable(false);
		find("btnReview").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (reviewListener != null) {
					reviewListener.onReview();
				}
			}
		});
		find("btnWait").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (waitListener != null) {
					waitListener.onWait();
				}
			}
		});
		find("btnRefuse").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (refuseListener != null) {
					refuseListener.onRefuse();
				}
			}
		});
	}

	private View find(String id) {
		return findViewById(XDHelper.getIdentifier(getContext(), id, "id"));
	}

	public void setNoneVisibily(boolean visible) {
		find("tvNone").setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnReviewOnClickListener(OnReviewOnClickListener listener) {
		reviewListener = listener;
	}

	public void setOnWaitOnClickListener(OnWaitOnClickListener listener) {
		waitListener = listener;
	}

	public void setOnRefuseOnClickListener(OnRefuseOnClickListener listener) {
		refuseListener = listener;
	}
}
