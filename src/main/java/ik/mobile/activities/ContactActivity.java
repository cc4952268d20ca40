/*
 * Empty activity; the sos screen's service menu item opens it.
 */
package ik.mobile.activities;

import android.app.Activity;

public class ContactActivity extends Activity {
}
