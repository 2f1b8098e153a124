// Stand-in for the phone's store and package services on a desktop: no store game is installed
// here, and store pages are only logged.
package com.telrarix.mathgame.desktop;

import com.badlogic.gdx.Gdx;
import com.telrarix.mathgame.application.NativeUi;

public class DesktopNativeUi implements NativeUi {
	@Override
	public boolean isPackageInstalled(String packageName) {
		return false;
	}

	@Override
	public void openGooglePlay(String packageName) {
		Gdx.app.log("NativeUi", "store page of " + packageName);
	}

	@Override
	public void openGooglePlayMoreGames() {
		Gdx.app.log("NativeUi", "store page of more games");
	}
}
