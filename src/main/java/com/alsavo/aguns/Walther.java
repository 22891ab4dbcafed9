/*
 * Runs the Walther weapon screen. A two-second countdown shows a progress bar, then hides it and
 * reveals a fire button. Each touch of the button counts a shot, plays the silenced sound and
 * restarts the background frame animation with a slide view animation. A device shake plays a
 * reload clip on a MediaPlayer that is released when it ends. AdMob fills a ViewFlipper and falls
 * back to MoPub when it fails. On destroy the screen also cancels the countdown and detaches
 * drawables from the whole view tree.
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
import android.view.ViewGroup;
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
 * Handles touches on the fire button and receives MoPub banner events.
 */
public class Walther extends Activity implements
		View.OnTouchListener, MoPubView.BannerAdListener {
	private MediaPlayer player;
	private AdView adView;
	ViewFlipper VF;
	/**
	 * Static and shared by every Walther instance, and the ad callbacks read it. setVisible in the
	 * lifecycle methods changes the window and does not write it.
	 */
	protected static boolean isVisible = true;

	public static final String LEADBOLT = "YOUR_LEADBOLT_ID";
	public static final String ADMOBCODE = "YOUR_ADMOB_AD_UNIT_ID";
	public static final String MOPUB3 = "YOUR_MOPUB_AD_UNIT_ID";
	
	private Button fireButton;
	private final long startTime = 2000;
	private final long interval = 1000;
	private CountDownTimer countDownTimer;
	private SoundManager mSoundManager;
	private SensorManager mSensorManager;
	private ShakeEventListener mSensorListener;
	private ProgressBar progressBar;
	private MoPubView moPubView;
	/**
	 * Starts at 0 and goes up by one on each finger-down on the fire button.
	 */
	int counter;
	
	
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.walther);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// onFinish cannot fire before onCreate returns, because the timer posts to this main
		// thread, so the view fields it uses are set by then.
		countDownTimer = new MyCountDownTimer(startTime, interval);
		
		countDownTimer.start();
		
		progressBar = findViewById(R.id.custom_progress);
		
		
		
		loadbanner();


		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		// Key 1 is the id that onTouch plays.
		mSoundManager.addSound(1, R.raw.silenced1);

		fireButton = findViewById(R.id.button1);
		fireButton.setOnTouchListener(this);
		
		// Kept hidden until the countdown finishes.
		fireButton.setVisibility(View.GONE);

		
		progressBar.setVisibility(View.VISIBLE);

		Toast.makeText(this, "UP to load", Toast.LENGTH_SHORT).show();

		
		mSensorListener = new ShakeEventListener();

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// onResume registers the listener again, and onStop unregisters it from every sensor.
		mSensorManager.registerListener(mSensorListener,
	                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
	                SensorManager.SENSOR_DELAY_UI);

		mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {

		        public void onShake()
		        {
		       
		    	  	// Releases any earlier clip, so each shake restarts the reload clip on a fresh
		    	  	// player.
		    	  	resetPlayer();

			    	int f = R.raw.sound4;
			    	 
			    	        // Create an object of media player class
			    	        
			    	        player = MediaPlayer.create(Walther.this, f);
			    	 
			    	        // A non-looping clip completes once, which triggers the release below.
			    	        player.setLooping(false);
			    	        player.start();
			    	        player
			    			.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			    				public void onCompletion(MediaPlayer p) {
			    					player.release();
			    					// Clearing the field lets resetPlayer skip a player that is
			    					// already released.
			    					player = null;
			    				}

			    			});
		        }

		});

	}
	/**
	 * An inner class, so onFinish can use the activity's progressBar, fireButton and animation
	 * helpers.
	 */
	public class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			
			progressBar.setVisibility(View.GONE);
			// Runs on the layout's background before setanimationtofirstframe replaces it with an
			// idle animation drawable.
			startanimation();
			fireButton.setVisibility(View.VISIBLE);
			setanimationtofirstframe();
			
		}
		@Override
		public void onTick(long millisUntilFinished) {
			
		}
	}


	/**
	 * Attaches an AdMob banner in code to mainLayout and configures the MoPub view from the
	 * layout, which loads only when AdMob fails. Child 0 holds AdMob and child 1 holds MoPub.
	 */
	private void loadbanner() {
	    VF = findViewById(R.id.ViewFlipper01);
	    VF.setDisplayedChild(0);
	    adView = new AdView(Walther.this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(ADMOBCODE);
		
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			        // A failure only causes the flip to MoPub while the flipper is shown.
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
		        
			        // A later AdMob success moves the flipper from child 1 back to 0. Child 0
			        // stays as it is.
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
		moPubView.setBannerAdListener(this);
	}
	
	/**
	 * Safe to call repeatedly: a null player is skipped, and a live one is stopped if playing,
	 * released and cleared.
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
	 * Only ACTION_DOWN fires. Returning false leaves the event to the button's default handling.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			
			// The count goes up before the animations and sound, once per finger-down.
			counter++;
			
			
		{
				startanimation();
				// Loaded fresh each time, so a rapid second touch replaces the slide still
				// running.
				Animation shake = AnimationUtils.loadAnimation(this, R.anim.slide_top_to_bottom);				
				findViewById(R.id.button1).startAnimation(shake);
			}
			
				mSoundManager.playSound(1);
			

				break;

		case MotionEvent.ACTION_UP:

			break;

		}
		return false;
	}

	
	/**
	 * Called only when the countdown finishes.
	 */
	private void setanimationtofirstframe() {

		
		Button button = findViewById(R.id.button1);

		button.setBackgroundResource(R.drawable.walther);
		// This second call wins and leaves the walther_anim drawable in place.
		button.setBackgroundResource(R.drawable.walther_anim);

	}
	
		
	private void startanimation() {
			// Get the background, which has been compiled to an AnimationDrawable
			// object.
			Button button = findViewById(R.id.button1);
			AnimationDrawable frameAnimation = (AnimationDrawable) button.getBackground();
			// start is ignored while an AnimationDrawable runs, so stopping first restarts it from
			// frame 0.
			frameAnimation.stop();
			// Start the animation (looped playback by default).
			frameAnimation.start();

		}
	
	/**
	 * Shows the window, resumes the banner and re-registers the shake sensor removed in onStop.
	 */
	protected void onResume() {
		setVisible(true);
		super.onResume();
		if (adView != null) {
			adView.resume();
		}

		mSensorManager.registerListener(mSensorListener,
                mSensorManager.getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
		
		// This replaces the SoundManager released in onPause. On first start it releases and
		// replaces the one loaded in onCreate.
		mSoundManager.release();
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		mSoundManager.addSound(1, R.raw.silenced1);
		
	}

	@Override
	protected void onStop(){
		setVisible(false);
	   // Shakes are still heard between onPause and onStop, since the sensor is removed only here.
	   mSensorManager.unregisterListener(mSensorListener);
	   super.onStop();
	}

	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		
		setVisible(false);

		super.onPause();
		// Any reload clip is stopped and released, and the next shake recreates it.
		resetPlayer();
		
		mSoundManager.release();
	}

	protected void onRestart() {
	       super.onRestart();
	    }
	
	@Override
	protected void onDestroy() {
		// Cancelling keeps a pending onFinish from touching views after destruction when the
		// screen closes within 2000 ms.
		countDownTimer.cancel();
		if (adView != null) {
			adView.destroy();
		}

		if (moPubView != null) {
			moPubView.destroy();
		}
		
		resetPlayer();
		// Runs after the ads and player are released and empties every view group under RootView.
		unbindDrawables(findViewById(R.id.RootView));

		super.onDestroy();
	}
	
	// Detaches drawable callbacks and empties view groups so the view tree can be collected
	private void unbindDrawables(View view) {
	        if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	        }
	        if (view instanceof ViewGroup) {
	                // Each child is visited before its parent's removeAllViews, so every
	                // descendant's background callback is cleared first.
	                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	                unbindDrawables(((ViewGroup) view).getChildAt(i));
	                }
	                ((ViewGroup) view).removeAllViews();
	        }
	 }
	/**
	 * The MoPub callbacks are all empty, so only AdMob results move the flipper.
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
