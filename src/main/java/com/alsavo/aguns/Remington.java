/*
 * Shows a firing screen where each press plays a fire sound through a SoundManager and replays the
 * button's frame animation, while a shake plays a reload sound in a MediaPlayer. A single player
 * field holds the reload sound. It is freed when playback ends, before each new shake sound, and
 * on pause. The SoundManager follows onPause and onResume: it is released in one and rebuilt with
 * key 1 in the other. The accelerometer listener is registered in onCreate and onResume and
 * unregistered in onStop.
 */
package com.alsavo.aguns;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.Toast;

public class Remington extends Activity implements OnTouchListener {
     
	private SensorManager mSensorManager;
    private ShakeEventListener mSensorListener;
	 /**
	  * Holds the current reload-sound player, or null when there is none.
	  */
	 private MediaPlayer player;
	 private SoundManager mSoundManager;
	  	
	int counter;
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	
	
	
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remington);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mSoundManager=new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		// Key 1 must match the key used by playSound in onTouch.
		mSoundManager.addSound(1, R.raw.remingtonfired);
  	Button fireButton = this.findViewById(R.id.button1);
    fireButton.setOnTouchListener(this);
    Toast.makeText(this, "UP to load", Toast.LENGTH_SHORT).show();
    // ShakeEventListener
    mSensorListener = new ShakeEventListener();   
    mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {

      public void onShake()
			 { 
			 // Stops and frees any reload sound already playing, so each shake starts a fresh
			 // player.
			 resetPlayer();
			int id = R.raw.remington700reload;
			player = MediaPlayer.create(Remington.this,id);
			player.setLooping(false);
			player.start(); 
			 player.setOnCompletionListener(new OnCompletionListener(){

			public void onCompletion(MediaPlayer mp) {
	
			// Releases the finished player and clears the field, so resetPlayer will skip it
			// afterwards.
			player.release();
			player = null;
			}});
			 
			  
      } 
    });   
    
    mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    mSensorManager.registerListener(mSensorListener, 
    		mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
    		SensorManager.SENSOR_DELAY_UI);
    }
    
	/**
	 * Checking isPlaying before stop means a player that has finished is only released. A null
	 * field leaves the method with nothing to do.
	 */
	public void resetPlayer() {
		if (player != null) {
			if (player.isPlaying())
				this.player.stop();

			player.release();
			player = null;

		}
	}

	public boolean onTouch(View v, MotionEvent event) {
	    switch(event.getAction()) {
	    case MotionEvent.ACTION_DOWN:

	        counter++;
	        
			startanimation();
			mSoundManager.playSound(1);
       
	        break;
	    case MotionEvent.ACTION_UP:
	        break;
	    }
	   
	        // Not consuming the touch lets the Button handle the press as well.
	        return false;
	    }

    private void startanimation() {
    final AnimationDrawable animation;
         animation = (AnimationDrawable) findViewById(R.id.button1).getBackground();
         // Calling stop before start makes each press restart the animation from its first frame,
         // even if the previous run has not ended.
         animation.stop();
         animation.start();
}  
  @Override
  protected void onResume() {
      super.onResume();
      mSensorManager.registerListener(mSensorListener, 
      		mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
      		SensorManager.SENSOR_DELAY_UI);
      // Rebuilds the manager that onPause released and loads the fire sound under key 1 again.
      mSoundManager.release();
      mSoundManager=new SoundManager();
      mSoundManager.initSounds(getBaseContext());
      mSoundManager.addSound(1, R.raw.remingtonfired);

  }

  @Override
  protected void onStop() {
    // Unregistering here means shakes are ignored until onResume registers the listener again.
    mSensorManager.unregisterListener(mSensorListener);
      super.onStop();
  }

@Override
	protected void onPause() {
		super.onPause();
		resetPlayer();
		// Releases the fire sound; it is loaded again in onResume.
		mSoundManager.release();
	}	
  
  
}
