// Stand-in for the ad service: no ad is shown, what is asked is logged.
package com.telrarix.mathgame.desktop;

import com.badlogic.gdx.Gdx;
import com.telrarix.mathgame.application.AdsManager;

public class DesktopAdsManager implements AdsManager {
	@Override
	public void show() {
		Gdx.app.log("AdsManager", "show");
	}

	@Override
	public void hide() {
		Gdx.app.log("AdsManager", "hide");
	}

	@Override
	public void showInterstitial() {
		Gdx.app.log("AdsManager", "interstitial");
	}
}
