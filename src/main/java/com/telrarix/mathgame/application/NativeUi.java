package com.telrarix.mathgame.application;

/**
 * The platform's store and package services.
 */
public interface NativeUi {
	boolean isPackageInstalled(String packageName);

	void openGooglePlay(String packageName);

	void openGooglePlayMoreGames();
}
