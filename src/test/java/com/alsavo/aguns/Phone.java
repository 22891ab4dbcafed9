/*
 * Test helpers that stand in for the device. start gives each screen an accelerometer and playable
 * media, and records every MediaPlayer it makes. touch sends single MotionEvents, and shake feeds
 * the sensor listeners a burst of readings on a private nanosecond clock.
 */
package com.alsavo.aguns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** The phone's part in the tests: an accelerometer, media that lasts, touches and shakes. */
final class Phone {
	/** Every MediaPlayer the app creates, in order. */
	static final List<MediaPlayer> players = new ArrayList<>();
	/**
	 * Nanosecond clock for shake readings; it only moves forward and is never reset.
	 */
	private static long sensorTime;

	private Phone() {
	}

	static <T extends Activity> ActivityController<T> start(Class<T> screen) {
		SensorManager sensors = sensorManager();
		// Added only when absent, so repeated starts keep a single accelerometer.
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		// Every media source reads as 1000 ms long with no preparation delay, so players can be
		// made from any resource.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		players.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return Robolectric.buildActivity(screen).setup();
	}

	static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	/** Gravity at rest, then the phone swung hard left and right: a later shake comes after a pause. */
	static void shake() {
		// A 1 s gap is more than MAX_PAUSE, so an earlier shake's run is reset.
		sensorTime += 1000000000L;
		// Jumps of 15, 30, 30, 30 and 15 m/s² arrive 50 ms apart, so the fourth jump, from 15 to
		// -15, fires onShake. Ending on 0 matches the next shake's first reading, so that reading
		// adds no jump.
		float[] xs = {0, 15, -15, 15, -15, 0};
		for (float x : xs) {
			shadowOf(sensorManager()).sendSensorEventToListeners(reading(x, 0, 9.81f, sensorTime += 50000000L));
		}
	}

	/** One accelerometer reading, in m/s², taken at the given time in ns. */
	static SensorEvent reading(float x, float y, float z, long nanos) {
		return SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {x, y, z}).setTimestamp(nanos).build();
	}

	/** The SoundPool behind a screen's SoundManager. */
	static SoundPool soundPool(Activity screen) throws ReflectiveOperationException {
		return (SoundPool) field(field(screen, "mSoundManager"), "mSoundPool");
	}

	private static Object field(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField looks only at the object's own class, not its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
	}
}
