/*
 * Derives each equation field's directions and its start and end flags from which of its four
 * neighbours are also equation fields. A run of adjacent equation fields along a row or column
 * forms one equation, and a field touching both kinds gets both. Flags are only ever set here,
 * never cleared.
 */
package com.telrarix.mathgame.game.logic;

import com.telrarix.mathgame.game.model.grid.Field;
import com.telrarix.mathgame.game.model.grid.Grid;

public class EquationsMarker {
	public void mark(final Grid grid) {
		for (int i = 0, l = grid.fields.length; i < l; i++) {
			Field f = grid.fields[i];
			markField(grid, f);
		}
	}
	
	private void markField(final Grid grid, final Field field) {
		if (field.onEquation == false) return;
		
		final Field tf = grid.getTopField(field);
		final Field rf = grid.getRightField(field);
		final Field bf = grid.getBottomField(field);
		final Field lf = grid.getLeftField(field);
		
		final boolean te = tf != null && tf.onEquation;
		final boolean re = rf != null && rf.onEquation;
		final boolean be = bf != null && bf.onEquation;
		final boolean le = lf != null && lf.onEquation;
		
		// An equation field with no equation neighbour cannot belong to any equation, so the
		// layout is rejected.
		if (!(te || re || be || le)) throw new RuntimeException("Single equation field");
		
		// Vertical equation
		if (te || be) {
			field.verticalEquation = true;
			
			// Top is the higher row, so a vertical run starts at its highest row and ends at its
			// lowest.
			if (!te) field.verticalEquationStart = true;
			if (!be) field.verticalEquationEnd = true;
		}
		
		// Horizontal equation
		if (re || le) {
			field.horizontalEquation = true;
			
			if (!re) field.horizontalEquationEnd = true;
			if (!le) field.horizontalEquationStart = true;
		}
	}
}
