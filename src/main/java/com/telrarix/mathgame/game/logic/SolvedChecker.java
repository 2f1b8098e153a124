/*
 * Decides whether the puzzle is solved from the per-block flags that EquationsChecker.check sets,
 * so that check must run first. Every block must sit on an equation field, and each direction its
 * field takes part in must be TRUE.
 */
package com.telrarix.mathgame.game.logic;

import com.telrarix.mathgame.game.model.Game;
import com.telrarix.mathgame.game.model.ProperEquation;
import com.telrarix.mathgame.game.model.grid.Block;
import com.telrarix.mathgame.game.model.grid.Field;

public class SolvedChecker {
	private final Game game;
	private boolean solved;
	
	public SolvedChecker(final Game game) {
		this.game = game;
		solved = false;
	}
	
	/**
	 * Starts from true and lets checkBlocks clear it at the first failing block, so a grid with no
	 * blocks counts as solved.
	 */
	public boolean isSolved() {
		solved = true;
		
		checkBlocks();
		
		return solved;
	}
	
	private void checkBlocks() {
		final Field[] fields = game.grid.getFields();
		
		for (int i = 0, l = fields.length; i < l; i++) {
			Block block = fields[i].block;
			
			if (block != null && !checkBlock(block)) {
				solved = false;
				break;
			}
		}
	}
	
	private boolean checkBlock(final Block block) {
		final Field field = block.field;
		
		return field.onEquation &&
				(!field.horizontalEquation || block.properHorizontaly == ProperEquation.TRUE) &&
				(!field.verticalEquation || block.properVertically == ProperEquation.TRUE);
	}
}
