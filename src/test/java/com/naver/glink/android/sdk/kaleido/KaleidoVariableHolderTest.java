/*
 * Tests KaleidoVariableHolder through a Holder subclass that counts attach callbacks, records each
 * value change and notes whether any callback ran off the main looper. Each Holder builds its own
 * KaleidoClient with the given owner type and attaches in its constructor. The tests use holders
 * with the same name to exchange values, and they idle the main looper so posted callbacks run
 * before the asserts.
 */
package com.naver.glink.android.sdk.kaleido;

import static org.junit.Assert.*;

import android.os.Looper;

import com.naver.kaleido.KaleidoClient;
import com.naver.kaleido.KaleidoClient.OwnerType;
import com.naver.kaleido.KaleidoVariable;
import com.naver.kaleido.OnState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KaleidoVariableHolderTest {

	static class Holder extends KaleidoVariableHolder<String> {
		int attached;
		final List<String> changes = new ArrayList<String>();
		/**
		 * This flag is sticky: once any callback sees a looper other than the main one, it stays
		 * true.
		 */
		boolean offMainThread;

		Holder(OwnerType ownerType, String name) {
			super(new KaleidoClient(ownerType), name, String.class);
			attach();
		}

		@Override
		public void onAttached() {
			attached++;
			offMainThread |= Looper.myLooper() != Looper.getMainLooper();
		}

		@Override
		public void onValueChanged(String value, boolean fistPulled) {
			// A value that arrives as the first pull gets the suffix " first", so "maintenance"
			// pulled first is recorded as "maintenance first".
			changes.add(value + (fistPulled ? " first" : ""));
			offMainThread |= Looper.myLooper() != Looper.getMainLooper();
		}
	}

	@Test
	public void anonymousAttachesOnlyToAnExistingVariable() {
		// The order of creation matters here: the anonymous holder made before any master never
		// attaches, while the one made after the master attaches once.
		Holder early = new Holder(OwnerType.ANONYMOUS, "score");
		Holder master = new Holder(OwnerType.MASTER, "score");
		Holder late = new Holder(OwnerType.ANONYMOUS, "score");
		ShadowLooper.idleMainLooper();
		assertEquals(0, early.attached);
		assertEquals(1, master.attached);
		assertEquals(1, late.attached);
		assertFalse(master.offMainThread);
	}

	@Test
	public void valuesSetByOneHolderReachTheOthersOnTheMainThread() throws Exception {
		Holder writer = new Holder(OwnerType.NORMAL, "notice");
		Holder reader = new Holder(OwnerType.NORMAL, "notice");
		// Writing from a background thread checks that the reader still gets the change on the
		// main looper, which is why offMainThread must stay false.
		Thread background = new Thread(() -> writer.setValue("maintenance"));
		background.start();
		background.join();
		ShadowLooper.idleMainLooper();
		writer.setValue("open");
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("maintenance first", "open"), reader.changes);
		// The writer hears none of its own writes.
		assertTrue(writer.changes.isEmpty());
		assertEquals("open", reader.getValue());
		assertFalse(reader.offMainThread);

		// After detach, writing "closed" leaves the reader's list at two entries.
		reader.detach();
		writer.setValue("closed");
		ShadowLooper.idleMainLooper();
		assertEquals(2, reader.changes.size());
	}

	@Test
	public void anonymousWriteIsRefusedAndLogged() {
		Holder master = new Holder(OwnerType.MASTER, "event");
		master.setValue("x2");
		Holder anonymous = new Holder(OwnerType.ANONYMOUS, "event");
		// The anonymous write is refused, so the master keeps "x2", and an entry is logged under
		// the ErrorLogger tag.
		anonymous.setValue("x10");
		assertEquals("x2", master.getValue());
		assertFalse(ShadowLog.getLogsForTag("ErrorLogger").isEmpty());
	}

	@Test
	public void corruptionAttachesAgain() {
		Holder holder = new Holder(OwnerType.NORMAL, "banner");
		// Passing the sync-corruption state in by hand makes the holder attach again, so attached
		// goes from 1 to 2.
		holder.onStateChanged(new OnState<KaleidoVariable<String>>(OnState.Code.ERR_MEMORY_ONLY_BY_SYNC_CORRUPTION));
		ShadowLooper.idleMainLooper();
		assertEquals(2, holder.attached);
	}
}
