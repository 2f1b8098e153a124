/*
 * Base for every screen, adding a timed change of screen to libGDX's InputAdapter. moveToNextState
 * or beginPopState sets a countdown. update() runs the subclass's updateState and then counts
 * down. When the countdown reaches zero it pushes the stored next state, or pops this one when
 * there is none. isChangingState() is true while the countdown runs.
 */
package com.telrarix.mathgame.application;

import com.badlogic.gdx.InputAdapter;
import com.telrarix.mathgame.assets.AssetManager;
import com.telrarix.nebengine.application.BaseApplication;

/**
 * One screen. moveToNextState and beginPopState start a slide of SLIDE_TIME seconds, and the push
 * or pop happens when it ends.
 */
public abstract class State extends InputAdapter {
	private static final float SLIDE_TIME = 0.5f;

	private final Application application;
	private State nextState;
	private float slideTimeLeft;

	public State(BaseApplication application) {
		// The cast throws ClassCastException unless the BaseApplication passed in is this game's
		// Application.
		this.application = (Application) application;
	}

	public Application getApplication() {
		return application;
	}

	public AssetManager getAssetManager() {
		return application.getAssetManager();
	}

	public abstract void initializeState();

	public abstract void activateState();

	public abstract void updateState(float delta);

	public abstract void renderState(float delta);

	public void pauseState() {
	}

	public void resumeState() {
	}

	public void update(float delta) {
		updateState(delta);
		if (slideTimeLeft > 0) {
			slideTimeLeft -= delta;
			// With a delta of 0.016 the slide ends on the 32nd frame: after 31 frames 0.5 - 0.496
			// = 0.004 is still above zero.
			if (slideTimeLeft <= 0) {
				if (nextState != null) {
					State state = nextState;
					// Cleared before the push, so a later countdown with no next state pops
					// instead of pushing the same state again.
					nextState = null;
					pushState(state);
				} else {
					popState();
				}
			}
		}
	}

	public void pushState(State state) {
		application.pushState(state);
	}

	public void moveToNextState(State state) {
		nextState = state;
		slideTimeLeft = SLIDE_TIME;
	}

	public void beginPopState() {
		nextState = null;
		slideTimeLeft = SLIDE_TIME;
	}

	public void popState() {
		application.popState();
	}

	public boolean isChangingState() {
		return slideTimeLeft > 0;
	}
}
