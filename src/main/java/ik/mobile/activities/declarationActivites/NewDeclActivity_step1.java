/*
 * Starts a new declaration. The user first picks a family member from a spinner filled from the
 * local database, then supplies a photo from the camera (request code 0) or the gallery (request
 * code 1). onActivityResult decodes the image twice, as a large bitmap and a small thumbnail, and
 * checks the large one's height. It then saves both under timestamp file names and records those
 * names in the DeclarationGlobal singleton before opening step 2 and finishing. A height under 700
 * pixels diverts this path to a dialog whose continue button completes it through
 * continueWithImage, and the singleton's data is kept in the instance-state bundle across
 * recreation.
 */
package ik.mobile.activities.declarationActivites;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import iak.ikmobile.R;

import ik.mobile.IkMobileApplication;
import ik.mobile.activities.MainActivity;
import ik.mobile.db.IAKdbManage;
import ik.mobile.db.dataObjects.User;
import ik.mobile.ik.CommonData;
import ik.mobile.ik.DeclarationGlobal;
import ik.mobile.ik.GlobalData;
import ik.mobile.ik.ImageHelper;
import ik.mobile.ik.ikArrayAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * New declaration Step 1:
 * User take a photo / choose a photo from album to start declaration process
 * Then go to Step 2
 * */
public class NewDeclActivity_step1 extends Activity {

	/**
	 * Only used inside loadSpinnerData, which opens it for two reads and closes it again.
	 */
	private IAKdbManage db;
	private Spinner spinner;
	
