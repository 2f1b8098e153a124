/*
 * Reads the equations currently laid out on the grid as text. For each field flagged as a
 * horizontal or vertical start, it walks right or down through the following equation fields. It
 * concatenates the block contents, cuts a new side at each "=" block, and collects the result as
 * an Equation. Every walk reuses one StringBuilder and one list.
 */
package com.telrarix.mathgame.game.logic;

import com.telrarix.mathgame.game.model.Equation;
import com.telrarix.mathgame.game.model.Equation.Direction;
import com.telrarix.mathgame.game.model.Game;
import com.telrarix.mathgame.game.model.grid.Field;

import java.util.ArrayList;

public class EquationsGetter {
	private final Game game;
	private final StringBuilder builder;
	private final ArrayList<Equation> equations;
	
	public EquationsGetter(final Game game) {
		this.game = game;
		this.builder = new StringBuilder();
		this.equations = new ArrayList<>();
	}
	
	/**
	 * Returns the same list instance on every call, cleared and refilled, so a caller that holds
	 * it across calls sees it change.
	 */
	public ArrayList<Equation> get() {
		equations.clear();
		
		addEquations();

		return equations;
	}
	
	private void addEquations() {
		final Field[] fields = game.grid.fields;
		
		for (int i = 0, l = fields.length; i < l; i++) {
			final Field field = fields[i];
			
			if (field.horizontalEquationStart) addHorizontalEquation(field);
			if (field.verticalEquationStart) addVerticalEquation(field);
		}
	}
	
	private void addHorizontalEquation(Field f) {
		final Equation eq = new Equation();
		eq.direction = Direction.HORIZONTAL;
		
		builder.setLength(0);
		
		// The loop also ends on a field with no block, before the add below. An equation with any
		// empty field, including its start, is therefore left out of the list.
		while (f.block != null) {
			eq.blocks.add(f.block);
			
			final String s = f.block.content;
			
			if (s.equals("=")) {
				eq.sides.add(builder.toString());
				builder.setLength(0);
			} else {
				builder.append(s);
			}
			
			f = game.grid.getRightField(f);
			
			// The run ends at the grid edge or at the first field not marked horizontal. The text
			// after the last "=" becomes the final side, so 1, +, 2, =, 3 gives sides 1+2 and 3.
			if (f == null || !f.horizontalEquation) {
				eq.sides.add(builder.toString());
				builder.setLength(0);
				equations.add(eq);
				break;
			}
		}
	}
	
	private void addVerticalEquation(Field f) {
		final Equation eq = new Equation();
		eq.direction = Direction.VERTICAL;
		
		builder.setLength(0);
		
		while (f.block != null) {
			eq.blocks.add(f.block);
			
			final String s = f.block.content;
			
			if (s.equals("=")) {
				eq.sides.add(builder.toString());
				builder.setLength(0);
			} else {
				builder.append(s);
			}
			
			// Bottom means the next lower row, matching EquationsMarker, which puts vertical
			// starts on the highest row of a run.
			f = game.grid.getBottomField(f);
			
			if (f == null || !f.verticalEquation) {
				eq.sides.add(builder.toString());
				builder.setLength(0);
				equations.add(eq);
				break;
			}
		}
	}
}
