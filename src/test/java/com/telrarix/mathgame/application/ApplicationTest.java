/*
 * Starts a fresh game and checks that the first state is the main menu. button() finds each of the
 * five buttons by text prefix and throws AssertionError if one is missing.
 */
package com.telrarix.mathgame.application;

import com.telrarix.mathgame.Headless;
import com.telrarix.mathgame.menu.MainMenuState;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class ApplicationTest {
	@Test
	void startsAtTheMainMenu() {
		Headless game = new Headless().start();
		assertInstanceOf(MainMenuState.class, game.top());
		assertEquals("Play", game.button("Play").getText().toString());
		game.button("Checkers");
		game.button("More Games");
		game.button("Contact");
		game.button("Exit");
	}
}
