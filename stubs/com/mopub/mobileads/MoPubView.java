/*
 * Stand-in for the MoPub SDK's banner view, which cannot be had here. No ad network is reachable,
 * so a load never brings an ad: it reports the failure to the listener later on the main thread.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
	private BannerAdListener bannerAdListener;

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setBannerAdListener(BannerAdListener bannerAdListener) {
		this.bannerAdListener = bannerAdListener;
	}

	/**
	 * Always posts NO_CONNECTION in this stub instead of requesting an ad as MoPub does.
	 */
	public void loadAd() {
		post(new Runnable() {
			public void run() {
				if (bannerAdListener != null) {
					bannerAdListener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_CONNECTION);
				}
			}
		});
	}

	public void destroy() {
	}

	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}
}
