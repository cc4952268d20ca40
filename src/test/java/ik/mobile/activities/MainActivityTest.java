/*
 * Robolectric test that starts the main screen from a launcher-style intent and checks that each
 * button starts the expected activity.
 */
package ik.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import iak.ikmobile.R;

import ik.mobile.activities.declarationActivites.NewDeclActivity_step1;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherStartsMainScreenWhoseButtonsOpenNewClaimAndSos() {
		// A MAIN/LAUNCHER intent, like the home screen sends, aimed at MainActivity by class name.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("iak.ikmobile", MainActivity.class.getName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		main.findViewById(R.id.main_new_decl).performClick();
		assertEquals(NewDeclActivity_step1.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity removes the intent it returns, so this check sees only the sos
		// start.
		main.findViewById(R.id.main_sos).performClick();
		assertEquals(sosActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
