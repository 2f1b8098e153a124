/*
 * Marks every block with whether each equation running through it holds. check first resets both
 * per-direction flags of all blocks on the grid to NONE. It then asks EquationsGetter for the
 * current equations and, for each one, sets the matching flag on all its blocks to TRUE or FALSE.
 * SolvedChecker later reads these flags.
 */
package com.telrarix.mathgame.game.logic;

import com.telrarix.mathgame.game.model.Equation;
import com.telrarix.mathgame.game.model.Equation.Direction;
import com.telrarix.mathgame.game.model.Game;
import com.telrarix.mathgame.game.model.ProperEquation;
import com.telrarix.mathgame.game.model.grid.Block;
import com.telrarix.mathgame.game.model.grid.Field;
import com.udojava.evalex.Expression;

import java.math.BigDecimal;

public class EquationsChecker {
	private final Game game;
	private final EquationsGetter equationsGetter;
	
	public EquationsChecker(final Game game) {
		this.game = game;
		this.equationsGetter = new EquationsGetter(game);
	}
	
	/**
	 * Resetting first matters: a block that is in no collected equation keeps NONE instead of a
	 * stale TRUE or FALSE from an earlier check.
	 */
	public void check() {
		unsetAll();
		checkEquations();
	}
	
	private void unsetAll() {
		final Field[] fields = game.grid.getFields();
		
		for (int i = 0, l = fields.length; i < l; i++) {
			Block block = fields[i].block;
			
			if (block != null) {
				block.properHorizontaly = ProperEquation.NONE;
				block.properVertically = ProperEquation.NONE;
			}
		}
	}
	
	private void checkEquations() {
		for (Equation equation : equationsGetter.get()) {
			checkEquation(equation);
		}
	}
	
	private void checkEquation(final Equation equation) {
		final boolean proper = isEquationProper(equation);
		
		for (int i = 0; i < equation.blocks.size(); i++) {
			Block block = equation.blocks.get(i);
			
			// A block where a row equation and a column equation cross gets one flag from each, so
			// the two results never overwrite each other.
			if (equation.direction == Direction.HORIZONTAL) block.properHorizontaly = proper ? ProperEquation.TRUE : ProperEquation.FALSE;
			if (equation.direction == Direction.VERTICAL) block.properVertically = proper ? ProperEquation.TRUE : ProperEquation.FALSE;
		}
	}
	
	/**
	 * Holds only with exactly two non-empty sides whose EvalEx values are equal. For 2+3=5, the
	 * sides 2+3 and 5 both give 5. For 2+3=5=5, =5 or an unparsable side, it returns false.
	 */
	private boolean isEquationProper(final Equation equation) {
		if (equation.sides.size() != 2) return false;
		
		final String first = equation.sides.get(0);
		
		if (first.length() == 0) return false;
		
		final BigDecimal result;
		
		try {
			result = new Expression(first).eval();
		} catch (Exception e) {
			return false;
		}
		
		for (int i = 0; i < equation.sides.size(); i++) {
			String current = equation.sides.get(i);
			
			if (current.length() == 0) return false;
			
			BigDecimal currentResult;
			
			try {
				currentResult = new Expression(current).eval();
			} catch (Exception e) {
				return false;
			}
			
			// BigDecimal.equals compares scale as well as value.
			if (!currentResult.equals(result)) return false;
		}
		
		return true;
	}
}
