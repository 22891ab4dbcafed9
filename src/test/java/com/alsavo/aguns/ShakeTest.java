/*
 * Tests shaking in two ways. Through each screen, a shake plays that screen's reload clip on a new
 * MediaPlayer. On a bare ShakeEventListener, hand-made readings check what counts as a shake.
 */
package com.alsavo.aguns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Shaking reloads: each screen plays its own reload clip, and only a real shake counts. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

	@Test
	public void eachScreenPlaysItsReloadClipOnAShake() {
		// Insertion order keeps the screens in the listed order.
		Map<Class<? extends Activity>, Integer> reloads = new LinkedHashMap<>();
		reloads.put(DoubleBarrel.class, R.raw.sound2);
		reloads.put(Walther.class, R.raw.sound4);
		reloads.put(Fortycal.class, R.raw.sound4);
		reloads.put(M203.class, R.raw.m203reload);
		reloads.put(M240.class, R.raw.sound7);
		reloads.put(Pninety.class, R.raw.sound4);
		reloads.put(Remington.class, R.raw.remington700reload);
		for (Map.Entry<Class<? extends Activity>, Integer> reload : reloads.entrySet()) {
			ActivityController<? extends Activity> screen = Phone.start(reload.getKey());
			Phone.shake();
			assertEquals(reload.getKey().getSimpleName(), 1, Phone.players.size());
			MediaPlayer first = Phone.players.get(0);
			assertEquals((int) reload.getValue(), shadowOf(first).getSourceResId());
			assertEquals(State.STARTED, shadowOf(first).getState());

			Phone.shake();
			// A second shake releases the first reload player before starting another.
			assertEquals(State.END, shadowOf(first).getState());
			assertEquals(State.STARTED, shadowOf(Phone.players.get(1)).getState());
			// Stopped so this screen ignores the next screen's shakes.
			screen.pause().stop();
		}
	}

	@Test
	public void onlyAShakeCounts() {
		ShakeEventListener listener = new ShakeEventListener();
		int[] shakes = {0};
		listener.setOnShakeListener(() -> shakes[0]++);
		long ms = 1000000L;
		long t = 0;
		for (int i = 0; i < 10; i++) {
			listener.onSensorChanged(Phone.reading(0, 0, 9.81f, t += 60 * ms));
		}
		// A slow tilt: each of the 20 steps turns gravity by 4.5°, a jump of about 0.77 m/s², far
		// below 10.
		for (int i = 0; i <= 20; i++) {
			double angle = Math.PI / 2 * i / 20;
			listener.onSensorChanged(Phone.reading((float) (9.81 * Math.sin(angle)), 0, (float) (9.81 * Math.cos(angle)), t += 60 * ms));
		}
		// A bump: jumps of 30 there and back make only two changes.
		listener.onSensorChanged(Phone.reading(9.81f, 0, 30, t += 60 * ms));
		listener.onSensorChanged(Phone.reading(9.81f, 0, 0, t += 60 * ms));
		// Swings of 20 m/s², but 400 ms apart: each gap exceeds 300 ms, so every change restarts
		// the count at 1.
		for (float x : new float[] {20, 0, 20, 0, 20}) {
			listener.onSensorChanged(Phone.reading(x, 0, 0, t += 400 * ms));
		}
		assertEquals("rest, a tilt, a bump, slow swings", 0, shakes[0]);

		// The last slow swing is only 50 ms back, so it joins this run. Jumps of 22, 20 and 40
		// bring the count to 4 and fire; the rest climb to 8 without firing again.
		for (float x : new float[] {0, 20, -20, 20, -20, 20, -20}) {
			listener.onSensorChanged(Phone.reading(x, 0, 9.81f, t += 50 * ms));
		}
		assertEquals(1, shakes[0]);
	}
}
