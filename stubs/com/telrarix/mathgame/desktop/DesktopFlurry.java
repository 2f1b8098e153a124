// Stand-in for the analytics service: events are logged, not sent.
package com.telrarix.mathgame.desktop;

import com.badlogic.gdx.Gdx;
import com.telrarix.mathgame.application.Flurry;

import java.util.Arrays;

public class DesktopFlurry implements Flurry {
	@Override
	public void logEvent(String event, String... keyValuePairs) {
		Gdx.app.log("Flurry", event + " " + Arrays.toString(keyValuePairs));
	}
}
