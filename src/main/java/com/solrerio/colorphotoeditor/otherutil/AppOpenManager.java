/*
 * Loads a full-screen app-open ad and shows it each time the whole app process comes to the
 * foreground. The constructor registers for activity callbacks, which track the activity to show
 * over, and for process lifecycle events, whose ON_START calls showAdIfAvailable. An ad is shown
 * only when ads are enabled, none is on screen, and a loaded ad younger than four hours is held;
 * otherwise a new load starts and nothing shows this time. After dismissal the ad is cleared and a
 * fresh one is loaded for the next foreground.
 */
package com.solrerio.colorphotoeditor.otherutil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.solrerio.colorphotoeditor.myactivity.PhotoApplication;

import java.util.Date;

import app.ads.AdPlacement;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
	/**
	 * Set on every activity start and resume, so it points at the most recently shown activity;
	 * cleared when any activity is destroyed.
	 */
	public Activity currentActivity;
	/**
	 * Static, so the flag is shared by every instance of this class.
	 */
	public static boolean isShowingAd = false;
	public AppOpenAd.AppOpenAdLoadCallback loadCallback;
	public AppOpenAd appOpenAd = null;
	/**
	 * Milliseconds since the epoch when the held ad finished loading; zero until the first load
	 * succeeds.
	 */
	public long loadTime = 0;
	public final PhotoApplication application;

	public AppOpenManager(PhotoApplication photoApplication) {
		this.application = photoApplication;
		this.application.registerActivityLifecycleCallbacks(this);
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
	}

	/**
	 * Does nothing while a fresh ad is held, so a stale or missing ad is the only trigger for a
	 * new request.
	 */
	public void loadAd() {
		if (!isAdAvailable()) {
			this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
				@Override
				public void onAppOpenAdLoaded(AppOpenAd ad) {
					Log.d("ffff_adx_oppen", "onAppOpenAdLoaded");
					AppOpenManager.this.appOpenAd = ad;
					// Stamping the load time here starts the four-hour validity window checked by
					// isAdAvailable.
					AppOpenManager.this.loadTime = new Date().getTime();
				}

				@Override
				public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
					Log.d("ffff_adx_oppen", "onAppOpenAdFailedToLoad");
				}
			};
			AppOpenAd.load(this.application, AdPlacement.appOpenUnitId, new AdRequest.Builder().build(),
					AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
		}
	}

	/**
	 * For an ad loaded at time t, a check at t plus 14,399,999 ms still returns true, while one at
	 * t plus 14,400,000 ms returns false.
	 */
	public boolean isAdAvailable() {
		// A loaded ad counts as expired after four hours
		return this.appOpenAd != null && new Date().getTime() - this.loadTime < 14400000;
	}

	public void showAdIfAvailable() {
		if (PhotoApplication.adsEnabled) {
			// A request made here completes in the background, so the loaded ad waits for the next
			// ON_START rather than showing now.
			if (isShowingAd || !isAdAvailable()) {
				loadAd();
				return;
			}
			FullScreenContentCallback callback = new FullScreenContentCallback() {
				@Override
				public void onAdDismissedFullScreenContent() {
					// Clearing the ad before loadAd makes isAdAvailable false, so loadAd really
					// issues a new request.
					AppOpenManager.this.appOpenAd = null;
					AppOpenManager.isShowingAd = false;
					AppOpenManager.this.loadAd();
					Log.d("ffff_adx_oppen", "onAdDismissedFullScreenContent");
				}

				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError) {
					Log.d("ffff_adx_oppen", "onAdFailedToShowFullScreenContent");
				}

				@Override
				public void onAdShowedFullScreenContent() {
					// The flag turns true only when the SDK reports the ad on screen, not at the
					// show call.
					AppOpenManager.isShowingAd = true;
					Log.d("ffff_adx_oppen", "onAdShowedFullScreenContent");
				}
			};
			// The ad is shown over the activity last seen starting or resuming.
			this.appOpenAd.show(this.currentActivity, callback);
		}
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		this.currentActivity = null;
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		this.currentActivity = activity;
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		this.currentActivity = activity;
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	/**
	 * ProcessLifecycleOwner sends ON_START when the app's first activity becomes visible after all
	 * were stopped, so switching between in-app screens does not trigger it.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onStart() {
		showAdIfAvailable();
	}
}
