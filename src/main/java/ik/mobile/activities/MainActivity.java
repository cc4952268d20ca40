/*
 * Entry screen whose two buttons each start another activity, the first step of a new declaration
 * or the sos screen, without finishing this one, so back returns here.
 */
package ik.mobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import iak.ikmobile.R;

import ik.mobile.activities.declarationActivites.NewDeclActivity_step1;

/**
 * The main screen: a new declaration or the SOS screen.
 * */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The buttons are looked up after setContentView, before which findViewById would return
		// null.
		findViewById(R.id.main_new_decl).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, NewDeclActivity_step1.class));
			}
		});

		findViewById(R.id.main_sos).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, sosActivity.class));
			}
		});
	}
}
