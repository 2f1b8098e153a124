/*
 * Builds a headless libGDX runtime that tests drive one render at a time, and stands in for the
 * game's native UI, analytics and ads services by recording each request as a string in calls. The
 * constructor must run before anything reads Gdx, because it replaces the GL, graphics, input and
 * audio globals. start then builds the game's Application on this object and renders one frame.
 * After that the helpers send touches and keys straight into the InputMultiplexer the game
 * installs, and they read the current state and stage back out of it.
 */
package com.telrarix.mathgame;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.telrarix.mathgame.application.AdsManager;
import com.telrarix.mathgame.application.Application;
import com.telrarix.mathgame.application.Flurry;
import com.telrarix.mathgame.application.NativeUi;
import com.telrarix.mathgame.application.State;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the game on the headless backend, frame by frame on the test's thread, with a GL whose
 * shaders compile and whose matrices are kept, a 480x800 screen, sounds that record their plays,
 * and platform services that record what they are asked.
 */
public class Headless implements NativeUi, Flurry, AdsManager {
	/**
	 * Requests to the three services in call order, as "store " plus the package, "more games",
	 * "ads show", "ads hide", "interstitial", or "event " plus the name and Arrays.toString of its
	 * key/value pairs.
	 */
	public final List<String> calls = new ArrayList<>();
	/**
	 * File names without extension of every sound played, in order, added by the mock sound's
	 * play.
	 */
	public final List<String> played = new ArrayList<>();
	/**
	 * Package names that isPackageInstalled reports as present; tests fill it as they need.
	 */
	public final Set<String> installed = new HashSet<>();
	/**
	 * Copies of each float[] passed as the fourth GL argument, such as the value array of
	 * glUniformMatrix4fv. They are cloned so that later writes by the caller leave the recorded
	 * copy unchanged.
	 */
	public final List<float[]> matrices = new ArrayList<>();
	/**
	 * Set when the game calls Gdx.app.exit, which here records the call instead of stopping
	 * anything.
	 */
	public boolean exited;
	public Application application;
	/**
	 * Whatever the game gives Gdx.input.setInputProcessor; BaseApplication.create puts its
	 * InputMultiplexer here.
	 */
	private InputProcessor input;

	public Headless() {
		this(true);
	}

