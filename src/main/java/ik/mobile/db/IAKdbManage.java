/*
 * Wraps the app's SQLite file through SQLiteOpenHelper: callers construct it, call open, run
 * queries, then close, as the log off dialog does. Every query method goes through the db field,
 * which open fills, so calling one before open throws NullPointerException.
 */
package ik.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ik.mobile.db.dataObjects.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database: the stored user, the relatives, and the declarations not sent yet.
 */
public class IAKdbManage {

	private static final String DB_NAME = "iak.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on an existing file instead of onCreate.
	 */
	private static final int DB_VERSION = 1;

	private final DbHelper helper;
	private SQLiteDatabase db;

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the file does not exist yet, creating all three tables empty.
			db.execSQL("CREATE TABLE User (login TEXT, pswd TEXT, IsUserLogged INTEGER, InsuredNumber TEXT)");
			db.execSQL("CREATE TABLE Relatives (Name TEXT)");
			db.execSQL("CREATE TABLE InvoiceNotSent (_id INTEGER PRIMARY KEY AUTOINCREMENT, Member TEXT, "
					+ "PhotoFormAlbum INTEGER, InsuredNumber TEXT, ImagePath TEXT, ImagePathThumbinal TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public IAKdbManage(Context context) {
		helper = new DbHelper(context);
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	// The stored user; with none stored, a user that is not logged in.
	public User GetUserCred() {
		User user = new User();
		// With LIMIT 1 only the first row counts if several users are stored.
		Cursor c = db.rawQuery("SELECT login, pswd, IsUserLogged, InsuredNumber FROM User LIMIT 1", null);
		if (c.moveToFirst()) {
			user.login = c.getString(0);
			user.pswd = c.getString(1);
			// IsUserLogged is stored as an integer; any nonzero value reads as logged in.
			user.IsUserLogged = c.getInt(2) != 0;
			user.insuredNumber = c.getString(3);
		}
		c.close();
		return user;
	}

	public void LogOffUser() {
		ContentValues values = new ContentValues();
		values.put("IsUserLogged", 0);
		// A null where clause updates every row, so every stored user is logged off.
		db.update("User", values, null, null);
	}

	// first, then the name of each stored relative.
	public List<String> GetRelativesForSpinner(String first) {
		List<String> names = new ArrayList<String>();
		names.add(first);
		Cursor c = db.rawQuery("SELECT Name FROM Relatives", null);
		while (c.moveToNext()) {
			// Without ORDER BY, relatives follow SQLite's row order from index 1 on, after first
			// at index 0.
			names.add(c.getString(0));
		}
		c.close();
		return names;
	}

	public void SaveInvoiceNotSent(ContentValues values) {
		db.insert("InvoiceNotSent", null, values);
	}
}
