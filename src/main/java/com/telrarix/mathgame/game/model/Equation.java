/*
 * Holds one equation read from the grid: its direction, its blocks in walk order including the "="
 * blocks, and its text split into sides at each "=".
 */
package com.telrarix.mathgame.game.model;

import com.telrarix.mathgame.game.model.grid.Block;

import java.util.ArrayList;

public class Equation {
	public static enum Direction {
		HORIZONTAL, VERTICAL
	}
	
	public Direction direction;
	public ArrayList<Block> blocks;
	public ArrayList<String> sides;
	
	public Equation() {
		blocks = new ArrayList<>();
		sides = new ArrayList<>();
	}
}
