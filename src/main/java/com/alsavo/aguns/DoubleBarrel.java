/*
 * Runs the double-barrel weapon screen. A two-second countdown shows a progress bar, then hides it
 * and reveals a fire button. Touching the button plays the shot sound, restarts a frame animation
 * on the button's background and plays a shake view animation. A shake of the device separately
 * plays a reload clip through a MediaPlayer that is replaced on each shake and released when it
 * ends. A ViewFlipper shows an AdMob banner and falls back to a MoPub banner when AdMob fails, and
 * the lifecycle methods pause, resume and release the ads, the sensor, the player and the sounds
 * together.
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
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * Listens for touches on the fire button and receives MoPub banner events.
 */
public class DoubleBarrel extends Activity implements
		View.OnTouchListener, MoPubView.BannerAdListener {
	private MediaPlayer player;
	private AdView adView;
	ViewFlipper VF;
	/**
	 * Static, so one value is shared by every DoubleBarrel instance, and the ad callbacks check it
	 * before changing the flipper. The Activity.setVisible calls in the lifecycle methods show or
	 * hide the window and do not write this field.
	 */
	protected static boolean isVisible = true;

	public static final String LEADBOLT = "YOUR_LEADBOLT_ID";
	public static final String ADMOBCODE = "YOUR_ADMOB_AD_UNIT_ID";
	public static final String MOPUB3 = "YOUR_MOPUB_AD_UNIT_ID";

	private Button fireButton;
	/**
	 * onTick does nothing, so only onFinish matters, and it runs 2000 ms after start.
	 */
	private final long startTime = 2000;
	private final long interval = 1000;
	private CountDownTimer countDownTimer;
	private SoundManager mSoundManager;
	private ProgressBar progressBar;
	private SensorManager mSensorManager;
	private ShakeEventListener mSensorListener;
	private MoPubView moPubView;
	
	
	
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.doublebarrel);
		
		// Makes the hardware volume keys on this screen change the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		

		// Starting before progressBar and fireButton are assigned works because onFinish is posted
		// to this main thread and cannot run until onCreate has returned.
		countDownTimer = new MyCountDownTimer(startTime, interval);
		
		countDownTimer.start();
		progressBar = findViewById(R.id.custom_progress);
		
		
		loadbanner();


		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		// Key 1 must match the id that onTouch passes to playSound.
		mSoundManager.addSound(1, R.raw.doublebarrel);

		fireButton = findViewById(R.id.button1);
		fireButton.setOnTouchListener(this);
		
		// Kept hidden until the countdown's onFinish, so no shot can be fired while the progress
		// bar shows.
		fireButton.setVisibility(View.GONE);

		
		progressBar.setVisibility(View.VISIBLE);

		Toast.makeText(this, "UP to load", Toast.LENGTH_SHORT).show();

		
		mSensorListener = new ShakeEventListener();

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// Registered here and again in onResume, and onStop unregisters the listener from every
		// sensor.
		mSensorManager.registerListener(mSensorListener,
	                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
	                SensorManager.SENSOR_DELAY_UI);

		mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {

		        public void onShake()
		        {
		       
		    	  	// Stops and releases any clip still playing, so each shake starts the reload
		    	  	// clip from the beginning on a fresh player.
		    	  	resetPlayer();

			    	int f = R.raw.sound2;
			    	 
			    	        // Create an object of media player class
			    	        
			    	        player = MediaPlayer.create(DoubleBarrel.this, f);
			    	 
			    	        // Without looping, completion fires once and the listener below
			    	        // releases the player.
			    	        player.setLooping(false);
			    	        player.start();
			    	        
			    	        player
			    			.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			    				public void onCompletion(MediaPlayer p) {
			    					player.release();
			    					// Nulling the field tells resetPlayer that there is no live
			    					// player left to stop.
			    					player = null;
			    					
			    				}

			    			});
		        }

		});
		
		}
	
	
		/**
		 * A non-static inner class, so onFinish can reach the activity's views and helpers.
		 */
		public class MyCountDownTimer extends CountDownTimer {
			public MyCountDownTimer(long startTime, long interval) {
				super(startTime, interval);
			}

			@Override
			public void onFinish() {
				
				progressBar.setVisibility(View.GONE);
				// Order matters here. startanimation runs on the layout's own background, and then
				// setanimationtofirstframe installs a fresh animation drawable that stays idle
				// until the next touch.
				startanimation();
				fireButton.setVisibility(View.VISIBLE);
				setanimationtofirstframe();
				
			}
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
		}
		/**
		 * The AdMob banner is built in code and added to mainLayout. The MoPub view comes from the
		 * layout and is only configured here, and it loads later from onAdFailedToLoad. moPubView
		 * is set before any AdMob callback can arrive, because those callbacks run later on the
		 * main thread.
		 */
		private void loadbanner() {
		    VF = findViewById(R.id.ViewFlipper01);
		    // Starts on child 0. onAdFailedToLoad flips to child 1 before loading MoPub, and
		    // onAdLoaded flips back.
		    VF.setDisplayedChild(0);
		    adView = new AdView(DoubleBarrel.this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(ADMOBCODE);
			
			adView.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				        // Switches only while the flipper is on screen. A failure that arrives
				        // while the screen is hidden leaves child 0 showing and loads no MoPub ad.
				        if(isVisible && VF.isShown()){
				        	VF = findViewById(R.id.ViewFlipper01);
				            VF.setDisplayedChild(1);
				            moPubView.loadAd();
				            
		
				        }
				}

				@Override
				public void onAdLeftApplication() {

				}

				@Override
				public void onAdOpened() {

				}

				@Override
				public void onAdLoaded() {
			        
				        // When a later AdMob load succeeds after a fallback, this returns the
				        // flipper from child 1 to 0. If child 0 already shows, it is left
				        // untouched.
				        if(isVisible && VF.isShown()){
				            VF = findViewById(R.id.ViewFlipper01);
				            int idx = VF.getDisplayedChild();
				            if (idx != 0 && VF.isShown()) {
				                VF.setDisplayedChild(0);
				                
				            }

				        }
				}
			});
			
			LinearLayout layout = findViewById(R.id.mainLayout);
			layout.addView(adView);
			
			// Initiate a generic request to load it with an ad
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			moPubView = findViewById(R.id.mainLayout2);
			moPubView.setAdUnitId(MOPUB3); // Enter your Ad Unit ID from www.mopub.com
			// MoPub events come back to the onBanner methods below.
			moPubView.setBannerAdListener(this);
			
		}
	
	
	
	/**
	 * Does nothing when player is null. Otherwise it stops the player if needed, releases it and
	 * clears the field. It is called on each shake, on pause and on destroy.
	 */
	public void resetPlayer() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();

				
			}

			player.release();

			player = null;
			

		}

	}
	


    /**
     * Acts only on finger down, and every other action falls through. Returning false leaves the
     * event unconsumed, so the button's own touch handling still runs.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
            
    
            	startanimation();
            	
            	// Loaded on every touch, so each shot starts a new shake that replaces any still
            	// running on the button.
            	Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        		findViewById(R.id.button1).startAnimation(shake);
        		
            	
            mSoundManager.playSound(1);
           
         
            break;

        case MotionEvent.ACTION_UP:
        
            
            break;

        }
        return false;
    }
	


	/**
	 * Called only from the countdown's onFinish.
	 */
	private void setanimationtofirstframe() {

		
			Button button = findViewById(R.id.button1);

			button.setBackgroundResource(R.drawable.doublebarrel);
			// This call replaces the previous background. The button ends up with the _anim
			// drawable, which startanimation later casts.
			button.setBackgroundResource(R.drawable.doublebarrel_anim);

		}
	
		
	private void startanimation() {
			// Get the background, which has been compiled to an AnimationDrawable
			// object.
			Button button = findViewById(R.id.button1);
			AnimationDrawable frameAnimation = (AnimationDrawable) button.getBackground();
			// AnimationDrawable.start does nothing while the animation is running, so stopping
			// first makes every touch restart from frame 0.
			frameAnimation.stop();
			// Start the animation (looped playback by default).
			frameAnimation.start();

		}
	
	/**
	 * Resumes the banner, shows the window and re-registers the shake sensor that onStop removed.
	 */
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		
		setVisible(true);
		
		mSensorManager.registerListener(mSensorListener,
                mSensorManager.getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
		// onPause releases the sounds, so they are rebuilt here. On first start this runs right
		// after onCreate, so the manager loaded there is released first.
		mSoundManager.release();
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		mSoundManager.addSound(1, R.raw.doublebarrel);
		
	}
	
	@Override
	protected void onStop(){
	   // Sensor listening ends here but resumes in onResume, so a paused but still visible screen
	   // keeps reacting to shakes.
	   mSensorManager.unregisterListener(mSensorListener);
	   setVisible(false);
	   super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Releases both banners and any reload clip still playing.
		if (adView != null) {
			adView.destroy();
		}
		
		resetPlayer();
		
		if (moPubView != null) {
			moPubView.destroy();
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		
		setVisible(false);
		
		super.onPause();
		// The next shake recreates the player, and onResume reloads the sounds.
		resetPlayer();
		mSoundManager.release();
		
	}

	/**
	 * These MoPub callbacks are all empty, so only AdMob results drive the flipper.
	 */
	@Override
	public void onBannerClicked(MoPubView arg0) {
		
	}

	@Override
	public void onBannerCollapsed(MoPubView arg0) {
		
	}

	@Override
	public void onBannerExpanded(MoPubView arg0) {
		
	}

	@Override
	public void onBannerFailed(MoPubView arg0, MoPubErrorCode arg1) {
		
	}

	@Override
	public void onBannerLoaded(MoPubView arg0) {
		
	}

}
