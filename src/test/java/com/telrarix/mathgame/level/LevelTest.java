/*
 * Checks level data: the last level of every pack must be unsolved as loaded and solved once each
 * block sits on its destination, repeated loading must not hold files open, and grid records must
 * survive a write and read.
 */
package com.telrarix.mathgame.level;

import com.telrarix.mathgame.Headless;
import com.telrarix.mathgame.game.controller.CheckController;
import com.telrarix.mathgame.game.model.Game;
import com.telrarix.mathgame.game.model.grid.Block;
import com.telrarix.mathgame.game.model.grid.Field;
import com.telrarix.mathgame.game.model.grid.Grid;
import com.sun.management.UnixOperatingSystemMXBean;
import org.junit.jupiter.api.Test;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LevelTest {
	@Test
	void everyPackHasLevelsThatAreSolvedOnlyWithBlocksOnTheirDestinations() {
		// Constructed only to set up the Gdx globals, such as file access; the game itself is not
		// started.
		new Headless();
		LevelLoader loader = new LevelLoader();
		for (LevelPack pack : LevelPack.getLevelPacks()) {
			// The pack's level count is passed as the level number, so the last level of each pack
			// is loaded.
			Level level = loader.load(pack, pack.getLevels());
			Game game = new Game();
			game.createGrid(level.getWidth(), level.getHeight());
			level.dataToGrid(game.getGrid());
			CheckController checkController = new CheckController(game);
			checkController.start();
			checkController.check();
			assertFalse(game.isStateSolved(), pack.getName());

			List<Block> blocks = new ArrayList<>();
			// Every field is emptied first, so no block lands on a field that still holds another
			// one.
			for (Field field : game.getGrid().getFields()) {
				if (field.block != null) blocks.add(field.block);
				field.block = null;
			}
			for (Block block : blocks) {
				block.field = game.getGrid().getField(block.destinationCol, block.destinationRow);
				block.field.block = block;
			}
			checkController.check();
			assertTrue(game.isStateSolved(), pack.getName());
		}
	}

	@Test
	void loadingLevelsLeavesNoFileOpen() {
		new Headless();
		// This cast works only on a Unix JVM.
		UnixOperatingSystemMXBean system = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long open = system.getOpenFileDescriptorCount();
		LevelLoader loader = new LevelLoader();
		for (int i = 0; i < 100; i++) {
			loader.load(LevelPack.getLevelPacks()[0], 1);
		}
		// The margin of 50 allows for files opened by other code; one descriptor left per load
		// would reach 100.
		assertTrue(system.getOpenFileDescriptorCount() < open + 50);
	}

	@Test
	void gridRecordsRoundTrip() {
		// Five columns and two rows: a locked "12", a free "+" bound for (4, 0), an empty equation
		// field, and a "/" with default destination.
		Grid grid = new Grid(5, 2);
		Field locked = grid.getField(1, 0);
		locked.onEquation = true;
		locked.lockedBlock = true;
		locked.block = new Block();
		locked.block.content = "12";
		locked.block.destinationCol = 1;
		Field free = grid.getField(3, 1);
		free.block = new Block();
		free.block.content = "+";
		free.block.destinationCol = 4;
		free.block.destinationRow = 0;
		grid.getField(4, 0).onEquation = true;
		grid.getField(0, 1).block = new Block();
		grid.getField(0, 1).block.content = "/";

		Level level = new Level(7, 5, 2);
		level.gridToData(grid);
		// Each field is written as 11 characters: 5 * 2 * 11 = 110.
		assertEquals(5 * 2 * 11, level.getGridData().length());
		Grid read = new Grid(5, 2);
		level.dataToGrid(read);

		for (Field field : read.getFields()) {
			Field original = grid.getField(field.col, field.row);
			assertEquals(original.onEquation, field.onEquation);
			assertEquals(original.lockedBlock, field.lockedBlock);
			assertEquals(original.block == null, field.block == null);
		}
		Block block = read.getField(3, 1).block;
		assertEquals("+", block.content);
		assertEquals(4, block.destinationCol);
		assertEquals(0, block.destinationRow);
		// The origin is taken from the field where the block was read.
		assertEquals(3, block.originCol);
		assertEquals(1, block.originRow);
		assertEquals(read.getField(3, 1), block.field);
		// "/" comes back flagged as an operator.
		assertTrue(read.getField(0, 1).block.isOperator);
		assertNotNull(read.getField(1, 0).block);
		assertEquals("12", read.getField(1, 0).block.content);
	}
}
