/*
 * Shows emergency contacts to a logged-in user. onCreate reports the screen view and finishes when
 * the stored user is not logged in. It wires five contact buttons to showCustomCallDialog, each
 * with a message and a code from 1 to 5, plus three bottom-menu buttons. The dialog's OK button
 * maps the code to one of the private call methods, each of which places a direct call to a fixed
 * number, while its cancel button only dismisses.
 */
package ik.mobile.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import iak.ikmobile.R;

import ik.mobile.IkMobileApplication;
import ik.mobile.db.IAKdbManage;
import ik.mobile.db.dataObjects.User;

public class sosActivity extends ActivityWithBottomMenu
{	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sos);

		Tracker t = ((IkMobileApplication) getApplication()).getTracker(
				IkMobileApplication.TrackerName.APP_TRACKER);
		t.setScreenName("/emergency");
		t.send(new HitBuilders.AppViewBuilder().build());

		
		// Reads the stored credentials once. When IsUserLogged is false, finish() is called, but
		// the rest of onCreate still runs and wires the buttons.
		IAKdbManage db = new IAKdbManage(this);
		db.open();
		User user = db.GetUserCred();
		db.close();
		if (!user.IsUserLogged) {finish();}

		findViewById(R.id.sos_activity_internationale_centrale).setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// Code 1 makes the dialog's OK button run call_sos_inter_centrale; the following
				// buttons pass codes 2 to 5 the same way.
				showCustomCallDialog(v.getContext(), "SOS International Centrale kiezen op +31206515151 ?", 1);
				
			}
		});
		
		findViewById(R.id.sos_activity_internationale_reise).setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				showCustomCallDialog(v.getContext(), "SOS International Reisverzekeringen Centrale kiezen op +31206515151", 2);
				
			}
		});
		
		findViewById(R.id.sos_activity_ambulance).setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// Codes 3, 4 and 5 all end in a call to 112, whichever private method the dialog
				// picks.
				showCustomCallDialog(v.getContext(), "Ambulance kiezen op 112?", 3);				
			}
		});
		
		findViewById(R.id.sos_activity_politie).setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				showCustomCallDialog(v.getContext(), "Politie kiezen op 112?", 4);				
			}
		});
		
		findViewById(R.id.sos_activity_brandweer).setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				showCustomCallDialog(v.getContext(), "Brandweer kiezen op 112?", 5);				
			}
		});
		
		// The logout button opens showLogOffDialog. The other two menu buttons replace this
		// activity with the contact or archive screen.
		findViewById(R.id.menu_logout).setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				showLogOffDialog(v.getContext());
			}
		});
		
		findViewById(R.id.menu_service).setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				// finish() after startActivity keeps this screen off the back stack.
				Intent change = new Intent(sosActivity.this, ContactActivity.class);
				startActivity(change);
				finish();
			}
		});
		
		findViewById(R.id.menu_declaraties).setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				Intent change = new Intent(sosActivity.this, ArchiveActivity.class);
				startActivity(change);
				finish();
			}
		});
	}
	
	private void call_firefighters(){
		// ACTION_CALL dials at once, without the dialer's own confirmation, and requires the
		// CALL_PHONE permission. The confirmation step is the dialog in showCustomCallDialog.
		Intent call = new Intent(Intent.ACTION_CALL);
		call.setData(Uri.parse("tel:112"));
		startActivity(call);
	}
	
	private void call_politie(){
		Intent call = new Intent(Intent.ACTION_CALL);
		call.setData(Uri.parse("tel:112"));
		startActivity(call);
	}
	
	private void call_ambulance(){
		Intent call = new Intent(Intent.ACTION_CALL);
		call.setData(Uri.parse("tel:112"));
		startActivity(call);
	}
	
	/**
	 * Both international methods dial the same number.
	 */
	private void call_sos_inter_reise(){
		Intent call = new Intent(Intent.ACTION_CALL);
		call.setData(Uri.parse("tel:+31206515151"));
		startActivity(call);
	}
	
	private void call_sos_inter_centrale(){
		Intent call = new Intent(Intent.ACTION_CALL);
		call.setData(Uri.parse("tel:+31206515151"));
		startActivity(call);
	}
	
	/**
	 * The function code chooses the OK action: 1 and 2 call the international number, and 3 to 5
	 * call 112. Only the message text differs between dialogs.
	 */
	protected void showCustomCallDialog(Context c, String msg, final int function)
	{
		final Dialog dialog = new Dialog(c);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custom_alert_dialog_two_buttons);
		// A transparent window background lets only the custom layout's own background show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		TextView tv_message = (TextView) dialog.findViewById(R.id.dialog_two_buttons_alert_text);
		tv_message.setText(msg);
		
		Button bt_positive = (Button) dialog.findViewById(R.id.dialog_two_buttons_positive);
		bt_positive.setText("OK", TextView.BufferType.NORMAL);
		bt_positive.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				// A value outside 1 to 5 matches no branch, so OK then only closes the dialog.
				if (function == 1) {
					call_sos_inter_centrale();
				}else if(function == 2){
					call_sos_inter_reise();
				}else if(function == 3){
					call_ambulance();
				}else if(function == 4){
					call_firefighters();
				}else if(function == 5){
					call_politie();
				}
				
				dialog.dismiss();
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
		
		// Width is widened after show(), copying the current attributes first so only width and
		// height change.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

}
