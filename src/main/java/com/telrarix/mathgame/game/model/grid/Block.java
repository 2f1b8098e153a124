/*
 * A tile on the grid with its text content, the field that holds it, drag and move data, and a
 * per-direction equation result.
 */
package com.telrarix.mathgame.game.model.grid;

import com.telrarix.mathgame.game.model.ProperEquation;

public class Block {
	public Field field;
	public String content;
	public boolean isOperator;
	public boolean isNumber;
	
	// TMP VARIABLES
	public float x, y;
	public boolean dragged;

	// MOVING
	public boolean moving;
	public Field movingFromField;
	public int originCol, originRow;
	public int destinationCol, destinationRow;
	
	// VALIDITY
	public ProperEquation properHorizontaly;
	/**
	 * Both results are reset by EquationsChecker.check and read by SolvedChecker.
	 */
	public ProperEquation properVertically;
}
