/*
 * Wraps one SoundPool. initSounds must run first; addSound then loads a raw resource under a
 * caller-chosen index, and playSound plays it scaled by the music stream's volume.
 */
package com.alsavo.aguns;

import java.util.HashMap;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Short clips loaded into one SoundPool on the music stream, keyed by the caller's ids, and played
 * at that stream's current volume.
 */
public class SoundManager {
	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private AudioManager mAudioManager;
	private Context mContext;

	public void initSounds(Context theContext) {
		mContext = theContext;
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public void addSound(int index, int soundID) {
		mSoundPoolMap.put(index, mSoundPool.load(mContext, soundID, 1));
	}

	public void playSound(int index) {
		// Cast to float before dividing, or integer division gives 0. A volume of 5 of 15 gives
		// about 0.33.
		float streamVolume = (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// An index never added makes get return null, which throws on unboxing.
		mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
	}

	public void release() {
		mSoundPool.release();
	}
}
