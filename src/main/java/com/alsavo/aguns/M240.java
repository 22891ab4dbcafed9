/*
 * Fires a looping sound for as long as the button is held and plays a reload sound when the device
 * is shaken. Both sounds use the same player field, so starting either one first stops and frees
 * the other. On press, the previous player is reset, the button's AnimationDrawable starts and a
 * looping MediaPlayer begins. On release, the animation is stopped, the background is reloaded so
 * it shows frame one, and the player is freed. The accelerometer listener follows onResume and
 * onStop, and onPause frees any player.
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

public class M240 extends Activity implements OnTouchListener {
     
	private SensorManager mSensorManager;
    private ShakeEventListener mSensorListener;
	 /**
	  * Shared by the firing loop and the shake sound; at most one of them plays at once.
	  */
	 private MediaPlayer player;
	 
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m240);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
    
      
  	Button fireButton = this.findViewById(R.id.button1);
    fireButton.setOnTouchListener(this);
    Toast.makeText(this, "UP to load", Toast.LENGTH_SHORT).show();
   
    // ShakeEventListener
    mSensorListener = new ShakeEventListener();   
    mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {

      public void onShake()
			 { 
			 // A shake while the trigger is held also stops the firing loop, because both sounds
			 // use this field.
			 resetPlayer();
			int id = R.raw.sound7;
			player = MediaPlayer.create(M240.this,id);
			player.setLooping(false);
			player.start(); 
			player.setOnCompletionListener(new OnCompletionListener(){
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
//reset
	public void resetPlayer() {
		if (player != null) {
			if (player.isPlaying())
				this.player.stop();
				player.release();
				player = null;
		}
	}
//loop the firing sound while held, stop and reset the animation on release
	public  boolean onTouch(View v, MotionEvent event) {
	    switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        {
            // Clears any shake sound or leftover loop before a new player is created.
            resetPlayer();
    		int id = R.raw.m240fired;
			startanimation();
    		player = MediaPlayer.create(M240.this,id);
    		// Looping keeps the sound going until ACTION_UP calls resetPlayer, so the completion
    		// listener below does not fire while the loop is running.
    		player.setLooping(true);
    		player.start();
    		player.setOnCompletionListener(new OnCompletionListener(){

			public void onCompletion(MediaPlayer mp) {
			player.release();
			player = null;
			}});
            break;
        }
        case MotionEvent.ACTION_UP:
        {
    		// Order matters: the running animation is stopped, then the background is swapped for
    		// a fresh drawable, and only then is the player freed.
    		stopanimation();
    		setanimationtofirstframe();
    		resetPlayer();
            break;
        }
        	
	    }
	    // Returning false lets the Button's own handling consume the press, which also keeps the
	    // matching ACTION_UP coming back to this listener.
	    return false;
	}
	private void setanimationtofirstframe() {
		// View.setBackgroundResource does nothing when given the resource that is already set.
		// Switching to m240 first forces m240_anim to load again as a new drawable, which sits on
		// its first frame.
		findViewById(R.id.button1).setBackgroundResource(R.drawable.m240);
		findViewById(R.id.button1).setBackgroundResource(R.drawable.m240_anim);
		
	}
	private void stopanimation() {
	final AnimationDrawable animation;
	 // Leaves the current AnimationDrawable stopped; setanimationtofirstframe then replaces it.
	 animation = (AnimationDrawable) findViewById(R.id.button1).getBackground();
        animation.start();
        animation.stop();
}
	private void startanimation() {
    final AnimationDrawable animation;
         	animation = (AnimationDrawable) findViewById(R.id.button1).getBackground();
         	// There is no stop before start here, because the background is replaced on every
         	// release, so each press begins with an animation that is not yet running.
         	animation.start();
}  
 
 
  @Override
  protected void onResume() {
      super.onResume();
      // onStop unregistered the listener, so it is registered again here.
      mSensorManager.registerListener(mSensorListener, 
      		mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
      		SensorManager.SENSOR_DELAY_UI);
  }

  @Override
  protected void onStop() {
    mSensorManager.unregisterListener(mSensorListener);
      super.onStop();
  }
  
  @Override
	protected void onPause() {
		super.onPause();
		// Freeing the player on pause stops a looping fire sound from carrying on after the screen
		// is left.
		resetPlayer();
		
	}
 }
