/*
 * Flags announcing a block move or a solve, kept until they are marked processed.
 */
package com.telrarix.mathgame.game.model;

import com.telrarix.mathgame.game.model.grid.Block;

public class GameEvents {
	public boolean processedMovedBlock;
	public boolean justMovedBlock;
	public Block droppedBlock;
	
	public boolean processedSolved;
	public boolean justSolved;

	/**
	 * A just flag survives each clear until its processed flag was set. Both processed flags are
	 * then reset.
	 */
	public void clear() {
		if (processedSolved) justSolved = false;
		if (processedMovedBlock) justMovedBlock = false;
		
		processedMovedBlock = false;
		processedSolved = false;
	}
}
