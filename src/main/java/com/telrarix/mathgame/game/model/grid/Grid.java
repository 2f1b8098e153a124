/*
 * A fixed width by height array of fields stored row by row, with neighbour lookups. Row 0 is the
 * bottom: the top neighbour is row plus one and the bottom neighbour is row minus one. Neighbour
 * methods return null past an edge, and the block variants also return null for an empty
 * neighbour.
 */
package com.telrarix.mathgame.game.model.grid;

import com.badlogic.gdx.math.Vector2;

import java.util.Arrays;

public class Grid {
	public final int width, height;
	public final Field[] fields;
	
	public Grid(int width, int height) {
		this.width = width;
		this.height = height;
		
		fields = new Field[width * height];
		
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// The index is row*width+col, so in a grid 3 wide, col 1 of row 2 lands at index
				// 7.
				fields[y * width + x] = new Field(false, x, y);
			}
		}
	}
	
	/**
	 * Nulls every slot, so getField returns null until fields are stored again.
	 */
	public void clear() {
		Arrays.fill(fields, null);
	}
	
	/**
	 * There is no bounds check here, so callers test isOutside first. In a grid 5 wide,
	 * getField(5, 0) returns col 0 of row 1.
	 */
	public Field getField(int col, int row) {
		return fields[width * row + col];
	}
	
	public Field getTopField(Field f) {
		return f.row < height - 1 ? getField(f.col, f.row + 1) : null;
	}
	
	public Field getRightField(Field f) {
		return f.col < width - 1 ? getField(f.col + 1, f.row) : null;
	}
	
	public Field getBottomField(Field f) {
		return f.row > 0 ? getField(f.col, f.row - 1) : null;
	}
	
	public Field getLeftField(Field f) {
		return f.col > 0 ? getField(f.col - 1, f.row) : null;
	}
	
	/**
	 * Casting truncates toward zero, so (2.7, 1.2) maps to col 2, row 1, and -0.5 maps to 0.
	 */
	public Field getField(Vector2 v) {
		return getField((int) v.x, (int) v.y);
	}
	
	public boolean isOutside(int col, int row) {
		return col < 0 || col > width - 1 || row < 0 || row > height - 1;
	}
	
	public boolean isOutside(Vector2 v) {
		return isOutside((int) v.x, (int) v.y);
	}
	
	public Field[] getFields() {
		return fields;
	}
	
	public Block getTopBlock(Field f) {
		Field ff = getTopField(f);
		
		return ff != null ? ff.block : null;
	}
	
	public Block getRightBlock(Field f) {
		Field ff = getRightField(f);
		
		return ff != null ? ff.block : null;
	}
	
	public Block getBottomBlock(Field f) {
		Field ff = getBottomField(f);
		
		return ff != null ? ff.block : null;
	}
	
	public Block getLeftBlock(Field f) {
		Field ff = getLeftField(f);
		
		return ff != null ? ff.block : null;
	}
}
