/*
 * Tests the fixed-step controller and the state stack. A state change started by a menu click
 * slides over several frames before the new state is on top, while pushState and popState switch
 * at once.
 */
package com.telrarix.nebengine;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telrarix.mathgame.Headless;
import com.telrarix.mathgame.application.State;
import com.telrarix.mathgame.menu.ContactMenuState;
import com.telrarix.mathgame.menu.MainMenuState;
import com.telrarix.nebengine.controller.FixedDeltaController;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EngineTest {
	/**
	 * Counts steps and fails if any step gets a delta other than 1/60 second.
	 */
	static class Steps extends FixedDeltaController {
		int steps;

		@Override
		protected void step(float delta) {
			assertEquals(1 / 60f, delta);
			steps++;
		}
	}

	@Test
	void fixedStepsCarryLeftOverTimeOnlyWhenBugFixed() {
		Steps fixed = new Steps();
		fixed.setBugFixed(true);
		// 0.045 s holds two whole steps of about 0.0167 s and leaves about 0.0117 s; adding 0.01 s
		// gives about 0.0217 s, enough for a third step.
		fixed.update(0.045f);
		assertEquals(2, fixed.steps);
		fixed.update(0.01f);
		assertEquals(3, fixed.steps);

		Steps dropping = new Steps();
		// With the default setting the remainder is dropped, and 0.01 s alone is less than one
		// step, so the count stays at 2.
		dropping.update(0.045f);
		dropping.update(0.01f);
		assertEquals(2, dropping.steps);
	}

	@Test
	void statesSlideThenPushAndPopAndTheLastPopExits() {
		Headless game = new Headless().start();
		State menu = game.top();
		Image logo = game.actors(Image.class).get(0);
		assertEquals(570, logo.getY());

		game.click("Contact");
		assertTrue(menu.isChangingState());
		// Twenty frames do not finish the slide, so the menu is still on top.
		game.frames(20);
		assertSame(menu, game.top());
		game.slide();
		assertInstanceOf(ContactMenuState.class, game.top());
		assertFalse(menu.isChangingState());

		game.key(Input.Keys.BACK);
		game.frames(20);
		assertInstanceOf(ContactMenuState.class, game.top());
		game.slide();
		assertSame(menu, game.top());
		// After the return slide, the button table and the logo are back at their starting
		// positions.
		assertEquals(0, game.button("Play").getParent().getX());
		assertEquals(570, logo.getY());
		assertEquals(0, logo.getX());

		ContactMenuState contact = new ContactMenuState(game.application);
		menu.pushState(contact);
		assertSame(contact, game.top());
		contact.popState();
		assertSame(menu, game.top());

		assertFalse(game.exited);
		// Exit ends the game, which the test sees through the exited flag.
		game.click("Exit");
		assertTrue(game.exited);
	}
}
