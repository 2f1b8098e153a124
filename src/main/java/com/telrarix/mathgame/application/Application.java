/*
 * Builds and holds the game-wide services and opens the main menu. The three platform services
 * arrive through the constructor and are final. The rest are created in create(), where the order
 * matters: SoundsPlayer takes the AssetManager built just before it, InterstitialDisplayer takes
 * the preferences and ads services, and the installer check runs before the first state is pushed.
 * render() lets the base class run its frame first and then calls soundsPlayer.play() once per
 * frame.
 */
package com.telrarix.mathgame.application;

import com.telrarix.mathgame.assets.AssetManager;
import com.telrarix.mathgame.game.soundsplayer.SoundsPlayer;
import com.telrarix.mathgame.installer.Installer;
import com.telrarix.mathgame.menu.MainMenuState;
import com.telrarix.mathgame.preferences.PreferencesManager;
import com.telrarix.mathgame.progress.ProgressManager;
import com.telrarix.nebengine.application.BaseApplication;

/**
 * The game: holds the services every state uses and starts at the main menu.
 */
public class Application extends BaseApplication {
	private final NativeUi nativeUi;
	private final Flurry flurry;
	private final AdsManager adsManager;

	/**
	 * These stay null until create() runs, so their getters only return something useful to states
	 * built during or after create().
	 */
	private AssetManager assetManager;
	private SoundsPlayer soundsPlayer;
	private PreferencesManager preferencesManager;
	private ProgressManager progressManager;
	private Installer installer;
	private InterstitialDisplayer interstitialDisplayer;

	public Application(NativeUi nativeUi, Flurry flurry, AdsManager adsManager) {
		this.nativeUi = nativeUi;
		this.flurry = flurry;
		this.adsManager = adsManager;
	}

	@Override
	public void create() {
		super.create();
		assetManager = new AssetManager();
		soundsPlayer = new SoundsPlayer(assetManager);
		preferencesManager = new PreferencesManager();
		progressManager = new ProgressManager();
		installer = new Installer(this);
		installer.check();
		interstitialDisplayer = new InterstitialDisplayer(preferencesManager, adsManager);
		pushState(new MainMenuState(this));
	}

	@Override
	public void render() {
		super.render();
		soundsPlayer.play();
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public SoundsPlayer getSoundsPlayer() {
		return soundsPlayer;
	}

	public PreferencesManager getPreferencesManager() {
		return preferencesManager;
	}

	public ProgressManager getProgressManager() {
		return progressManager;
	}

	public Installer getInstaller() {
		return installer;
	}

	public InterstitialDisplayer getInterstitialDisplayer() {
		return interstitialDisplayer;
	}

	public NativeUi getNativeUi() {
		return nativeUi;
	}

	public Flurry getFlurry() {
		return flurry;
	}

	public AdsManager getAdsManager() {
		return adsManager;
	}
}
