/*
 * Robolectric tests that start each gun screen through Phone, press button1, and check that its
 * background frame animation restarts and its SoundPool played the screen's clip. The M240 instead
 * holds a looping MediaPlayer while pressed. The last test checks that stopping a screen releases
 * its reload player and ignores shakes until the screen resumes.
 */
package com.alsavo.aguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Pressing each gun: its frame animation restarts and its own clip plays. */
@RunWith(RobolectricTestRunner.class)
public class FireTest {

	/** Presses button1 twice, the second time once the first frame is past, and checks the restart and the clip. */
	private static View fire(Activity screen, int clip) throws ReflectiveOperationException {
		View button = screen.findViewById(R.id.button1);
		Phone.touch(button, MotionEvent.ACTION_DOWN);
		Phone.touch(button, MotionEvent.ACTION_UP);
		AnimationDrawable frames = (AnimationDrawable) button.getBackground();
		assertTrue(frames.isRunning());
		// 150 ms of main-looper time moves the animation off frame 0, so the frame-0 check after
		// the second press proves a restart rather than an animation that never advanced.
		ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
		assertNotSame(frames.getFrame(0), frames.getCurrent());
		Phone.touch(button, MotionEvent.ACTION_DOWN);
		// The restart comes on ACTION_DOWN alone, before any ACTION_UP.
		assertSame(frames.getFrame(0), frames.getCurrent());
		assertTrue(shadowOf(Phone.soundPool(screen)).wasResourcePlayed(clip));
		return button;
	}

	/**
	 * DoubleBarrel and Walther keep button1 gone for 2 s while loading, so they are idled first;
	 * the other screens are fired right after start.
	 */
	private static Activity loaded(Class<? extends Activity> screen) {
		Activity activity = Phone.start(screen).get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return activity;
	}

	@Test
	public void doubleBarrelFiresWithAShake() throws Exception {
		View button = fire(loaded(DoubleBarrel.class), R.raw.doublebarrel);
		// These two screens also leave a view Animation on the button after firing.
		assertNotNull(button.getAnimation());
	}

	@Test
	public void waltherFiresWithASlide() throws Exception {
		View button = fire(loaded(Walther.class), R.raw.silenced1);
		assertNotNull(button.getAnimation());
	}

	@Test
	public void fortycalFires() throws Exception {
		fire(Phone.start(Fortycal.class).get(), R.raw.sound3);
	}

	@Test
	public void m203Fires() throws Exception {
		fire(Phone.start(M203.class).get(), R.raw.m203fired);
	}

	@Test
	public void pninetyFires() throws Exception {
		fire(Phone.start(Pninety.class).get(), R.raw.sound5);
	}

	@Test
	public void remingtonFires() throws Exception {
		fire(Phone.start(Remington.class).get(), R.raw.remingtonfired);
	}

	@Test
	public void m240LoopsWhileHeldAndStopsOnRelease() {
		View button = Phone.start(M240.class).get().findViewById(R.id.button1);
		Phone.touch(button, MotionEvent.ACTION_DOWN);
		// Phone.start clears players, so index 0 is the first player this screen made, here on the
		// press.
		MediaPlayer player = Phone.players.get(0);
		assertEquals(R.raw.m240fired, shadowOf(player).getSourceResId());
		assertEquals(State.STARTED, shadowOf(player).getState());
		assertTrue(player.isLooping());
		assertTrue(((AnimationDrawable) button.getBackground()).isRunning());

		Phone.touch(button, MotionEvent.ACTION_UP);
		// END means the player was released on ACTION_UP, not just stopped.
		assertEquals(State.END, shadowOf(player).getState());
		AnimationDrawable frames = (AnimationDrawable) button.getBackground();
		assertFalse(frames.isRunning());
		assertSame(frames.getFrame(0), frames.getCurrent());
	}

	@Test
	public void leavingFreesSoundsAndShakesWaitForTheReturn() throws Exception {
		ActivityController<Remington> controller = Phone.start(Remington.class);
		Remington screen = controller.get();
		Phone.shake();
		// The shake made this reload player.
		MediaPlayer reload = Phone.players.get(0);

		controller.pause().stop();
		assertEquals(State.END, shadowOf(reload).getState());
		Phone.shake();
		// No new player was made, so a shake while stopped is ignored.
		assertEquals(1, Phone.players.size());

		controller.restart().resume();
		// Firing after the return shows the sounds work again, not just the shakes.
		fire(screen, R.raw.remingtonfired);
		Phone.shake();
		assertEquals(2, Phone.players.size());
	}
}
