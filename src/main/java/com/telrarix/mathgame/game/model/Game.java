/*
 * Holds the state of one game: the grid, the level, the current play state with its Progress,
 * tutorial data and the GameEvents flags. Most members are plain accessors.
 */
package com.telrarix.mathgame.game.model;

import com.telrarix.mathgame.game.model.grid.Grid;
import com.telrarix.nebengine.math.Progress;

public class Game {
	public Grid grid;
	
	public int level;
	
	/**
	 * Null until setState is first called, so every isState check returns false before then.
	 */
	private State state;
	private final Progress stateProgress = new Progress();
	
	private boolean tutorial;
	public String tutorialMessage;
	
	public GameEvents events = new GameEvents();
	
	public static enum State {PAUSED, PLAYING, MOVING, SOLVED};
	
	/**
	 * Replaces the grid with a new width by height grid whose fields are all off-equation and hold
	 * no block.
	 */
	public void createGrid(int width, int height) {
		grid = new Grid(width, height);
	}
	
	public State getState() {
		return state;
	}
	
	public void setState(State state) {
		this.state = state;
	}
	
	public boolean isStatePaused() {
		return state == State.PAUSED;
	}
	
	public boolean isStatePlaying() {
		return state == State.PLAYING;
	}
	
	public boolean isStateSolved() {
		return state == State.SOLVED;
	}
	
	public boolean isStateMoving() {
		return state == State.MOVING;
	}
	
	public Grid getGrid() {
		return grid;
	}
	
	public void setGrid(Grid grid) {
		this.grid = grid;
	}
	
	public Progress getStateProgress() {
		return stateProgress;
	}
	
	public void setTutorial(boolean tutorial) {
		this.tutorial = tutorial;
	}
	
	public boolean isTutorial() {
		return tutorial;
	}
}
