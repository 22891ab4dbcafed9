/*
 * Tests the loading phase of DoubleBarrel and Walther, where a progress bar stands in for the gun
 * for 2 s. Also tests the banner fallback from the AdMob view to the MoPub layout.
 */
package com.alsavo.aguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;
import com.google.android.gms.ads.AdView;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The two screens that load for 2 s and show a banner. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

	@Test
	public void gunShowsOnceLoaded() {
		for (Class<? extends Activity> screenClass : List.of(DoubleBarrel.class, Walther.class)) {
			Activity screen = Phone.start(screenClass).get();
			View bar = screen.findViewById(R.id.custom_progress);
			View gun = screen.findViewById(R.id.button1);
			assertEquals(View.VISIBLE, bar.getVisibility());
			assertEquals(View.GONE, gun.getVisibility());
			// A toast prompt appears while the screen is still loading.
			assertEquals("UP to load", ShadowToast.getTextOfLatestToast());

			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			assertEquals(View.GONE, bar.getVisibility());
			assertEquals(View.VISIBLE, gun.getVisibility());
			assertTrue(gun.getBackground() instanceof AnimationDrawable);
		}
	}

	@Test
	public void leavingWhileLoadingStopsTheTimer() {
		// Passes only if nothing throws when the loading delay elapses after the screen is
		// destroyed.
		Phone.start(Walther.class).pause().stop().destroy();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	@Test
	public void failedAdMobBannerFlipsToMoPub() {
		// Only create runs here, so the banner's state before the failed load can be checked.
		ActivityController<Walther> controller = Robolectric.buildActivity(Walther.class).create();
		Activity screen = controller.get();
		ViewFlipper flipper = screen.findViewById(R.id.ViewFlipper01);
		assertEquals(0, flipper.getDisplayedChild());
		assertTrue(((ViewGroup) screen.findViewById(R.id.mainLayout)).getChildAt(0) instanceof AdView);

		// The stub AdView always reports a network error after loadAd. The screen answers by
		// flipping to its second child, the MoPub layout.
		controller.start().resume().visible();
		assertEquals(1, flipper.getDisplayedChild());
		assertSame(screen.findViewById(R.id.mainLayout2), flipper.getCurrentView());
	}
}