	/**
	 * Static, so it is shared by every instance of this activity. True means the decoded image
	 * passed the height check (or decoding gave null), so onActivityResult may save it straight
	 * away.
	 */
	private static boolean continue_with_current_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_decl_step1);

		// Cleared on each creation so a value left by an earlier instance cannot carry over into
		// this one.
		continue_with_current_image = false;
		
		// Reports a screen view named "/invoice" to the app's analytics tracker each time the
		// activity is created.
		Tracker t = ((IkMobileApplication) getApplication()).getTracker(
			    IkMobileApplication.TrackerName.APP_TRACKER);
		t.setScreenName("/invoice");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		spinner = (Spinner) findViewById(R.id.spinner);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView adapter, View v, int i,
					long lng) {
				// Reads the adapter's current item rather than using the position argument. The
				// "Kies..." entry is skipped, so the singleton keeps its previous member until a
				// real name is picked.
				String name = spinner.getSelectedItem().toString();			
				if (!"Kies...".equals(name))
				{
					DeclarationGlobal.getInstance().setMember(name);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}
		});

	
		// The listener is attached before the spinner is filled, so selection changes made while
		// loading go through the same handler.
		loadSpinnerData();
		

		// camera button
		findViewById(R.id.camera_btn).setOnClickListener(
				new View.OnClickListener() {
					// Compares the shown item with R.string.choose_relative, the same text passed
					// to GetRelativesForSpinner as its first argument. The camera opens only when
					// some other entry is selected.
					public void onClick(View view) {
						// Validate spinner name:
						if (spinner
								.getSelectedItem()
								.toString()
								.equals(getResources().getString(
										R.string.choose_relative))) {
							showAlertDialog(view.getContext());
						} else {
							Intent takePicture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera is told to write into the fixed temp file, which case 0
							// of onActivityResult reads back from the same path. A chooser wraps
							// the intent, and request code 0 routes the result.
							File file = getTempFile(NewDeclActivity_step1.this);
							if (null != file) {
								takePicture.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(file));
							}
							startActivityForResult(Intent.createChooser(
									takePicture, "Select Picture"), 0);
						}

					}
				});

		
		// photo album button
		findViewById(R.id.photoAlbum_btn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						// Validate spinner name:
						if (spinner
								.getSelectedItem()
								.toString()
								.equals(getResources().getString(
										R.string.choose_relative))) {
							showAlertDialog(view.getContext());
						} else {
							Intent photoPickerIntent = new Intent(
									Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							// Request code 1 sends the result to the gallery case of
							// onActivityResult, which takes the image URI from the returned
							// intent.
							startActivityForResult(photoPickerIntent, 1);
						}
					}

				});

	}

	/**
	 * Builds <external storage root>/<package name>/image.tmp, creating the folder when it is
	 * missing. Every camera shot reuses this name, so a new capture replaces the previous one.
	 */
	private File getTempFile(Context context) {
		File path = new File(Environment.getExternalStorageDirectory(),
				context.getPackageName());
		if (!path.exists()) {
			path.mkdir();
		}
		return new File(path, "image.tmp");
	}
	
	/**
	 * Opens the database just for two reads and closes it before touching the UI. Besides the
	 * relative names, it copies the stored login, password and insured number into
	 * DeclarationGlobal so later steps can use them.
	 */
	private void loadSpinnerData() {
		db = new IAKdbManage(this);
		db.open();
		List<String> r = db.GetRelativesForSpinner(getResources().getString(R.string.choose_relative));
		User u = db.GetUserCred();
		db.close();
		DeclarationGlobal.getInstance().setLogin(u.login);
		DeclarationGlobal.getInstance().setPassword(u.pswd);
		DeclarationGlobal.getInstance().setInsuredNumber(u.insuredNumber);

		ikArrayAdapter dataAdapter = new ikArrayAdapter(this, android.R.layout.simple_list_item_1, r,0);
		dataAdapter.setDropDownViewResource(R.layout.spinner_row);
		spinner.setPrompt(getResources().getString(R.string.choose_insured));
		// attaching data adapter to spinner
		spinner.setAdapter(dataAdapter);
		// With at least one entry the first item is preselected; an empty list leaves the spinner
		// without a selection.
		if (r.size() > 0) {
			spinner.setSelection(0);
		}

	}

	//Result of taking a photo/from photo album from the user
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		// Codes 0 and 1 are the ones used by the camera and album buttons; any other code does
		// nothing here.
		switch (requestCode) {

		// selected image from camera
		case 0:
			// The source flag is set before the result check, so it is recorded even when the user
			// cancels.
			DeclarationGlobal.getInstance().setPhotoFromAlbum(false);
			if (resultCode == RESULT_OK) {
				// Prefers the temp file the camera was told to write; the returned intent's data
				// is only read when no file object exists.
				File file = getTempFile(this);

				Uri selectedImage;
				if (null != file) {
					selectedImage = Uri.fromFile(file);
				} else {
					// Image captured from camera
					selectedImage = imageReturnedIntent.getData();
					
				}

				// If camera return a null file
				// Get the most recently taken image from the photo album
				if (selectedImage == null) {
					
					// Looks for the newest image in external media, sorted by datetaken
					// descending, and builds its content URI from the _id column. With no rows,
					// selectedImage stays null.
					ContentResolver cr = getContentResolver();
					String[] p1 = { "_id", "datetaken" };
					
					Cursor c1 = cr
							.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									p1, null, null, p1[1] + " DESC");
					if (c1.moveToFirst()) {
						selectedImage = Uri
								.parse("content://media/external/images/media/"
										+ c1.getInt(0));
					}
					c1.close();

				}
				
				Bitmap resizedImage;
				Bitmap resizedImage_thumbinal;

				try {
					// Decodes the same URI twice with different bounds: up to 1000x1000 for the
					// stored image and 200x200 for the thumbnail.
					resizedImage = ImageHelper.decodeSampledBitmapFromStream(selectedImage, 1000, 1000, getApplicationContext());
					resizedImage_thumbinal = ImageHelper.decodeSampledBitmapFromStream(selectedImage, 200, 200, getApplicationContext());
					
					// Check if the picture is too small
					float image_height = resizedImage != null ? resizedImage.getHeight() : 0;
					// Only the large bitmap's height decides. A decoded height of 650 opens the
					// too-small dialog, while 900 (or a null bitmap) sets the flag to true.
					if (resizedImage != null && image_height < 700) {
						continue_with_current_image = false;
						// The dialog does not block. This method continues with the flag false, so
						// nothing is saved here, and the two bitmaps stay alive for
						// continueWithImage.
						showImageTooSmallDialog(this, resizedImage,
								resizedImage_thumbinal);
					} else {
						continue_with_current_image = true;
					}
					
					// A null bitmap skips saving and navigation, leaving the user on this screen.
					if (resizedImage != null) {
						if (continue_with_current_image) {
							String timeStamp = String.valueOf(System
									.currentTimeMillis());
							String ext = ".jpg";
							// Both names share one millisecond timestamp, e.g. 12345 gives
							// "12345.jpg" and "12345_thumbinal.jpg".
							String filename = timeStamp + ext;
							String filename_thumbinal = timeStamp
									+ "_thumbinal" + ext;
							boolean saved = ImageHelper.storeImage(resizedImage,
									getApplicationContext(), filename, 100);
							// The && short-circuits, so the thumbnail is written only after the
							// full image was stored successfully.
							boolean saved_thumbinal = saved && ImageHelper.storeImage(
									resizedImage_thumbinal,
									getApplicationContext(), filename_thumbinal,
									20);

							if (saved && saved_thumbinal) {
								// Save the photo for step2
								spinner.getSelectedItem();
								// Step 2 reads these file names from the singleton, so they are
								// set before it starts. finish() then removes this step from the
								// back stack.
								DeclarationGlobal.getInstance().setImage(filename);
								DeclarationGlobal.getInstance().setImage_thumbinal(filename_thumbinal);
								
								// next step
								Intent i = new Intent(this,
										NewDeclActivity_step2.class);
								startActivity(i);
								finish();
							}
							
							// Reached only on the saving path, whether or not storing succeeded.
							// The bitmaps are released once the files have been attempted.
							resizedImage.recycle();
							resizedImage_thumbinal.recycle();

						}
					}

				} catch (Exception e) {
					// Any exception from decoding or storing is only printed, and the activity
					// stays open.
					e.printStackTrace();
				}

				// Called with false once a successful camera result has been handled, including
				// after an exception.
				CommonData.showProgress(false, getApplicationContext(), this);

			}

			break;

		// selected image from gallery
		case 1:
			// Marks the image as coming from the album, again before the result check.
			DeclarationGlobal.getInstance().setPhotoFromAlbum(true);
			if (resultCode == RESULT_OK) {

				// The gallery's picked item arrives as the intent's data URI.
				Uri selectedImage = imageReturnedIntent.getData();

				// Get the most recently taken image from the photo album
				if (selectedImage == null) {
					
					ContentResolver cr = getContentResolver();
					String[] p1 = { "_id", "datetaken" };
					Cursor c1 = cr
							.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									p1, null, null, p1[1] + " DESC");
					if (c1.moveToFirst()) {
						selectedImage = Uri
								.parse("content://media/external/images/media/"
										+ c1.getInt(0));
					}
					c1.close();

				}

				Bitmap resizedImage;
				Bitmap resizedImage_thumbinal;
				try {

					// Follows the camera case step for step, but decodes with the activity itself
					// as context and with double bounds.
					resizedImage = ImageHelper.decodeSampledBitmapFromStream(selectedImage, 1000.0, 1000.0, this);
					resizedImage_thumbinal = ImageHelper.decodeSampledBitmapFromStream(selectedImage, 200.0, 200.0, this);

					// Check if the picture is too small
					float image_height = resizedImage != null ? resizedImage.getHeight() : 0;
					if (resizedImage != null && image_height < 700) {
						continue_with_current_image = false;
						showImageTooSmallDialog(this, resizedImage,
								resizedImage_thumbinal);
					} else {
						continue_with_current_image = true;
					}

					if (resizedImage != null) {
						if (continue_with_current_image) {
							String timeStamp = String.valueOf(System
									.currentTimeMillis());
							String ext = ".jpg";
							String filename = timeStamp + ext;
							String filename_thumbinal = timeStamp
									+ "_thumbinal" + ext;
							boolean saved = ImageHelper.storeImage(resizedImage,
									getApplicationContext(), filename, 100);
							boolean saved_thumbinal = saved && ImageHelper.storeImage(
									resizedImage_thumbinal,
									getApplicationContext(), filename_thumbinal,
									20);

							if (saved && saved_thumbinal) {
								// Save the photo for step2
								DeclarationGlobal.getInstance().setImage(filename);
								DeclarationGlobal.getInstance().setImage_thumbinal(filename_thumbinal);
								
								// next step
								Intent ii = new Intent(this,
										NewDeclActivity_step2.class);
								startActivity(ii);
								finish();
							}
							
							resizedImage.recycle();
							resizedImage_thumbinal.recycle();

						}
					}

				} catch (FileNotFoundException e) {
					// Only I/O exceptions are caught in this case; any other exception thrown
					// while decoding or storing propagates.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;

		}
	}

	// alert dialog. The user has to choose a member of the family
	protected void showAlertDialog(Context c) {
		// Shown when a photo button is pressed while the choose-relative entry is selected; its OK
		// button only dismisses it.
		final Dialog dialog = new Dialog(c);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custom_alert_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));

		TextView tv_message = (TextView) dialog
				.findViewById(R.id.alert_dialog_message);
		tv_message.setText(getResources().getString(
				R.string.new_decl_no_relative_dialog_msg));

		Button bt_ok = (Button) dialog.findViewById(R.id.aletr_dialog_button_OK);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

		// Copies the shown window's attributes and changes only width and height, so the dialog
		// spans the screen width.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

	}
	
	//Alert Dialog. If the image is too small we ask the user if he want to continue with the current image of choose a new one.
	void showImageTooSmallDialog(Context c, Bitmap b,Bitmap bt)
	{
		// Offers two choices. Back clears the flag and dismisses, so the user can pick another
		// photo; continue passes the already decoded bitmaps to continueWithImage.
		final Dialog dialog = new Dialog(c);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_dialog_two_buttons);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));

		// Final locals so the click listener can capture both bitmaps.
		final Bitmap resizedImage = b;
		final Bitmap resizedImage_thumbinal = bt;
		TextView tv_message = (TextView) dialog
				.findViewById(R.id.dialog_two_buttons_alert_text);
		tv_message.setText(getResources().getString(R.string.photo_to_small));

		Button bt_terug = (Button) dialog
				.findViewById(R.id.dialog_two_buttons_positive);
		bt_terug.setText(getResources().getString(R.string.btn_back),
				TextView.BufferType.NORMAL);
		bt_terug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				continue_with_current_image = false;
				dialog.dismiss();
			}
		});
		
		Button bt_doorgan = (Button) dialog
				.findViewById(R.id.dialog_two_buttons_negative);
		bt_doorgan.setText(getResources().getString(R.string.btn_continue),
				TextView.BufferType.NORMAL);
		bt_doorgan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// May start step 2 and finish the activity before the dialog is dismissed.
				continueWithImage(resizedImage, resizedImage_thumbinal);
				dialog.dismiss();
			}
		});
		dialog.show();

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}
	
	//Continue with the chosen (and too small) image.
	public void continueWithImage(Bitmap resizedImage,
			Bitmap resizedImage_thumbinal) {

		// Repeats the save steps from onActivityResult for an image that failed the height check.
		// It uses the same timestamp names, writes the thumbnail only after the main image, and
		// starts step 2 only when both were stored.
		String timeStamp = String.valueOf(System.currentTimeMillis());
		String ext = ".jpg";
		String filename = timeStamp + ext;
		String filename_thumbinal = timeStamp + "_thumbinal" + ext;

		boolean saved = ImageHelper.storeImage(resizedImage,
				getApplicationContext(), filename, 100);
		boolean saved_thumbinal = saved && ImageHelper.storeImage(resizedImage_thumbinal,
				getApplicationContext(), filename_thumbinal, 20);

		if (saved && saved_thumbinal) {
			DeclarationGlobal.getInstance().setImage(filename);
			DeclarationGlobal.getInstance().setImage_thumbinal(filename_thumbinal);
			// next step
			Intent ii = new Intent(this, NewDeclActivity_step2.class);
			startActivity(ii);
			finish();
		}
	}
	
	/*
	 * Restores the declaration data when the activity is recreated, e.g. after a rotation.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads the key written in onSaveInstanceState and hands the parcel back to the singleton.
		GlobalData gd = savedInstanceState.getParcelable("GlobalData");
		DeclarationGlobal.getInstance().setGlobalData(gd);
		
	}

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
	   
        // save data
        savedInstanceState.putParcelable("GlobalData", DeclarationGlobal.getInstance().getGlobalData());

        super.onSaveInstanceState(savedInstanceState);
    }
    
    @Override
    public void onBackPressed()
    {
    	super.onBackPressed();
    	// After the default back handling finishes this activity, MainActivity is started
    	// explicitly, so back leads to the main screen.
    	Intent ii = new Intent(this, MainActivity.class);
    	startActivity(ii);
    	finish();
    }
}
