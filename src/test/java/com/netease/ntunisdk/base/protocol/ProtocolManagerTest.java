/*
 * Tests ProtocolManager on a plain activity: the agreement dialog for a new uid, the full-text
 * view with only a confirm button, the exit question after a reject, and skipping when the text is
 * empty or throws. showProtocol posts its dialog from a task, so shownDialog polls the main looper
 * for up to 50 rounds of 10 ms and compares against the number of dialogs already shown.
 */
package com.netease.ntunisdk.base.protocol;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.cwar.R;
import com.netease.ntunisdk.base.protocol.data.ProtocolProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProtocolManagerTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ProtocolManager manager = new ProtocolManager(activity);

	/** The dialog the protocol task posts, or null when none shows within half a second. */
	static Dialog shownDialog(int before) throws InterruptedException {
		// The before argument means a dialog that was already showing does not count as a new one.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			if (ShadowDialog.getShownDialogs().size() > before) {
				return ShadowDialog.getLatestDialog();
			}
			Thread.sleep(10);
		}
		return null;
	}

	@Test
	public void newUidIsAskedUntilItAccepts() throws Exception {
		// For an unseen uid, the confirm row is hidden and the dialog shows the rendered agreement
		// text, while the raw protocol data holds HTML links.
		manager.showProtocol("1001", false);
		Dialog dialog = shownDialog(0);
		assertEquals(View.GONE, dialog.findViewById(R.id.unisdk_protocol_confirm_ll).getVisibility());
		TextView text = dialog.findViewById(R.id.unisdk_protocol_tv);
		assertTrue(text.getText().toString().contains("user agreement"));
		assertTrue(manager.getProtocolData().text.contains("<a href="));

		// Accept closes the dialog and remembers the uid, so 1001 is not asked again, while 1002
		// still is.
		dialog.findViewById(R.id.unisdk_protocol_accept_btn).performClick();
		assertFalse(dialog.isShowing());
		manager.showProtocol("1001", false);
		assertNull(shownDialog(1));
		manager.showProtocol("1002", false);
		assertNotNull(shownDialog(1));
	}

	@Test
	public void fullTextShowsForAnAgreedUidWithConfirmOnlyAndOpensLinks() throws Exception {
		// For an agreed uid with full text, the dialog shows the text with the accept and reject
		// rows hidden.
		manager.markAgreed("1001");
		manager.showProtocol("1001", true);
		Dialog dialog = shownDialog(0);
		assertEquals(View.GONE, dialog.findViewById(R.id.unisdk_protocol_accept_ll).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.unisdk_protocol_reject_ll).getVisibility());

		// onConfigurationChanged is called while the dialog is showing. The first clickable span
		// in the text then still opens the agreement URL.
		manager.onConfigurationChanged();
		TextView text = dialog.findViewById(R.id.unisdk_protocol_tv);
		Spanned spanned = (Spanned) text.getText();
		spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
		assertEquals("https://terms.example.com/user-agreement", shadowOf(activity).getNextStartedActivity().getDataString());

		dialog.findViewById(R.id.unisdk_protocol_confirm_btn).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void rejectAsksToExitAndOkFinishes() throws Exception {
		manager.showProtocol("1003", false);
		// Reject brings up an alert with the ask_exit message, and its positive button finishes
		// the activity once the looper has run.
		shownDialog(0).findViewById(R.id.unisdk_protocol_reject_btn).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.ask_exit), shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyOrUnreadableProtocolTextIsSkipped() throws Exception {
		// The provider is replaced directly. Both empty text and a provider that throws lead to no
		// dialog being shown.
		manager.provider = new ProtocolProvider(activity) {
			@Override
			public String getProtocolText() {
				return "";
			}
		};
		manager.showProtocol("1004", true);
		assertNull(shownDialog(0));
		manager.provider = new ProtocolProvider(activity) {
			@Override
			public String getProtocolText() {
				throw new IllegalStateException("unreadable");
			}
		};
		manager.showProtocol("1005", true);
		assertNull(shownDialog(0));
	}
}
