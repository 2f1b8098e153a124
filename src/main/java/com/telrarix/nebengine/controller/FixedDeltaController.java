package com.telrarix.nebengine.controller;

/**
 * Turns frame times into steps of 1/60 s.
 */
public abstract class FixedDeltaController {
	private static final float STEP = 1f / 60f;

	private float accumulated;
	private boolean bugFixed;

	/**
	 * With true, the time left over from a frame carries to the next one; with false it is dropped.
	 */
	public void setBugFixed(boolean bugFixed) {
		this.bugFixed = bugFixed;
	}

	public void update(float delta) {
		accumulated += delta;
		while (accumulated >= STEP) {
			step(STEP);
			accumulated -= STEP;
		}
		if (!bugFixed) accumulated = 0;
	}

	protected abstract void step(float delta);
}
