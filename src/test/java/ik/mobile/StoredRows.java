package ik.mobile;

import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import ik.mobile.db.IAKdbManage;

/** Puts rows into the app's database by SQL, as nothing in the app writes users or relatives yet. */
public class StoredRows {

	public static final String LOGGED_USER = "INSERT INTO User VALUES ('jan', 'geheim', 1, '123456789')";

	public static void store(String... sql) {
		IAKdbManage created = new IAKdbManage(RuntimeEnvironment.getApplication());
		created.open();
		created.close();
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("iak.db", 0, null);
		for (String statement : sql) {
			db.execSQL(statement);
		}
		db.close();
	}
}
