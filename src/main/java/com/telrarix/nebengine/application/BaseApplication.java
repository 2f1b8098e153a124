package com.telrarix.nebengine.application;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;
import com.telrarix.mathgame.application.State;

/**
 * Holds the stack of states; only the top one is updated, drawn and given input. A state gets
 * the input that its screen's processors, added on activation, leave.
 */
public abstract class BaseApplication implements ApplicationListener {
	private final Array<State> states = new Array<>();
	private final InputMultiplexer inputMultiplexer = new InputMultiplexer() {
		@Override
		public boolean keyDown(int keycode) {
			// A desktop has no BACK key; Escape stands for it.
			return super.keyDown(keycode == Input.Keys.ESCAPE ? Input.Keys.BACK : keycode);
		}
	};

	private int clampedFrames;
	private float maxDelta;

	@Override
	public void create() {
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	public void pushState(State state) {
		states.add(state);
		state.initializeState();
		activateTopState();
	}

	/**
	 * Popping the last state ends the program.
	 */
	public void popState() {
		states.pop();
		if (states.size == 0) {
			inputMultiplexer.clear();
			Gdx.app.exit();
		} else {
			activateTopState();
		}
	}

	private void activateTopState() {
		State state = states.peek();
		inputMultiplexer.clear();
		state.activateState();
		inputMultiplexer.addProcessor(state);
	}

	public void addInputProcessor(InputProcessor processor) {
		inputMultiplexer.addProcessor(processor);
	}

	/**
	 * For the next frames no frame counts as longer than 1/fps s.
	 */
	public void clampFpsForNextFrames(int frames, int fps) {
		clampedFrames = frames;
		maxDelta = 1f / fps;
	}

	public void enableContinousRendering() {
		Gdx.graphics.setContinuousRendering(true);
	}

	@Override
	public void render() {
		if (states.size == 0) return;
		float delta = Gdx.graphics.getDeltaTime();
		if (clampedFrames > 0) {
			clampedFrames--;
			delta = Math.min(delta, maxDelta);
		}
		states.peek().update(delta);
		if (states.size > 0) states.peek().renderState(delta);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		if (states.size > 0) states.peek().pauseState();
	}

	@Override
	public void resume() {
		if (states.size > 0) states.peek().resumeState();
	}

	@Override
	public void dispose() {
	}
}
