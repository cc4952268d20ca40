/*
 * Gives its subclasses a log off confirmation: a two-button dialog where OK clears the logged-in
 * flag in the database, opens the main screen and finishes the calling activity, while the other
 * button only closes the dialog.
 */
package ik.mobile.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import iak.ikmobile.R;

import ik.mobile.db.IAKdbManage;

/**
 * Base of the screens with the bottom menu, whose log off item asks before logging off.
 */
public class ActivityWithBottomMenu extends Activity
{
	protected void showLogOffDialog(Context c)
	{
		final Dialog dialog = new Dialog(c);
		// Window features must be requested before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custom_alert_dialog_two_buttons);
		// A transparent window background leaves only the layout's own shape visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView tv_message = (TextView) dialog.findViewById(R.id.dialog_two_buttons_alert_text);
		tv_message.setText(getResources().getString(R.string.logoff_dialog_msg));

		Button bt_positive = (Button) dialog.findViewById(R.id.dialog_two_buttons_positive);
		bt_positive.setText("OK", TextView.BufferType.NORMAL);
		bt_positive.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				IAKdbManage db = new IAKdbManage(ActivityWithBottomMenu.this);
				// The database field is null until open, so LogOffUser needs open first; close
				// releases the database right after.
				db.open();
				db.LogOffUser();
				db.close();
				dialog.dismiss();
				startActivity(new Intent(ActivityWithBottomMenu.this, MainActivity.class));
				// Finishing keeps back from returning here after logging off.
				finish();
			}
		});
		Button bt_negative = (Button) dialog.findViewById(R.id.dialog_two_buttons_negative);
		bt_negative.setText(getResources().getString(R.string.btn_break), TextView.BufferType.NORMAL);
		bt_negative.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
		// Sized after show, so the dialog spans the full width, with its height fitting its
		// content.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}
}
