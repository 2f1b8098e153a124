/*
 * NONE means reset and not covered by any checked equation.
 */
package com.telrarix.mathgame.game.model;

public enum ProperEquation {
	TRUE, FALSE, NONE
}
