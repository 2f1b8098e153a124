package com.telrarix.mathgame.application;

/**
 * The ad service: show and hide the banner, show an interstitial.
 */
public interface AdsManager {
	void show();

	void hide();

	void showInterstitial();
}
