/*
 * Stand-in for the AdMob SDK's AdView, which cannot be had here. No ad network is reachable, so a
 * load never brings an ad: it reports a network error to the listener later on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Never requests an ad in this stub: it always posts a network-error failure, unlike AdMob,
	 * which fetches one.
	 */
	public void loadAd(AdRequest adRequest) {
		post(new Runnable() {
			public void run() {
				if (adListener != null) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
				}
			}
		});
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
