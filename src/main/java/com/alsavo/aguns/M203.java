/*
 * Shows a firing screen that plays a fire sound through a SoundManager and replays the button's
 * frame animation on each press. Shaking the device plays a reload sound in a MediaPlayer held in
 * player. That player is replaced on every shake and freed when it finishes, on pause, or via
 * resetPlayer. The sensor listener is paired with onResume and onStop, and the SoundManager is
 * released in onPause and rebuilt in onResume.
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

public class M203 extends Activity implements OnTouchListener {
     
	private SensorManager mSensorManager;
    private ShakeEventListener mSensorListener;
	 /**
	  * Holds the single reload-sound player, or null when none is active.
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
        setContentView(R.layout.m203);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mSoundManager=new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		// Key 1 is the only key registered, and onTouch plays it.
		mSoundManager.addSound(1, R.raw.m203fired);
		
  	Button fireButton = this.findViewById(R.id.button1);
    fireButton.setOnTouchListener(this);
    Toast.makeText(this, "UP to load", Toast.LENGTH_SHORT).show();
    // ShakeEventListener
    mSensorListener = new ShakeEventListener();   
    mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {

      public void onShake()
			 { 
			 // Stopping and releasing the previous player first keeps only one reload sound alive
			 // at a time.
			 resetPlayer();
			int id = R.raw.m203reload;
			player = MediaPlayer.create(M203.this,id);
			player.setLooping(false);
		 	
			player.start(); 
			
			 player.setOnCompletionListener(new OnCompletionListener(){

			// Clearing the field after release lets resetPlayer and the next shake treat the
			// player as gone.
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

	//reset to stop sound
	public void resetPlayer() {
		// Safe to call at any time: when player is null, nothing happens.
		if (player != null) {
			if (player.isPlaying())
				this.player.stop();

			player.release();
			player = null;

		}
	}
	// Audio to play with gun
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
   
        // The touch is not consumed, so the Button still reacts to the press as usual.
        return false;
    }
  //animation at button for gun
  private void startanimation() {
    final AnimationDrawable animation;
         animation = (AnimationDrawable) findViewById(R.id.button1).getBackground();
         // Stopping before starting restarts the animation from its first frame, because start has
         // no effect on an animation that is already running.
         animation.stop();
         animation.start();
}  
  
  @Override
  protected void onResume() {
      super.onResume();
      mSensorManager.registerListener(mSensorListener, 
      		mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
      		SensorManager.SENSOR_DELAY_UI);
      // Replaces the manager that onPause released and reloads the fire sound under key 1, which
      // onTouch depends on.
      mSoundManager.release();
      mSoundManager=new SoundManager();
      mSoundManager.initSounds(getBaseContext());
      mSoundManager.addSound(1, R.raw.m203fired);

  }

  @Override
  protected void onStop() {
    // Stops accelerometer updates while the screen is not visible; onResume registers the listener
    // again.
    mSensorManager.unregisterListener(mSensorListener);
      super.onStop();
  }
  
  @Override
	protected void onPause() {
		super.onPause();
		resetPlayer();
		mSoundManager.release();
		
	}

}
