/*
 * Empty activity; the sos screen's declarations menu item opens it.
 */
package ik.mobile.activities;

import android.app.Activity;

public class ArchiveActivity extends Activity {
}
