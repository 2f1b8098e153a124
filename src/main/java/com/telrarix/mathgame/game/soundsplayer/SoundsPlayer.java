/*
 * Queues sound requests as flags through the add methods, and each play() call then plays at most
 * one of them and clears them all. Priority is levelup, then select, then wrong, then proper.
 * Muting stops playback but still clears the pending flags, so nothing queued while muted is heard
 * later.
 */
package com.telrarix.mathgame.game.soundsplayer;

import com.badlogic.gdx.audio.Sound;
import com.telrarix.mathgame.assets.AssetManager;

public class SoundsPlayer {

	private boolean playLevelup = false;
	private boolean playSelect = false;
	private boolean playProper = false;
	private boolean playWrong = false;
	/**
	 * Starts false by default and changes only through toggleVolumeMuted.
	 */
	private boolean volumeMuted;

	private final Sound levelupSound;
	private final Sound selectSound;
	private final Sound properSound;
	private final Sound wrongSound;

	public SoundsPlayer(AssetManager assetManager) {
		levelupSound = assetManager.getSound("levelup");
		selectSound = assetManager.getSound("select");
		properSound = assetManager.getSound("proper");
		wrongSound = assetManager.getSound("wrong");
	}

	public void addLevelup() {
		this.playLevelup = true;
	}
	
	public void addSelect() {
		this.playSelect = true;
	}

	public void addProper() {
		this.playProper = true;
	}

	public void addWrong() {
		this.playWrong = true;
	}

	/**
	 * Flags are reset whether or not anything played, so a request lasts exactly one play() call.
	 */
	public void play() {

		if (!volumeMuted) {
			playFirstSound();
		}
		playLevelup = false;
		playSelect = false;
		playProper = false;
		playWrong = false;
	}

	// Only the first pending sound in the order below counts as played
	private void playFirstSound() {

		boolean played = false;

		if(playLevelup && !played) {
			levelupSound.play();
			played = true;
		}

		if(playSelect && !played) {
			selectSound.play();
			played = true;
		}

		// Wrong is checked before proper, so if both were queued in the same frame only the wrong
		// sound is heard.
		if (playWrong && !played) {
			wrongSound.play();
			played = true;
		}

		if (playProper && !played) {
			properSound.play();
		}
	}

	public void clear() {
		playLevelup = false;
		playSelect = false;
		playProper = false;
		playWrong = false;
	}

	public void playSilent() {
	}
	
	public boolean isVolumeMuted() {
		
		return volumeMuted;
	}

	public void toggleVolumeMuted() {
		
		volumeMuted = !volumeMuted;
	}
}
