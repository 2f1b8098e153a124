/*
 * Decides, after a level, whether to push an InstallerState offering another game. A prompt needs
 * at least 15 solved levels, a per-install counter landing on a multiple of 5, and no prompt yet
 * in this Installer's session. It then picks the first showable game in a fixed order (FillGrid
 * first, LinkyDots last), marks the session as asked and pushes the prompt flagged as between
 * levels.
 */
package com.telrarix.mathgame.installer;

import com.telrarix.mathgame.application.Application;
import com.telrarix.mathgame.application.State;
import com.telrarix.mathgame.level.LevelPack;

public class BetweenLevelInstaller {

	private final State state;
	private final Application application;
	
	public BetweenLevelInstaller(State state) {
		
		this.state = state;
		application = state.getApplication();
	}

	public boolean askedForInstall() {

		boolean asked = false;
		
		// The counter check runs first and increments a stored count on every call once 15 levels
		// are solved, even when the session was already asked.
		if(enoughLevelsSolvedForInstaller() && !application.getInstaller().isAskedBetweenLevelsInThisSession()) {
			
			Installer.Game game;
			
			if (application.getInstaller().canShowButtonFillGrid()) {
				
				game = Installer.Game.FillGrid;
			} else if (application.getInstaller().canShowButtonOcusPuzzle()) {
				
				game = Installer.Game.OcusPuzzle;
			} else if (application.getInstaller().canShowButtonColorBlockPuzzle()) {
				
				game = Installer.Game.ColorBlockPuzzle;
			} else if (application.getInstaller().canShowButtonBlockConnect()) {
				
				game = Installer.Game.BlockConnect;
			} else if (application.getInstaller().canShowButtonColorNet()) {
				
				game = Installer.Game.ColorNet;
			} else if(application.getInstaller().canShowButtonLinkyDots()) {
				
				game = Installer.Game.LinkyDots;
			} else {
				
				// With no showable game the session flag stays unset, so a later call can still
				// prompt.
				return asked;
			}

			application.getInstaller().setAskedBetweenLevelsInThisSession(true);
			InstallerState installerState = new InstallerState(application, game);
			installerState.setBetweenLevels(true);
			state.pushState(installerState);

			asked = true;
		}
		
		return asked;
	}

	private boolean enoughLevelsSolvedForInstaller() {

		boolean enough = false;
		int levels = 15;

		if(application.getProgressManager().getSolvedLevels(LevelPack.getLevelPacks()) >= levels) {
			
			int n = application.getPreferencesManager().getLevelsSolvedForInstaller();
			application.getPreferencesManager().increaseLevelsSolvedForInstaller();
			
			// The count is read before it is increased, so stored values 0, 5, 10, … pass and 1 to
			// 4 do not: about one prompt every five calls.
			if(n % 5 == 0) {
				
				enough = true;
			}
		}
		
		return enough;
	}
}
