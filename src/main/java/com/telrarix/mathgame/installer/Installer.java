/*
 * Tracks, for each cross-promoted game, whether its package is installed (asked through the native
 * UI) and whether the user was already asked (kept in preferences). canShowButton* combines both
 * checks: not installed and not yet asked. askedForInstall records the asked state per game,
 * askLater calls the game's forget*Date preference method, and check marks games already installed
 * as asked. The between-levels session flag lives only in this object, not in preferences.
 */
package com.telrarix.mathgame.installer;

import com.telrarix.mathgame.application.Application;

public class Installer {

	private final Application app;

	private boolean askForInstall;
	private Game gameToInstall;
	/**
	 * Held in memory only, so it resets with a new Installer instance; BetweenLevelInstaller sets
	 * it to allow one between-levels prompt per instance.
	 */
	private boolean askedBetweenLevelsInThisSession;
	
	/**
	 * Declaration order is not the priority BetweenLevelInstaller uses, which tries FillGrid first
	 * and LinkyDots last.
	 */
	public enum Game {
		LinkyDots, ColorNet, BlockConnect, ColorBlockPuzzle, OcusPuzzle, FillGrid
	}
	
	public Installer(Application application) {
		
		this.app = application;
	}

	/**
	 * None of the is*Installed results are cached; each call queries the native UI again.
	 */
	public boolean isLinkyDotsInstalled() {

		return app.getNativeUi().isPackageInstalled("com.solitaire.spider.card");
	}
	
	public boolean isColorNetInstalled() {

		return app.getNativeUi().isPackageInstalled("com.telrarix.checkers.turkishcheckers");
	}
	
	public boolean isBlockConnectInstalled() {

		return app.getNativeUi().isPackageInstalled("com.telrarix.twentynine.cardgame29");
	}

	public boolean isColorBlockPuzzleInstalled() {

		return app.getNativeUi().isPackageInstalled("com.telrarix.unblockme");
	}
	
	public boolean isOcusPuzzleInstalled() {

		return app.getNativeUi().isPackageInstalled("com.telrarix.spades.bridge.cardgame");
	}

	public boolean isFillGridInstalled() {

		return app.getNativeUi().isPackageInstalled("telrarix.checkers.draughts.dama");
	}
	
	/**
	 * An installed game not yet marked asked gets marked now, so canShowButton* stays false for it
	 * even if it is later uninstalled.
	 */
	public void check() {

		askForInstall = false;

		if(isLinkyDotsInstalled()) {
			
			if(!app.getPreferencesManager().isInstallerLinkyDotsAsked()) {
				
				askedForInstall(Game.LinkyDots);
			}
		}

		if(isColorNetInstalled()) {
			
			if(!app.getPreferencesManager().isInstallerColorNetAsked()) {

				askedForInstall(Game.ColorNet);
			}
		}

		if(isBlockConnectInstalled()) {
			
			if(!app.getPreferencesManager().isInstallerBlockConnectAsked()) {

				askedForInstall(Game.BlockConnect);
			}
		}
		
		if(isColorBlockPuzzleInstalled()) {
			
			if(!app.getPreferencesManager().isInstallerColorBlockPuzzleAsked()) {

				askedForInstall(Game.ColorBlockPuzzle);
			}
		}
		
		if(isOcusPuzzleInstalled()) {
			
			if(!app.getPreferencesManager().isInstallerOcusPuzzleAsked()) {

				askedForInstall(Game.OcusPuzzle);
			}
		}

		if(isFillGridInstalled()) {
			
			if(!app.getPreferencesManager().isInstallerFillGridAsked()) {

				askedForInstall(Game.FillGrid);
			}
		}
	}
	
	/**
	 * Uses the stored gameToInstall; if that is null, no branch below matches and only
	 * askForInstall is cleared.
	 */
	public void askedForInstall() {

		askedForInstall(gameToInstall);
	}

	/**
	 * Each game maps to its own remember call; a value that matches no branch stores nothing.
	 */
	public void askedForInstall(Game game) {

		askForInstall = false;

		if(game == Game.LinkyDots) {
			
			app.getPreferencesManager().rememberInstallerLinkyDotsAsked();
		}
		
		if(game == Game.ColorNet) {
			
			app.getPreferencesManager().rememberInstallerColorNetAsked();
		}

		if(game == Game.BlockConnect) {
			
			app.getPreferencesManager().rememberInstallerBlockConnectAsked();
		}
		
		if(game == Game.ColorBlockPuzzle) {
			
			app.getPreferencesManager().rememberInstallerColorBlockPuzzleAsked();
		}
		
		if(game == Game.OcusPuzzle) {
			
			app.getPreferencesManager().rememberInstallerOcusPuzzleAsked();
		}
		
		if(game == Game.FillGrid) {
			
			app.getPreferencesManager().rememberInstallerFillGridAsked();
		}
		
	}
	
	public boolean shouldAskForInstall() {
		
		return askForInstall;
	}

	public Game getGameToInstall() {
		
		return gameToInstall;
	}

	/**
	 * Only the preference-side forget call for the given game runs here; this object's fields are
	 * left unchanged.
	 */
	public void askLater(Game game) {

		if(game == Game.LinkyDots) {
			
			app.getPreferencesManager().forgetInstallerLinkyDotsDate();
		}
		
		if(game == Game.ColorNet) {
			
			app.getPreferencesManager().forgetInstallerColorNetDate();
		}

		if(game == Game.BlockConnect) {
			
			app.getPreferencesManager().forgetInstallerBlockConnectDate();
		}
		
		if(game == Game.ColorBlockPuzzle) {
			
			app.getPreferencesManager().forgetInstallerColorBlockPuzzleDate();
		}

		if(game == Game.OcusPuzzle) {
			
			app.getPreferencesManager().forgetInstallerOcusPuzzleDate();
		}
		
		if(game == Game.FillGrid) {
			
			app.getPreferencesManager().forgetInstallerFillGridDate();
		}
	}

	/**
	 * Both conditions are read fresh on every call, so the result changes as soon as the package
	 * is installed or the game is marked asked.
	 */
	public boolean canShowButtonLinkyDots() {
		
		return !isLinkyDotsInstalled() && !app.getPreferencesManager().isInstallerLinkyDotsAsked();
	}

	public boolean canShowButtonColorNet() {
		
		return !isColorNetInstalled() && !app.getPreferencesManager().isInstallerColorNetAsked();
	}

	public boolean canShowButtonBlockConnect() {
		
		return !isBlockConnectInstalled() && !app.getPreferencesManager().isInstallerBlockConnectAsked();
	}

	public boolean canShowButtonColorBlockPuzzle() {

		return !isColorBlockPuzzleInstalled() && !app.getPreferencesManager().isInstallerColorBlockPuzzleAsked();
	}

	public boolean canShowButtonOcusPuzzle() {

		return !isOcusPuzzleInstalled() && !app.getPreferencesManager().isInstallerOcusPuzzleAsked();
	}

	public boolean canShowButtonFillGrid() {

		return !isFillGridInstalled() && !app.getPreferencesManager().isInstallerFillGridAsked();
	}

	/**
	 * Set to true by BetweenLevelInstaller right before it pushes a prompt.
	 */
	public void setAskedBetweenLevelsInThisSession(boolean askedBetweenLevelsInThisSession) {
		
		this.askedBetweenLevelsInThisSession = askedBetweenLevelsInThisSession;
	}

	public boolean isAskedBetweenLevelsInThisSession() {

		return askedBetweenLevelsInThisSession;
	}
}
