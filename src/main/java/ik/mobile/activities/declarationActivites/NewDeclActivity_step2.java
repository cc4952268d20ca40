package ik.mobile.activities.declarationActivites;

import android.app.Activity;

/**
 * New declaration Step 2, opened by Step 1 once the photo is stored.
 * */
public class NewDeclActivity_step2 extends Activity {
}
