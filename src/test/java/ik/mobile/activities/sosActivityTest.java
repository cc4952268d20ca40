/*
 * Robolectric tests for the sos screen: it closes unless the stored user is logged in, logs a
 * screen view, confirms each emergency entry in a dialog before calling, and its bottom menu opens
 * other screens or logs off.
 */
package ik.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import iak.ikmobile.R;

import ik.mobile.StoredRows;
import ik.mobile.db.IAKdbManage;

@RunWith(RobolectricTestRunner.class)
public class sosActivityTest {

	private sosActivity start() {
		return Robolectric.buildActivity(sosActivity.class).setup().get();
	}

	/**
	 * Returns the latest dialog, which is the one the click opened if it opened any.
	 */
	private Dialog click(sosActivity sos, int id) {
		sos.findViewById(id).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void opensForLoggedUserAndReportsEmergencyElseCloses() {
		// No user is stored yet, so the screen finishes at once.
		assertTrue(start().isFinishing());

		StoredRows.store(StoredRows.LOGGED_USER);
		// Clears the log so only the second start's lines are read; the tracker logs each screen
		// view under the tag Tracker.
		ShadowLog.clear();
		assertFalse(start().isFinishing());
		assertEquals("screen view /emergency", ShadowLog.getLogsForTag("Tracker").get(0).msg);
	}

	@Test
	public void eachEntryAsksThenOkDialsItsNumberAndOtherButtonDialsNothing() {
		StoredRows.store(StoredRows.LOGGED_USER);
		sosActivity sos = start();
		// entries, numbers and asked are parallel: the dialog for entries[i] must mention asked[i]
		// and its OK must call numbers[i].
		int[] entries = {R.id.sos_activity_internationale_centrale, R.id.sos_activity_internationale_reise,
				R.id.sos_activity_ambulance, R.id.sos_activity_politie, R.id.sos_activity_brandweer};
		// The first two entries share one number, the last three another.
		String[] numbers = {"tel:+31206515151", "tel:+31206515151", "tel:112", "tel:112", "tel:112"};
		String[] asked = {"Centrale", "Reisverzekeringen", "Ambulance", "Politie", "Brandweer"};
		for (int i = 0; i < entries.length; i++) {
			Dialog dialog = click(sos, entries[i]);
			String message = ((TextView) dialog.findViewById(R.id.dialog_two_buttons_alert_text)).getText().toString();
			assertTrue(message, message.contains(asked[i]));
			dialog.findViewById(R.id.dialog_two_buttons_positive).performClick();
			// ACTION_CALL dials directly, without the dialer in between.
			Intent call = shadowOf(sos).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals(numbers[i], call.getDataString());
			assertFalse(dialog.isShowing());
		}

		Dialog dialog = click(sos, R.id.sos_activity_ambulance);
		dialog.findViewById(R.id.dialog_two_buttons_negative).performClick();
		assertNull(shadowOf(sos).getNextStartedActivity());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void serviceAndDeclarationsOpenTheirScreensAndCloseSos() {
		StoredRows.store(StoredRows.LOGGED_USER);
		sosActivity sos = start();
		sos.findViewById(R.id.menu_service).performClick();
		assertEquals(ContactActivity.class.getName(),
				shadowOf(sos).getNextStartedActivity().getComponent().getClassName());
		assertTrue(sos.isFinishing());

		// The first sos finished, so a new one is started for the second menu item.
		sos = start();
		sos.findViewById(R.id.menu_declaraties).performClick();
		assertEquals(ArchiveActivity.class.getName(),
				shadowOf(sos).getNextStartedActivity().getComponent().getClassName());
		assertTrue(sos.isFinishing());
	}

	@Test
	public void logOffAsksThenOkLogsOutAndOpensMainScreen() {
		StoredRows.store(StoredRows.LOGGED_USER);
		sosActivity sos = start();
		Dialog dialog = click(sos, R.id.menu_logout);
		dialog.findViewById(R.id.dialog_two_buttons_negative).performClick();
		assertNull(shadowOf(sos).getNextStartedActivity());
		assertFalse(sos.isFinishing());

		// OK runs ActivityWithBottomMenu's log off: the stored user's flag is cleared and the main
		// screen is opened.
		click(sos, R.id.menu_logout).findViewById(R.id.dialog_two_buttons_positive).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(sos).getNextStartedActivity().getComponent().getClassName());
		// Reopens the database through IAKdbManage to read the flag the dialog wrote.
		IAKdbManage db = new IAKdbManage(sos);
		db.open();
		assertFalse(db.GetUserCred().IsUserLogged);
		db.close();
	}
}
