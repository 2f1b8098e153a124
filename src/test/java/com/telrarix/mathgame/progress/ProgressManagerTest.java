/*
 * Checks per-pack level progress and the hourly limit on interstitials. A headless game is built
 * first so that Gdx.app, which the second test reads directly, is in place.
 */
package com.telrarix.mathgame.progress;

import com.telrarix.mathgame.Headless;
import com.telrarix.mathgame.application.InterstitialDisplayer;
import com.telrarix.mathgame.level.LevelPack;
import com.telrarix.mathgame.preferences.PreferencesManager;
import com.badlogic.gdx.Gdx;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ProgressManagerTest {
	@Test
	void firstUnsolvedLevelSkipsSolvedOnesAndCountsAddUpAcrossPacks() {
		new Headless();
		LevelPack[] packs = LevelPack.getLevelPacks();
		ProgressManager progressManager = new ProgressManager();
		assertEquals(1, progressManager.getFirstUnsolvedLevel(packs[0]));

		progressManager.setLevelSolved(packs[0], 1);
		progressManager.setLevelSolved(packs[0], 2);
		progressManager.setLevelSolved(packs[0], 4);
		// Levels 1, 2 and 4 are solved, so the first gap is level 3.
		assertEquals(3, progressManager.getFirstUnsolvedLevel(packs[0]));

		for (int level = 1; level <= packs[2].getLevels(); level++) progressManager.setLevelSolved(packs[2], level);
		// 0 means the pack has no unsolved level left, while the untouched pack still starts at 1,
		// so progress is kept per pack.
		assertEquals(0, progressManager.getFirstUnsolvedLevel(packs[2]));
		assertEquals(1, progressManager.getFirstUnsolvedLevel(packs[1]));
		// 203 is the 3 levels solved in the first pack plus every level of the third, so that pack
		// holds 200.
		assertEquals(203, progressManager.getSolvedLevels(packs));
	}

	@Test
	void interstitialIsShownOnceAnHour() {
		Headless game = new Headless();
		PreferencesManager preferencesManager = new PreferencesManager();
		InterstitialDisplayer displayer = new InterstitialDisplayer(preferencesManager, game);
		displayer.showInterstitial();
		// The second call falls within the same hour, so only one interstitial is recorded.
		displayer.showInterstitial();
		assertEquals(Arrays.asList("interstitial"), game.calls);

		// Moving the stored time 61 minutes back puts the last showing past the hour, so the next
		// call shows again.
		Gdx.app.getPreferences("preferences").putLong("interstitial_date", System.currentTimeMillis() - 61 * 60 * 1000L);
		displayer.showInterstitial();
		assertEquals(Arrays.asList("interstitial", "interstitial"), game.calls);
	}
}
