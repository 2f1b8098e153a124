/*
 * Drives the main menu in a headless game and checks three things: which game the promo button
 * offers, how each answer on the promo screen changes the stored asked flag, and which ad,
 * analytics and store calls are made, in order, as recorded in the game's calls list.
 */
package com.telrarix.mathgame.menu;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.telrarix.mathgame.Headless;
import com.telrarix.mathgame.installer.InstallerState;
import com.telrarix.mathgame.preferences.PreferencesManager;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MainMenuTest {
	private static final String FILL_GRID = "telrarix.checkers.draughts.dama";

	/**
	 * Collects each text button's label in the order the game lists them, so the assertions check
	 * order as well as content.
	 */
	private static List<String> buttons(Headless game) {
		List<String> texts = new ArrayList<>();
		for (TextButton button : game.actors(TextButton.class)) texts.add(button.getText().toString());
		return texts;
	}

	@Test
	void promoButtonOffersTheFirstGameNeitherInstalledNorAsked() {
		Headless game = new Headless();
		// With the fill-grid game installed and the ocus puzzle already asked, neither is offered,
		// so the promo slot shows "Unblock me"; the fill-grid flag still ends up set.
		game.installed.add(FILL_GRID);
		new PreferencesManager().rememberInstallerOcusPuzzleAsked();
		game.start();
		assertEquals(Arrays.asList("Play", "Unblock me", "More Games", "Contact", "Exit"), buttons(game));
		assertTrue(game.application.getPreferencesManager().isInstallerFillGridAsked());
	}

	@Test
	void promoScreenAnswersOpenTheStoreOrForgetTheAskedMark() {
		Headless game = new Headless().start();
		PreferencesManager preferences = game.application.getPreferencesManager();

		game.click("Checkers");
		game.slide();
		assertInstanceOf(InstallerState.class, game.top());
		// The flag is set as soon as the promo screen opens, before any answer is given.
		assertTrue(preferences.isInstallerFillGridAsked());
		game.click("Play !");
		assertInstanceOf(InstallerState.class, game.top());
		// After "Play !" the promo screen stays on top; only the pause and resume around the store
		// visit bring the menu back.
		game.application.pause();
		game.application.resume();
		assertInstanceOf(MainMenuState.class, game.top());
		assertTrue(preferences.isInstallerFillGridAsked());
		assertEquals(Arrays.asList("ads hide", "event installer_fillgrid [answer, yes]", "event installer_fillgrid_yes []",
				"store " + FILL_GRID, "ads show"), game.calls);

		// Cleared so that each round compares only the calls it caused.
		game.calls.clear();
		game.slide();
		game.click("Checkers");
		game.slide();
		// Later clears the flag so the game can be offered again, and makes no store call.
		game.click("Later");
		assertInstanceOf(MainMenuState.class, game.top());
		assertFalse(preferences.isInstallerFillGridAsked());
		assertEquals(Arrays.asList("ads hide", "event installer_fillgrid [answer, later]", "ads show"), game.calls);

		game.calls.clear();
		game.slide();
		game.click("Checkers");
		game.slide();
		// The back key is handled like Later, with the same flag and the same calls.
		game.key(Input.Keys.BACK);
		assertInstanceOf(MainMenuState.class, game.top());
		assertFalse(preferences.isInstallerFillGridAsked());
		assertEquals(Arrays.asList("ads hide", "event installer_fillgrid [answer, later]", "ads show"), game.calls);
	}

	@Test
	void moreGamesLogsAndOpensTheStore() {
		Headless game = new Headless().start();
		game.click("More Games");
		// The event is logged before the store page opens, and the menu stays on top.
		assertEquals(Arrays.asList("event menu_more_games []", "more games"), game.calls);
		assertInstanceOf(MainMenuState.class, game.top());
	}
}
