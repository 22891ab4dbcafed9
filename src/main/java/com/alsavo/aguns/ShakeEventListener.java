/*
 * Measures how far each accelerometer reading jumps from the one before and counts strong jumps in
 * a run. It calls the OnShakeListener when the run reaches four. The last reading, the last jump's
 * time and the run length persist between onSensorChanged calls.
 */
package com.alsavo.aguns;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Tells a shake from the accelerometer's readings: a few strong changes of acceleration back and
 * forth, each soon after the one before. Gravity alone, a slow tilt or a single bump is no shake.
 * onShake is called once a shake, when its last needed change comes.
 */
public class ShakeEventListener implements SensorEventListener {
	/** Least change of acceleration between two readings that counts, in m/s². */
	private static final float MIN_FORCE = 10f;
	/** Strong changes that make a shake; a bump there and back makes two. */
	private static final int MIN_CHANGES = 4;
	/** Longest pause between two changes of one shake, in ns. */
	private static final long MAX_PAUSE = 300000000L;

	private OnShakeListener mShakeListener;
	private float[] mLastValues;
	private long mLastChangeTime;
	private int mChangeCount;

	public interface OnShakeListener {
		void onShake();
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent se) {
		// Copied because Android may reuse a SensorEvent's values array for later events, which
		// would change the kept reading in place.
		float[] values = se.values.clone();
		float[] last = mLastValues;
		mLastValues = values;
		if (last == null) {
			return;
		}
		float dx = values[0] - last[0];
		float dy = values[1] - last[1];
		float dz = values[2] - last[2];
		// Length of the change vector: x going from 15 to -15 gives 30 and counts. A weak jump
		// returns here, before the count and time are touched.
		if (Math.sqrt(dx * dx + dy * dy + dz * dz) < MIN_FORCE) {
			return;
		}
		if (mChangeCount > 0 && se.timestamp - mLastChangeTime > MAX_PAUSE) {
			mChangeCount = 0;
		}
		mLastChangeTime = se.timestamp;
		mChangeCount++;
		// Using == rather than >= fires once per run. The count keeps climbing past four until a
		// pause over MAX_PAUSE resets it.
		if (mChangeCount == MIN_CHANGES && mShakeListener != null) {
			mShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
