/*
 * Robolectric tests for the first declaration step, run against a database holding a logged-in
 * user and two relatives. They cover the relatives spinner, the guard that asks for a relative
 * before a picture is taken, camera and album results with their storing, sizing and too-small
 * dialog, and keeping the declaration through recreation and a Parcel.
 */
package ik.mobile.activities.declarationActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import iak.ikmobile.R;

import ik.mobile.StoredRows;
import ik.mobile.activities.MainActivity;
import ik.mobile.ik.DeclarationGlobal;
import ik.mobile.ik.GlobalData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class NewDeclActivity_step1Test {

	/**
	 * Kept so a test can recreate the activity; step1 then has to be fetched again from it.
	 */
	private ActivityController<NewDeclActivity_step1> controller;
	private NewDeclActivity_step1 step1;

	/** The phone's media provider, asked to scan the camera's output file; it hands back the file's own URI. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Returns the file URI of the path in arg under EXTRA_STREAM.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}
		/**
		 * Only call does anything; the other required overrides return null, 0 or true so the
		 * provider can be registered.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void startWithRelatives() {
		// Registered under the media store's authority, so calls the activity makes to that
		// authority reach this provider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// The singleton outlives a single activity, so its data is reset before each test.
		DeclarationGlobal.getInstance().setGlobalData(new GlobalData());
		// Rows are stored before the activity is built, so the spinner it fills on setup already
		// sees the two relatives.
		StoredRows.store(StoredRows.LOGGED_USER, "INSERT INTO Relatives VALUES ('Anna')",
				"INSERT INTO Relatives VALUES ('Piet')");
		controller = Robolectric.buildActivity(NewDeclActivity_step1.class).setup();
		step1 = controller.get();
	}

	private void chooseRelative(int position) {
		((Spinner) step1.findViewById(R.id.spinner)).setSelection(position);
		// The spinner reports a selection to its listener through the main looper, so member
		// changes only after idling it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static File jpeg(File file, int width, int height) throws IOException {
		// Creates missing folders, e.g. the camera's folder under external storage.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	private void assertStoredAndStep2Started() {
		String image = DeclarationGlobal.getInstance().getImage();
		// The message shows the stored name if it is not digits followed by .jpg.
		assertTrue(image, image.matches("\\d+\\.jpg"));
		// The thumbnail name adds _thumbinal before the extension, e.g. 42.jpg gives
		// 42_thumbinal.jpg.
		assertEquals(image.replace(".jpg", "_thumbinal.jpg"), DeclarationGlobal.getInstance().getImage_thumbinal());
		assertTrue(new File(step1.getFilesDir(), image).exists());
		assertEquals(NewDeclActivity_step2.class.getName(),
				shadowOf(step1).getNextStartedActivity().getComponent().getClassName());
		assertTrue(step1.isFinishing());
	}

	@Test
	public void spinnerHoldsPlaceholderThenRelativesAndChoosingOneSetsMember() {
		Spinner spinner = step1.findViewById(R.id.spinner);
		assertEquals(3, spinner.getCount());
		assertEquals("Kies...", spinner.getItemAtPosition(0));
		assertEquals("Piet", spinner.getItemAtPosition(2));
		// Position 0 is the placeholder, so member stays null until a relative is chosen, while
		// login and insured number come from the stored user at once.
		assertNull(DeclarationGlobal.getInstance().getMember());
		assertEquals("jan", DeclarationGlobal.getInstance().getGlobalData().login);
		assertEquals("123456789", DeclarationGlobal.getInstance().getInsuredNumber());

		chooseRelative(2);
		assertEquals("Piet", DeclarationGlobal.getInstance().getMember());
	}

	@Test
	public void buttonsAskForRelativeFirstThenStartCameraOrGallery() {
		step1.findViewById(R.id.camera_btn).performClick();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals(step1.getString(R.string.new_decl_no_relative_dialog_msg),
				((TextView) alert.findViewById(R.id.alert_dialog_message)).getText().toString());
		assertNull(shadowOf(step1).getNextStartedActivity());

		chooseRelative(1);
		step1.findViewById(R.id.camera_btn).performClick();
		// Started for a result: request code 0 for the camera and 1 below for the album.
		IntentForResult camera = shadowOf(step1).getNextStartedActivityForResult();
		assertEquals(0, camera.requestCode);
		// The started intent is a chooser wrapping the capture intent under EXTRA_INTENT.
		Intent capture = camera.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera is told to write its picture to this file, which the result handler then
		// reads.
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "iak.ikmobile/image.tmp")),
				capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		step1.findViewById(R.id.photoAlbum_btn).performClick();
		IntentForResult album = shadowOf(step1).getNextStartedActivityForResult();
		assertEquals(1, album.requestCode);
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
	}

	@Test
	public void cameraPictureHighEnoughIsStoredBoundedAndStep2Opens() throws IOException {
		chooseRelative(1);
		step1.findViewById(R.id.camera_btn).performClick();
		// The test plays the camera: the picture is written where the capture intent asked, after
		// the click and before the result.
		jpeg(new File(Environment.getExternalStorageDirectory(), "iak.ikmobile/image.tmp"), 900, 1200);
		// Result data is null, as the picture comes from the output file, not the intent.
		shadowOf(step1).receiveResult(shadowOf(step1).getNextStartedActivity(), Activity.RESULT_OK, null);

		assertStoredAndStep2Started();
		assertFalse(DeclarationGlobal.getInstance().getPhotoFromAlbum());
		Bitmap image = BitmapFactory.decodeFile(new File(step1.getFilesDir(),
				DeclarationGlobal.getInstance().getImage()).getPath());
		Bitmap thumbnail = BitmapFactory.decodeFile(new File(step1.getFilesDir(),
				DeclarationGlobal.getInstance().getImage_thumbinal()).getPath());
		// 900 by 1200 shrinks by 1000/1200 to 750 by 1000, keeping its 3:4 shape.
		assertEquals(750, image.getWidth());
		assertEquals(1000, image.getHeight());
		assertEquals(200, thumbnail.getHeight());
	}

	@Test
	public void albumPictureTooSmallAsksAndContinueStoresIt() throws IOException {
		chooseRelative(1);
		step1.findViewById(R.id.photoAlbum_btn).performClick();
		Intent pick = shadowOf(step1).getNextStartedActivity();
		// At 300 by 400 the picture is small enough that step 1 asks before using it.
		Intent picked = new Intent().setData(Uri.fromFile(jpeg(new File(step1.getCacheDir(), "small.jpg"), 300, 400)));

		shadowOf(step1).receiveResult(pick, Activity.RESULT_OK, picked);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(step1.getString(R.string.photo_to_small),
				((TextView) dialog.findViewById(R.id.dialog_two_buttons_alert_text)).getText().toString());
		// On this dialog the positive button drops the picture: nothing is stored and step 2 does
		// not start.
		dialog.findViewById(R.id.dialog_two_buttons_positive).performClick();
		// The pick intent was already taken off the queue, so any start after it would show here.
		assertNull(shadowOf(step1).getNextStartedActivity());
		assertNull(DeclarationGlobal.getInstance().getImage());

		// The same pick result is delivered again to reach the dialog a second time; this time its
		// negative button keeps the picture.
		shadowOf(step1).receiveResult(pick, Activity.RESULT_OK, picked);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_buttons_negative).performClick();
		assertStoredAndStep2Started();
		assertTrue(DeclarationGlobal.getInstance().getPhotoFromAlbum());
	}

	@Test
	public void albumPictureThatCannotBeOpenedOrDecodedStoresNothing() throws IOException {
		chooseRelative(1);
		step1.findViewById(R.id.photoAlbum_btn).performClick();
		Intent pick = shadowOf(step1).getNextStartedActivity();
		// A file that does not exist, so opening its stream throws FileNotFoundException; the
		// result must be absorbed without storing anything.
		Intent missing = new Intent().setData(Uri.fromFile(new File(step1.getCacheDir(), "missing.jpg")));
		shadowOf(step1).receiveResult(pick, Activity.RESULT_OK, missing);
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a phone: data that isn't a picture decodes to null
		File text = new File(step1.getCacheDir(), "note.jpg");
		FileOutputStream out = new FileOutputStream(text);
		out.write("not a picture".getBytes());
		out.close();
		shadowOf(step1).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));

		assertNull(DeclarationGlobal.getInstance().getImage());
		assertNull(shadowOf(step1).getNextStartedActivity());
	}

	@Test
	public void recreatedStepKeepsClaimAndBackOpensMainScreen() {
		chooseRelative(1);
		// Destroys and rebuilds the activity through saved state, so the new instance must be read
		// from the controller.
		controller.recreate();
		step1 = controller.get();
		assertEquals("Anna", DeclarationGlobal.getInstance().getMember());

		// Round-trips the current data through a Parcel to check the fields survive writing and
		// reading.
		Parcel parcel = Parcel.obtain();
		DeclarationGlobal.getInstance().getGlobalData().writeToParcel(parcel, 0);
		// Rewinds the parcel, since reading starts at the current position, which writing left at
		// the end.
		parcel.setDataPosition(0);
		GlobalData kept = GlobalData.CREATOR.createFromParcel(parcel);
		assertEquals("Anna", kept.member);
		assertEquals("geheim", kept.password);

		// Back does not simply return: step 1 starts the main screen itself and finishes.
		step1.onBackPressed();
		assertEquals(MainActivity.class.getName(),
				shadowOf(step1).getNextStartedActivity().getComponent().getClassName());
		assertTrue(step1.isFinishing());
	}
}
