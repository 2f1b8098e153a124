/*
 * Runs the equation check and detects a solved puzzle. start marks the grid's equations once,
 * before play begins. check re-evaluates the equations and, when the puzzle is solved, switches
 * the game to SOLVED and raises justSolved. step calls check only on steps where a block has just
 * moved, and records that the move was processed.
 */
package com.telrarix.mathgame.game.controller;

import com.telrarix.mathgame.game.logic.EquationsChecker;
import com.telrarix.mathgame.game.logic.EquationsMarker;
import com.telrarix.mathgame.game.logic.SolvedChecker;
import com.telrarix.mathgame.game.model.Game;

public class CheckController {
    private final Game game;
    private final EquationsMarker marker;
    private final EquationsChecker checker;
    private final SolvedChecker solvedChecker;

    public CheckController(Game game) {
        this.game = game;
        marker = new EquationsMarker();
        checker = new EquationsChecker(game);
        solvedChecker = new SolvedChecker(game);
    }
    
    public void step() {
        if (game.events.justMovedBlock) {
            game.events.processedMovedBlock = true;
            check();
        }
    }

    public void start() {
        marker.mark(game.grid);
    }

    public void check() {
        checker.check();
        if (solvedChecker.isSolved()) {
            game.setState(Game.State.SOLVED);
            game.events.justSolved = true;
        }
    }
}
