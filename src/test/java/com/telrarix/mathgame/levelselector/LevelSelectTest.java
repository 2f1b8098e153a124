/*
 * Checks the pack and level lists against saved progress. Progress is written by one game, then a
 * second game started with fresh false reads it back as after a restart; the test then solves one
 * more level at runtime and walks back to the main menu.
 */
package com.telrarix.mathgame.levelselector;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.telrarix.mathgame.Headless;
import com.telrarix.mathgame.level.LevelPack;
import com.telrarix.mathgame.levelselector.actor.LevelButton;
import com.telrarix.mathgame.levelselector.actor.LevelPackButton;
import com.telrarix.mathgame.menu.MainMenuState;
import com.telrarix.mathgame.progress.ProgressManager;
import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LevelSelectTest {
	private static final LevelPack EASY = LevelPack.getLevelPacks()[1];

	@Test
	void packAndLevelListsShowSolvedLevelsAfterARestart() {
		// Started once so that the Gdx globals and a cleared preference store exist for the
		// ProgressManager.
		new Headless().start();
		ProgressManager progressManager = new ProgressManager();
		// Marks 59 Easy levels solved, 1 to 60 with 3 left out.
		for (int level = 1; level <= 60; level++) {
			if (level != 3) progressManager.setLevelSolved(EASY, level);
		}

		Headless game = new Headless(false).start();
		game.click("Play");
		game.slide();
		assertInstanceOf(LevelPackSelectState.class, game.top());
		// Opening the pack list shows one interstitial, and nothing else reaches the services.
		assertEquals(Collections.singletonList("interstitial"), game.calls);
		List<LevelPackButton> packs = game.actors(LevelPackButton.class);
		assertEquals(5, packs.size());
		// The label shows the pack name, three spaces, then solved / total.
		assertEquals("Beginner Pack   0 / 200", packs.get(0).getText().toString());
		assertEquals("Easy Pack   59 / 200", packs.get(1).getText().toString());

		game.click(packs.get(1));
		game.slide();
		assertInstanceOf(LevelSelectState.class, game.top());
		List<LevelButton> levels = game.actors(LevelButton.class);
		assertEquals(200, levels.size());
		// Level 1's style is the solved look; level 3 (index 2) differs, level 60 matches, and
		// level 61 differs.
		TextButton.TextButtonStyle solved = levels.get(0).getStyle();
		assertNotEquals(solved, levels.get(2).getStyle());
		assertEquals(solved, levels.get(59).getStyle());
		assertNotEquals(solved, levels.get(60).getStyle());
		assertEquals(0, game.actors(ScrollPane.class).get(0).getScrollY());

		// Solving level 3 while the game runs must show in the same pack button once the list is
		// back on top.
		game.application.getProgressManager().setLevelSolved(EASY, 3);
		game.key(Input.Keys.BACK);
		game.slide();
		assertEquals("Easy Pack   60 / 200", packs.get(1).getText().toString());
		game.click(packs.get(1));
		game.slide();
		// With levels 1 to 60 all solved, the level list opens scrolled away from the top.
		assertTrue(game.actors(ScrollPane.class).get(0).getScrollY() > 0);

		game.click("Back");
		game.slide();
		assertInstanceOf(LevelPackSelectState.class, game.top());
		game.click("Back");
		game.slide();
		assertInstanceOf(MainMenuState.class, game.top());
		// Walking back through both lists shows no further interstitial.
		assertEquals(Collections.singletonList("interstitial"), game.calls);
	}
}
