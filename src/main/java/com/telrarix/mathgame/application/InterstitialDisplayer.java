package com.telrarix.mathgame.application;

import com.telrarix.mathgame.preferences.PreferencesManager;

/**
 * Shows an interstitial when none was shown yet, or an hour or more has passed since the last one.
 */
public class InterstitialDisplayer {
	private final PreferencesManager preferencesManager;
	private final AdsManager adsManager;

	public InterstitialDisplayer(PreferencesManager preferencesManager, AdsManager adsManager) {
		this.preferencesManager = preferencesManager;
		this.adsManager = adsManager;
	}

	public void showInterstitial() {
		int hours = preferencesManager.getHoursFromInterstitialDate();
		if (hours < 0 || hours >= 1) {
			adsManager.showInterstitial();
			preferencesManager.rememberInterstitialDate();
		}
	}
}
