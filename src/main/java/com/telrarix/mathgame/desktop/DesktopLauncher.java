/*
 * Starts the game on desktop in a fixed, non-resizable 480x800 window, the same size as the stage
 * viewports, and passes in desktop versions of the three platform services.
 */
package com.telrarix.mathgame.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.telrarix.mathgame.application.Application;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Math Game");
		config.setWindowedMode(480, 800);
		config.setResizable(false);
		new Lwjgl3Application(new Application(new DesktopNativeUi(), new DesktopFlurry(), new DesktopAdsManager()), config);
	}
}
