/*
 * Tests the equation rules on grids built from text. game() parses the rows and runs
 * EquationsMarker, which flags where equations start and end. EquationsGetter reads each complete
 * equation with its sides split at "=", EquationsChecker marks each block TRUE, FALSE or NONE per
 * direction, and SolvedChecker combines the marks.
 */
package com.telrarix.mathgame.game.logic;

import com.telrarix.mathgame.game.model.Equation;
import com.telrarix.mathgame.game.model.Game;
import com.telrarix.mathgame.game.model.ProperEquation;
import com.telrarix.mathgame.game.model.grid.Block;
import com.telrarix.mathgame.game.model.grid.Field;
import com.telrarix.mathgame.game.model.grid.Grid;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RulesTest {
	/**
	 * Rows from the top; "." is off the equations, "_" an empty equation field, "#x" a block off
	 * the equations, anything else a block on one.
	 */
	private static Game game(String... rows) {
		Game game = new Game();
		// The width comes from the first row, so every row must have as many space-separated
		// cells.
		int width = rows[0].split(" ").length;
		game.createGrid(width, rows.length);
		for (int r = 0; r < rows.length; r++) {
			String[] cells = rows[r].split(" ");
			for (int col = 0; col < width; col++) {
				// Grid row 0 is the bottom, so text row r goes to grid row rows.length - 1 - r; of
				// 5 rows, the top text row becomes row 4.
				Field field = game.getGrid().getField(col, rows.length - 1 - r);
				String cell = cells[col];
				// A "#" cell holds a block on a field that is not part of any equation.
				field.onEquation = !cell.equals(".") && !cell.startsWith("#");
				if (!cell.equals(".") && !cell.equals("_")) {
					field.block = new Block();
					field.block.content = cell.replace("#", "");
					field.block.field = field;
				}
			}
		}
		// Marking runs once every field is set, and it rejects layouts it cannot mark.
		new EquationsMarker().mark(game.getGrid());
		return game;
	}

	/**
	 * A horizontal "3 + 2 = result" on row 2 crosses a vertical "1 + 2 = 3" at the shared "2" in
	 * column 2.
	 */
	private static Game crossing(String result) {
		return game(
				". . 1 . .",
				". . + . .",
				"3 + 2 = " + result,
				". . = . .",
				". . 3 . .");
	}

	@Test
	void markerFindsStartsAndEndsAcrossAndDownAndRejectsALoneField() {
		Grid grid = crossing("5").getGrid();
		Field left = grid.getField(0, 2);
		Field right = grid.getField(4, 2);
		Field top = grid.getField(2, 4);
		Field bottom = grid.getField(2, 0);
		Field middle = grid.getField(2, 2);
		assertTrue(left.horizontalEquationStart && !left.horizontalEquationEnd && !left.verticalEquation);
		assertTrue(right.horizontalEquationEnd && !right.horizontalEquationStart);
		assertTrue(top.verticalEquationStart && !top.verticalEquationEnd && !top.horizontalEquation);
		assertTrue(bottom.verticalEquationEnd && !bottom.verticalEquationStart);
		assertTrue(middle.horizontalEquation && middle.verticalEquation);
		assertFalse(middle.horizontalEquationStart || middle.horizontalEquationEnd || middle.verticalEquationStart || middle.verticalEquationEnd);

		// A lone equation field with no neighbour on the equations makes the marker throw.
		assertThrows(RuntimeException.class, () -> game("1 . .", ". . ."));
	}

	@Test
	void getterSplitsSidesAtEqualsReadingDownFromTheTopAndSkipsGaps() {
		Game game = crossing("5");
		List<Equation> equations = new EquationsGetter(game).get();
		assertEquals(2, equations.size());
		for (Equation equation : equations) {
			assertEquals(5, equation.blocks.size());
			// The vertical equation reads from the top down, so its sides are "1+2" and "3".
			List<String> expected = equation.direction == Equation.Direction.HORIZONTAL ? Arrays.asList("3+2", "5") : Arrays.asList("1+2", "3");
			assertEquals(expected, equation.sides);
		}

		// Removing the horizontal result leaves a gap, and the getter then skips that equation.
		game.getGrid().getField(4, 2).block = null;
		equations = new EquationsGetter(game).get();
		assertEquals(1, equations.size());
		assertEquals(Equation.Direction.VERTICAL, equations.get(0).direction);
	}

	@Test
	void checkerMarksEachDirectionOfACrossingTrueFalseOrNone() {
		// With 6, "3+2=6" is false across but "1+2=3" is true down, so the shared block carries
		// both marks. The top block lies in no horizontal equation, so it gets NONE across.
		Game game = crossing("6");
		Grid grid = game.getGrid();
		Block middle = grid.getField(2, 2).block;
		new EquationsChecker(game).check();
		assertEquals(ProperEquation.FALSE, middle.properHorizontaly);
		assertEquals(ProperEquation.TRUE, middle.properVertically);
		assertEquals(ProperEquation.TRUE, grid.getField(2, 4).block.properVertically);
		assertEquals(ProperEquation.NONE, grid.getField(2, 4).block.properHorizontaly);

		// Without the bottom "3", the vertical equation is incomplete, so its marks become NONE
		// while the horizontal ones stay FALSE.
		grid.getField(2, 0).block = null;
		new EquationsChecker(game).check();
		assertEquals(ProperEquation.NONE, middle.properVertically);
		assertEquals(ProperEquation.FALSE, middle.properHorizontaly);
	}

	@Test
	void solvedNeedsEveryBlockOnTrueEquations() {
		Game game = crossing("5");
		new EquationsChecker(game).check();
		assertTrue(new SolvedChecker(game).isSolved());

		// A block off the equations, a second "=" or a false equation each keep the grid from
		// counting as solved.
		assertFalse(solved(game("5 * 2 = 10", "#1 . . . .")));
		assertTrue(solved(game("5 * 2 = 10", ". . . . .")));
		assertFalse(solved(game("2 = 2 = 2", ". . . . .")));
		assertFalse(solved(game("9 - 2 = 6", ". . . . .")));
	}

	private static boolean solved(Game game) {
		new EquationsChecker(game).check();
		return new SolvedChecker(game).isSolved();
	}
}
