/*
 * Shows a firing screen where each press of the button plays a short sound and replays a frame
 * animation, and a shake of the device plays a separate sound. Firing sounds are loaded into a
 * SoundManager under key 1. The shake sound uses a single MediaPlayer kept in player, which
 * resetPlayer stops and frees before a new one is made, and again on pause and destroy. The
 * accelerometer listener is registered in onCreate and onResume and unregistered in onStop. The
 * SoundManager is released in onPause and rebuilt in onResume, so each of these pairs must stay
 * matched.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

public class Fortycal extends Activity implements OnTouchListener {
     
	private SensorManager mSensorManager;
    private ShakeEventListener mSensorListener;
	 /**
	  * Holds at most one shake-sound player at a time; it is null when nothing is loaded and after
	  * each release.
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
        setContentView(R.layout.fortycal);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mSoundManager=new SoundManager();
		// The manager must be initialised with a context before addSound, and key 1 here must
		// match the key passed to playSound in onTouch.
		mSoundManager.initSounds(getBaseContext());
		mSoundManager.addSound(1, R.raw.sound3);
		

  	Button fireButton = this.findViewById(R.id.button1);
    fireButton.setOnTouchListener(this);
    Toast.makeText(this, "UP to load", Toast.LENGTH_SHORT).show();
    // ShakeEventListener
    mSensorListener = new ShakeEventListener();   
    mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {

      public void onShake()
			 { 
			 // Freeing any earlier player first means a second shake during playback does not
			 // leave the old player running with no reference to it.
			 resetPlayer();
			int id = R.raw.sound4;
			player = MediaPlayer.create(Fortycal.this,id);
			player.setLooping(false);
			player.start(); 
			
			 player.setOnCompletionListener(new OnCompletionListener(){

			// Once playback ends, the player is released and the field cleared, so a later
			// resetPlayer sees null and does nothing.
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
		// The null check makes repeated calls harmless, for example from onPause and then again
		// from onDestroy.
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
   
        // Returning false leaves the event unconsumed, so the Button's own press handling still
        // runs after this listener.
        return false;
    }
//animation at button for gun
  private void startanimation() {
    final AnimationDrawable animation;
         animation = (AnimationDrawable) findViewById(R.id.button1).getBackground();
         // AnimationDrawable.start does nothing while the animation is already running, so
         // stopping first makes every press replay from the first frame. The button's background
         // must be an AnimationDrawable or the cast fails.
         animation.stop();
         animation.start();
}

 
  @Override
  protected void onResume() {
      super.onResume();
      mSensorManager.registerListener(mSensorListener, 
      		mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
      		SensorManager.SENSOR_DELAY_UI);
      // onPause released the previous manager, so a new one is built and key 1 is loaded again
      // before the button can fire. On first launch this replaces the manager that onCreate just
      // built.
      mSoundManager.release();
      mSoundManager=new SoundManager();
      mSoundManager.initSounds(getBaseContext());
      mSoundManager.addSound(1, R.raw.sound3);

  }

  @Override
  protected void onStop() { 
    mSensorManager.unregisterListener(mSensorListener);
      super.onStop();
  }
  
  
  @Override
	protected void onPause() {
		super.onPause();
		resetPlayer();
		mSoundManager.release();
		
	}	
  
  @Override
protected void onRestart() {
super.onRestart();
Log.v("", "activity onRestart");
}

  //detach drawables and clear the view tree to free memory
	@Override
	protected void onDestroy() {
		super.onDestroy();
		resetPlayer();
		// Requires a view with id RootView in the fortycal layout, since the walk starts from
		// whatever findViewById returns.
		unbindDrawables(findViewById(R.id.RootView));

		// This only asks the runtime to collect garbage; it does not force a collection.
		System.gc();
	}

	/**
	 * Recurses depth first. Each background's callback is cleared so the drawable no longer points
	 * back at its view, and each group is emptied only after all its children have been handled.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}  
 
}
