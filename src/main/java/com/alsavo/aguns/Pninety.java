/*
 * Shows a firing screen where each press plays a short fire sound from a SoundManager and replays
 * the button's frame animation, while shaking the device plays another sound through a
 * MediaPlayer. The shake player lives in player: it is replaced on each shake, freed when playback
 * completes, and freed by resetPlayer on pause. The SoundManager is released in onPause and
 * rebuilt in onResume with the same sound under key 1. The accelerometer listener is registered in
 * onCreate and onResume and dropped in onStop.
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

public class Pninety extends Activity implements OnTouchListener {
     
	private SensorManager mSensorManager;
    private ShakeEventListener mSensorListener;
	 /**
	  * The one shake-sound player, or null when no player is held.
	  */
	 private MediaPlayer player;
	 private SoundManager mSoundManager;
	  	
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pninety);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
      
		mSoundManager=new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		// Registers the fire sound under key 1, the key that onTouch plays.
		mSoundManager.addSound(1, R.raw.sound5);
		  	
  	Button fireButton = this.findViewById(R.id.button1);
    fireButton.setOnTouchListener(this);
    Toast.makeText(this, "UP to load", Toast.LENGTH_SHORT).show();
   
    // ShakeEventListener
    mSensorListener = new ShakeEventListener();   
    mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {

      public void onShake()
			 { 
			 // Ensures a quick second shake replaces the earlier sound instead of playing over it.
			 resetPlayer();
			int id = R.raw.sound4;
			player = MediaPlayer.create(Pninety.this,id);
			player.setLooping(false);
			player.start(); 
			player.setOnCompletionListener(new OnCompletionListener(){
			// Releasing the player when it finishes, and nulling the field, keeps a finished
			// player from being stopped or released again.
			public void onCompletion(MediaPlayer mp) {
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
	 * Stops the player only if it is still playing, then releases it and clears the field. A null
	 * field makes the call do nothing.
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
    			startanimation();
    			// Every ACTION_DOWN fires once; holding the button does not repeat the sound.
    			mSoundManager.playSound(1);
            break;
        case MotionEvent.ACTION_UP:
            break;
	    }
        // The event is left unconsumed so the Button's normal pressed behaviour still applies.
        return false;
	}

  private void startanimation() {
    final AnimationDrawable animation;
     
         animation = (AnimationDrawable) findViewById(R.id.button1).getBackground();
         // The stop is needed because start is ignored while the animation runs, so without it a
         // fast second press would not restart from frame one.
         animation.stop();
         animation.start();
      
      	
    
}  
  @Override
  protected void onResume() {
      super.onResume();
      mSensorManager.registerListener(mSensorListener, 
      		mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
      		SensorManager.SENSOR_DELAY_UI);
      // The manager released in onPause cannot be reused, so a fresh one is built and key 1 is
      // loaded again. On first launch this replaces the one created in onCreate.
      mSoundManager.release();
      mSoundManager=new SoundManager();
      mSoundManager.initSounds(getBaseContext());
      mSoundManager.addSound(1, R.raw.sound5);
  }

  @Override
  protected void onStop() {
    // Accelerometer updates stop here and resume when onResume registers the listener again.
    mSensorManager.unregisterListener(mSensorListener);
      super.onStop();
  }
  
  @Override
	protected void onPause() {
		
		super.onPause();
		resetPlayer();
		// Frees the sound resources while paused; onResume must rebuild them before the next
		// press.
		mSoundManager.release();
		
	}

  
 
  
}
