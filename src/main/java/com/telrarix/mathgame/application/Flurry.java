package com.telrarix.mathgame.application;

/**
 * The analytics service.
 */
public interface Flurry {
	void logEvent(String event, String... keyValuePairs);
}
