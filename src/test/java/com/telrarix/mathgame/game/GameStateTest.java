/*
 * Plays the first Beginner level through the headless runtime. openFirstLevel clicks through the
 * menu, pack and level screens, waiting out each slide, and the tests then drag blocks between
 * field centres taken from a GridLayout built for the same grid size. Between them the tests cover
 * locked blocks, wrong and right placements, saved progress and the step to level 2, hints and
 * reset, pause, the board sliding with the screen, arrow hit areas, and the hourly hint refill
 * read straight from the "preferences" file.
 */
package com.telrarix.mathgame.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.telrarix.mathgame.Headless;
import com.telrarix.mathgame.game.controller.CheckController;
import com.telrarix.mathgame.game.controller.HintController;
import com.telrarix.mathgame.game.model.Game;
import com.telrarix.mathgame.game.model.grid.Block;
import com.telrarix.mathgame.game.model.grid.Field;
import com.telrarix.mathgame.game.renderer.GridLayout;
import com.telrarix.mathgame.installer.InstallerState;
import com.telrarix.mathgame.level.LevelPack;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GameStateTest {
	/**
	 * Index 0 is the pack that openFirstLevel reaches through its "Beginner" button.
	 */
	private static final LevelPack BEGINNER = LevelPack.getLevelPacks()[0];
	/**
	 * One hour in milliseconds, the unit of System.currentTimeMillis and of the stored refill
	 * date.
	 */
	private static final long HOUR = 60 * 60 * 1000L;

	/**
	 * Each click is followed by a slide so that the next screen is on top before the next click.
	 */
	private static GameState openFirstLevel(Headless game) {
		game.click("Play");
		game.slide();
		game.click("Beginner");
		game.slide();
		game.click("1");
		game.slide();
		return (GameState) game.top();
	}

	/**
	 * Collects blocks in the order of getFields, which both tests then rely on for "first" and
	 * "last".
	 */
	private static List<Block> blocks(Game game) {
		List<Block> blocks = new ArrayList<>();
		for (Field field : game.getGrid().getFields()) {
			if (field.block != null) blocks.add(field.block);
		}
		return blocks;
	}

	private static boolean onDestination(Block block) {
		return block.field.col == block.destinationCol && block.field.row == block.destinationRow;
	}

	/**
	 * Drags from the block's current field centre to the target field's centre, both in world
	 * coordinates that Headless.drag turns into screen points.
	 */
	private static void drag(Headless game, GridLayout layout, Block block, int col, int row) {
		game.drag(layout.getFieldCenterX(block.field.col, block.field.row), layout.getFieldCenterY(block.field.col, block.field.row),
				layout.getFieldCenterX(col, row), layout.getFieldCenterY(col, row));
	}

	@Test
	void levelSolvedByDragAndDropIsSavedAndLeadsToTheNextLevel() {
		Headless game = new Headless().start();
		for (int level = 1; level <= 15; level++) {
			game.application.getProgressManager().setLevelSolved(LevelPack.getLevelPacks()[4], level);
		}
		Game model = openFirstLevel(game).getGame();
		// This assumes updateLayout depends only on the grid size, so a separate layout gives the
		// same centres the game uses.
		GridLayout layout = new GridLayout();
		layout.updateLayout(model.getGrid().width, model.getGrid().height);

		Block locked = null;
		for (Block block : blocks(model)) {
			if (block.field.lockedBlock) locked = block;
		}
		// A locked block must stay on its field even when dragged to another field.
		Field lockedField = locked.field;
		drag(game, layout, locked, 0, 0);
		assertSame(lockedField, locked.field);

		List<Block> unlocked = new ArrayList<>();
		for (Block block : blocks(model)) {
			if (!block.field.lockedBlock) unlocked.add(block);
		}
		// The last all-digit unlocked block is kept back, so the level cannot be solved before its
		// wrong-value case is tried.
		Block last = null;
		for (Block block : unlocked) {
			if (block.content.matches("\\d+")) last = block;
		}
		unlocked.remove(last);
		Block first = unlocked.get(0);
		// Dropping a block onto a field that is already taken sends it back to its origin.
		drag(game, layout, first, last.field.col, last.field.row);
		assertEquals(first.originCol, first.field.col);
		// One frame after each drop lets the game check the equations before the next drag.
		for (Block block : unlocked) {
			drag(game, layout, block, block.destinationCol, block.destinationRow);
			assertTrue(onDestination(block));
			game.frames(1);
		}
		// Some equation turned true along the way, but the level is still open because the
		// kept-back block is off its destination.
		assertTrue(game.played.contains("proper"));
		assertFalse(model.isStateSolved());

		String content = last.content;
		// A "9" prefix makes the number wrong; for example, "4" becomes "94".
		last.content = "9" + content;
		drag(game, layout, last, last.destinationCol, last.destinationRow);
		game.frames(1);
		assertEquals("wrong", game.played.get(game.played.size() - 1));
		assertFalse(model.isStateSolved());
		// The block goes back to its origin, gets its real value back and is placed again, and
		// this time it solves the level.
		drag(game, layout, last, last.originCol, last.originRow);
		last.content = content;
		drag(game, layout, last, last.destinationCol, last.destinationRow);
		game.frames(1);
		assertTrue(model.isStateSolved());
		assertTrue(game.played.contains("levelup"));
		assertTrue(game.application.getProgressManager().isLevelSolved(BEGINNER, 1));
		game.slide();

		// The level's end leads to an InstallerState; pressing "Later" on it goes on to level 2 of
		// the same pack, in play.
		assertInstanceOf(InstallerState.class, game.top());
		game.click("Later");
		GameState next = (GameState) game.top();
		assertEquals(2, next.getLevel());
		assertSame(BEGINNER, next.getLevelPack());
		assertTrue(next.getGame().isStatePlaying());
	}

	@Test
	void hintPlacesAFifthOfTheBlocksAndResetSendsTheUnlockedOnesHome() {
		Headless game = new Headless().start();
		Game model = openFirstLevel(game).getGame();
		List<Block> blocks = blocks(model);
		int lockedBefore = 0;
		for (Block block : blocks) if (block.field.lockedBlock) lockedBefore++;
		// The label holds the count of hints left, five at the start.
		assertEquals("Hint (5)", game.button("Hint").getText().toString());

		game.click("Hint");
		assertTrue(model.isStateMoving());
		assertEquals("Hint (4)", game.button("Hint").getText().toString());
		// The event lists hints left, total used and the level as key/value pairs.
		assertEquals("event Hint [left, 4, total_used, 1, level, 1_levelpack / 1]", game.calls.get(game.calls.size() - 1));
		// 70 frames let the hint's block moves finish.
		game.frames(70);
		assertTrue(model.isStatePlaying());
		int locked = 0;
		for (Block block : blocks) {
			if (block.field.lockedBlock) {
				assertTrue(onDestination(block));
				locked++;
			} else {
				assertEquals(block.originCol, block.field.col);
				assertEquals(block.originRow, block.field.row);
			}
		}
		// Hinted blocks become locked on their destinations, ceil(blocks / 5) of them; for
		// example, 12 blocks give ceil(2.4) = 3 more locked ones.
		assertEquals(lockedBefore + (int) Math.ceil(blocks.size() / 5f), locked);

		GridLayout layout = new GridLayout();
		layout.updateLayout(model.getGrid().width, model.getGrid().height);
		// Only one unlocked block is moved, so Reset has something to send home.
		for (Block block : blocks) {
			if (!block.field.lockedBlock) {
				drag(game, layout, block, block.destinationCol, block.destinationRow);
				assertTrue(onDestination(block));
				break;
			}
		}
		game.frames(1);
		game.click("Reset");
		game.frames(70);
		assertTrue(model.isStatePlaying());
		for (Block block : blocks) {
			// After Reset, locked blocks stay put and unlocked ones are back on their origins.
			// Each field's block points back to the same block, so the two-way link survives.
			assertTrue(block.field.lockedBlock ? onDestination(block) : block.field.col == block.originCol && block.field.row == block.originRow);
			assertSame(block, block.field.block);
		}
	}

	@Test
	void pauseKeepsTheLevelStill() {
		Headless game = new Headless().start();
		Game model = openFirstLevel(game).getGame();
		game.click("Hint");
		// After 10 frames of a hint move, the progress is between its start and its end.
		game.frames(10);
		float progress = model.getStateProgress().get();

		game.application.pause();
		assertTrue(model.isStatePaused());
		// 60 paused frames, a full second, must leave the progress exactly where it was.
		game.frames(60);
		assertEquals(progress, model.getStateProgress().get());

		game.application.resume();
		assertTrue(model.isStateMoving());
		game.frames(70);
		assertTrue(model.isStatePlaying());
	}

	@Test
	void boardSlidesOutWithTheScreen() {
		Headless game = new Headless().start();
		openFirstLevel(game);
		// BACK starts the level screen's slide-out; 10 frames later it is under way.
		game.key(Input.Keys.BACK);
		game.frames(10);
		// Clearing first keeps only the matrices of the next single frame.
		game.matrices.clear();
		game.frames(1);
		float x = game.stage().getRoot().getX();
		assertTrue(x > 0);
		// Element 12 is the x translation of a column-major matrix. For a 480 px wide screen,
		// stage x maps to x * 2 / 480 - 1 in clip space; for example, x = 48 gives -0.8. This
		// shows the board is drawn with the root's offset.
		assertEquals(x * 2 / 480 - 1, game.matrices.get(0)[12], 1e-4f);
	}

	@Test
	void arrowsStandJustOutsideTheGrid() {
		GridLayout layout = new GridLayout();
		layout.updateLayout(5, 5);
		// On a 5 by 5 grid, (5, 390) and (200, 155) hit an arrow, while swapping either coordinate
		// misses.
		assertTrue(layout.clickedOnArrow(5, 390));
		assertTrue(layout.clickedOnArrow(200, 155));
		assertFalse(layout.clickedOnArrow(200, 390));
		assertFalse(layout.clickedOnArrow(5, 155));
	}

	@Test
	void hintsRefillOneAnHourWithoutRestartingTheHourWithinIt() {
		Headless game = new Headless().start();
		GameState state = openFirstLevel(game);
		// The controller is built directly on the open level's state, apart from the one the
		// screen uses.
		HintController hints = new HintController(state, new CheckController(state.getGame()));
		Preferences preferences = Gdx.app.getPreferences("preferences");

		// With no stored data, a refill gives the full 5 and writes a refill date.
		preferences.clear();
		hints.refillHints();
		assertEquals(5, hints.getAvailableHints());
		assertTrue(preferences.contains("hint_refill_date"));

		// Half an hour after the last refill, nothing is added and the date is left alone, so the
		// hour keeps running.
		long halfAnHourAgo = System.currentTimeMillis() - HOUR / 2;
		preferences.putInteger("available_hints", 1);
		preferences.putLong("hint_refill_date", halfAnHourAgo);
		hints.refillHints();
		assertEquals(1, hints.getAvailableHints());
		assertEquals(halfAnHourAgo, preferences.getLong("hint_refill_date"));

		// Three hours and a second later, 1 + 3 = 4 hints, and the date moves forward.
		preferences.putLong("hint_refill_date", System.currentTimeMillis() - 3 * HOUR - 1000);
		hints.refillHints();
		assertEquals(4, hints.getAvailableHints());
		assertTrue(preferences.getLong("hint_refill_date") > halfAnHourAgo);

		// A full stock stays at 5, but the date still moves forward.
		preferences.putInteger("available_hints", 5);
		preferences.putLong("hint_refill_date", System.currentTimeMillis() - 3 * HOUR - 1000);
		hints.refillHints();
		assertEquals(5, hints.getAvailableHints());
		assertTrue(preferences.getLong("hint_refill_date") > halfAnHourAgo);
	}
}
