/*
 * Checks that AddToNotSentArchive copies the declaration held by DeclarationGlobal into one
 * InvoiceNotSent row, reading the table straight from the app's database file.
 */
package ik.mobile.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ik.mobile.ik.DeclarationGlobal;

@RunWith(RobolectricTestRunner.class)
public class ArchiveUtilsTest {

	@Test
	public void currentClaimBecomesOneRowOfTheNotSentArchive() {
		Context context = RuntimeEnvironment.getApplication();
		DeclarationGlobal claim = DeclarationGlobal.getInstance();
		claim.setMember("Piet");
		claim.setPhotoFromAlbum(true);
		claim.setInsuredNumber("123456");
		claim.setImage("1400000000000.jpg");
		claim.setImage_thumbinal("1400000000000_thumbinal.jpg");

		// Runs with the application context; no activity is needed.
		ArchiveUtils.AddToNotSentArchive(context);

		// Same file name as IAKdbManage's, so this reads what the call wrote.
		SQLiteDatabase db = context.openOrCreateDatabase("iak.db", 0, null);
		Cursor c = db.rawQuery("SELECT Member, PhotoFormAlbum, InsuredNumber, ImagePath, ImagePathThumbinal"
				+ " FROM InvoiceNotSent", null);
		// Exactly one row, so the call inserts once.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Piet", c.getString(0));
		// The boolean photoFromAlbum is stored as integer 1.
		assertEquals(1, c.getInt(1));
		assertEquals("123456", c.getString(2));
		assertEquals("1400000000000.jpg", c.getString(3));
		assertEquals("1400000000000_thumbinal.jpg", c.getString(4));
		c.close();
		db.close();
	}
}
