/*
 * One grid cell: its position, whether it belongs to the equation layout, the block it holds, and
 * the direction flags EquationsMarker sets.
 */
package com.telrarix.mathgame.game.model.grid;

public class Field {
	public final int col, row;
	public boolean onEquation;
	/**
	 * Null when the cell is empty.
	 */
	public Block block;
	public boolean lockedBlock;
	
	public boolean horizontalEquation;
	public boolean verticalEquation;
	
	public boolean horizontalEquationStart;
	public boolean horizontalEquationEnd;
	
	public boolean verticalEquationStart;
	public boolean verticalEquationEnd;
	
	public Field(boolean onEquation, int col, int row) {
		this.onEquation = onEquation;
		this.col = col;
		this.row = row;
	}
}