	/**
	 * With fresh false, the preferences of an earlier run are kept, as in a restart.
	 */
	public Headless(boolean fresh) {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate keeps the backend's own loop from rendering, so frames come only from
		// frames(), on the test's thread.
		config.updatesPerSecond = -1;
		// Preferences live as files under this directory and outlast one Headless, which is what
		// lets Headless(false) see an earlier instance's progress.
		config.preferencesDirectory = ".prefs-mathgame-test/";
		// The backend gets an empty listener; the game's Application is driven separately by start
		// and frames.
		new HeadlessApplication(new ApplicationAdapter() {}, config) {
			@Override
			public void exit() {
				exited = true;
			}
		};
		// Every GL call goes to this handler and returns a default. glCreate* methods return 1 so
		// that shaders and programs get a nonzero handle.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
			// For glGetShaderiv and glGetProgramiv, a compile or link status query writes 1 so
			// that shader setup succeeds, and any other query writes 0.
			if (method.getName().matches("glGet(Shader|Program)iv")) {
				boolean status = args[1].equals(GL20.GL_COMPILE_STATUS) || args[1].equals(GL20.GL_LINK_STATUS);
				((IntBuffer) args[2]).put(0, status ? 1 : 0);
			}
			// args is null for a method without parameters, hence the check.
			if (args != null && args.length > 3 && args[3] instanceof float[]) matrices.add(((float[]) args[3]).clone());
			Class<?> type = method.getReturnType();
			// Void and object-returning calls get null.
			return type == int.class ? (method.getName().startsWith("glCreate") ? 1 : 0) : type == boolean.class ? false : type == float.class ? 0f : null;
		});
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 480;
			}

			@Override
			public int getHeight() {
				return 800;
			}

			@Override
			public float getDeltaTime() {
				// A fixed delta makes 60 frames exactly one second of game time.
				return 1 / 60f;
			}
		};
		Gdx.input = new MockInput() {
			@Override
			public void setInputProcessor(InputProcessor processor) {
				// The processor is kept, not connected to any real device; all input comes from
				// the helpers below.
				input = processor;
			}
		};
		Gdx.audio = new MockAudio() {
			@Override
			public Sound newSound(final FileHandle file) {
				return new MockSound() {
					@Override
					public long play() {
						// Records a name such as "proper" for each play; nothing is heard.
						played.add(file.nameWithoutExtension());
						return 0;
					}
				};
			}
		};
		// Both preference files are cleared and flushed, so the files on disk are emptied too and
		// each test starts with no progress and no hint data.
		if (fresh) {
			Gdx.app.getPreferences("preferences").clear();
			Gdx.app.getPreferences("preferences").flush();
			Gdx.app.getPreferences("progress").clear();
			Gdx.app.getPreferences("progress").flush();
		}
	}

	public Headless start() {
		// The same object serves as all three platform services.
		application = new Application(this, this, this);
		application.create();
		// One frame gives the first state an update and a render before any test inspects it.
		frames(1);
		return this;
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) application.render();
	}

	/**
	 * Lets a screen's 0.5 s slide out and the next one's slide in end.
	 */
	public void slide() {
		// At 1/60 s a frame, 70 frames are about 1.17 s, more than the two 0.5 s slides together.
		frames(70);
	}

	private InputMultiplexer multiplexer() {
		// The cast holds because BaseApplication.create installs an InputMultiplexer.
		return (InputMultiplexer) input;
	}

	public State top() {
		// activateTopState adds the top state last, so the last processor is the current state.
		return (State) multiplexer().getProcessors().peek();
	}

	public Stage stage() {
		// This assumes the state adds its Stage as the first processor when it is activated.
		return (Stage) multiplexer().getProcessors().first();
	}

	/**
	 * Searches depth-first in child order, so get(0) is the first match in drawing order.
	 */
	public <T extends Actor> List<T> actors(Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(stage().getRoot(), type, found);
		return found;
	}

	private <T extends Actor> void collect(Group group, Class<T> type, List<T> found) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) found.add(type.cast(actor));
			if (actor instanceof Group) collect((Group) actor, type, found);
		}
	}

	public TextButton button(String text) {
		for (TextButton button : actors(TextButton.class)) {
			// This is a prefix match, so "Hint" finds "Hint (5)"; the first match found is
			// returned.
			if (button.getText().toString().startsWith(text)) return button;
		}
		throw new AssertionError("no button " + text);
	}

	public void click(Actor actor) {
		// Takes the actor's centre from its own coordinates to stage coordinates, then to screen
		// coordinates, and presses and releases it there without moving.
		Vector2 screen = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		touch((int) screen.x, (int) screen.y, (int) screen.x, (int) screen.y);
	}

	public void click(String text) {
		click(button(text));
	}

	/**
	 * Touches at one point of the world, drags to another and lets go.
	 */
	public void drag(float fromX, float fromY, float toX, float toY) {
		Vector2 from = stage().stageToScreenCoordinates(new Vector2(fromX, fromY));
		Vector2 to = stage().stageToScreenCoordinates(new Vector2(toX, toY));
		// The screen coordinates are truncated to ints, as touch events take.
		touch((int) from.x, (int) from.y, (int) to.x, (int) to.y);
	}

	/**
	 * The multiplexer offers each event to its processors in order until one handles it. Pointer 0
	 * and button 0 stand for a single finger.
	 */
	private void touch(int fromX, int fromY, int toX, int toY) {
		multiplexer().touchDown(fromX, fromY, 0, 0);
		multiplexer().touchDragged(toX, toY, 0);
		multiplexer().touchUp(toX, toY, 0, 0);
	}

	public void key(int keycode) {
		// keyDown goes through the multiplexer's override, so ESCAPE would arrive as BACK.
		multiplexer().keyDown(keycode);
		multiplexer().keyUp(keycode);
	}

	@Override
	public boolean isPackageInstalled(String packageName) {
		return installed.contains(packageName);
	}

	@Override
	public void openGooglePlay(String packageName) {
		calls.add("store " + packageName);
	}

	@Override
	public void openGooglePlayMoreGames() {
		calls.add("more games");
	}

	@Override
	public void logEvent(String event, String... keyValuePairs) {
		calls.add("event " + event + " " + Arrays.toString(keyValuePairs));
	}

	@Override
	public void show() {
		calls.add("ads show");
	}

	@Override
	public void hide() {
		calls.add("ads hide");
	}

	@Override
	public void showInterstitial() {
		calls.add("interstitial");
	}
}
