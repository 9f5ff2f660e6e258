/*
 * Robolectric tests for the splash screen: a tap opens the category list before the 3 s wait ends,
 * and a splash that was left or recreated leads to exactly one category list.
 */
package com.valledor.tamilradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void tapOpensTheCategoryListAtOnce() throws Exception {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		splash.findViewById(R.id.main_screen).performClick();

		// Well before the 3 s wait is over
		Intent next = null;
		// Checks every 50 ms, for up to 2 s, for a started activity.
		for (int waited = 0; next == null && waited < 2000; waited += 50) {
			Thread.sleep(50);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void leavingOrRotatingTheSplashOpensNothingMore() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup().get().onBackPressed();
		ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
		// recreate() destroys this splash and builds a new one, as a rotation does.
		rotated.recreate();

		// Past the 3 s wait: only the recreated splash opens the category list
		Intent next = null;
		for (int waited = 0; next == null && waited < 6000; waited += 50) {
			Thread.sleep(50);
			next = shadowOf(rotated.get()).getNextStartedActivity();
		}
		// Waits 500 ms more, so that a second start, if one were made, would be queued before the
		// final check.
		Thread.sleep(500);
		assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());
		// Nothing else may be queued: neither the splash left with Back nor the one replaced by
		// recreation starts anything.
		assertNull(shadowOf(rotated.get()).getNextStartedActivity());
	}
}
