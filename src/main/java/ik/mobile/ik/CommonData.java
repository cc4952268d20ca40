package ik.mobile.ik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class CommonData {

	private static ProgressDialog progress;

	// Shows one progress dialog over the activity, or dismisses the one that shows.
	public static void showProgress(boolean show, Context context, Activity activity) {
		if (show) {
			if (progress == null || !progress.isShowing()) {
				progress = ProgressDialog.show(activity, null, null, true);
			}
		} else if (progress != null && progress.isShowing()) {
			progress.dismiss();
			progress = null;
		}
	}
}
