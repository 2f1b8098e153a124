/*
 * Full-screen scene2d state asking the user to get one given game. The constructor builds a
 * 480x800 stage with a background, the game's InstallerScreen and the buttons. initializeState
 * marks the game as asked, so showing the prompt alone prevents a repeat. "Play !" opens the store
 * page and pops the state when the app resumes, while "Later" and the back key call askLater and
 * pop at once. Every answer logs an analytics event named after the game, with a "_bl" suffix
 * between levels. popState shows ads again and disposes the stage.
 */
package com.telrarix.mathgame.installer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.telrarix.mathgame.application.Application;
import com.telrarix.mathgame.application.State;
import com.telrarix.mathgame.installer.actor.InstallerScreen;
import com.telrarix.mathgame.menu.actor.Background;

public class InstallerState extends State {

	private final Stage stage;

	private final InstallerScreen screen;
	private final Background background;
	
	/**
	 * One listener serves all buttons and tells them apart by comparing the listener actor with
	 * the button fields.
	 */
	private final ClickListener clickListener;

	private final TextButton returnButton;
	private final TextButton installButton;
	private final TextButton askLaterButton;
	
	private boolean popOnResume;

	private final Installer.Game gameToInstall;
	private boolean betweenLevels;

	public InstallerState(Application application, Installer.Game gameToInstall) {

		super(application);

		this.gameToInstall = gameToInstall;

		final float width = 480f;
		final float height = 800f;
		// Scaling.stretch maps the 480x800 virtual units to the full screen without keeping the
		// aspect ratio; all sizes below are in these units.
		stage = new Stage(new ScalingViewport(Scaling.stretch, width, height));

		// Created before the buttons exist, which works because the listener reads the button
		// fields only when a click arrives.
		clickListener = createClickListener();

		background = new Background(false, getAssetManager());
		screen = new InstallerScreen(gameToInstall, getAssetManager());

		Skin skin = getAssetManager().getUiSkin();

		returnButton = new TextButton("No", skin.get(TextButton.TextButtonStyle.class));
		installButton = new TextButton("Play !", skin.get(TextButton.TextButtonStyle.class));
		askLaterButton = new TextButton("Later", skin.get(TextButton.TextButtonStyle.class));
		
		setupStage();
	}

	public void setupStage() {

		Table table = new Table();
		table.padLeft(8).padRight(8).padTop(8).padBottom(8);
		table.center().top();
		// The table fills the bottom 200 of the 800 units, and top() places its row at the top of
		// that band.
		table.setBounds(0,0,480,200);

		final float buttonWidth = 220f;
		final float buttonHeight = 70f;

		// Two buttons share one row: 2 × 220 plus 8 + 8 padding is 456, which fits in the 480
		// width.
		table.add(installButton).padBottom(10).fillX().width(buttonWidth).height(buttonHeight);
		table.add(askLaterButton).padBottom(10).fillX().width(buttonWidth).height(buttonHeight);
		table.row();

		// Insertion order is draw order: background first, screen over it, buttons on top.
		stage.addActor(background);
		stage.addActor(screen);
		stage.addActor(table);
		
		returnButton.addListener(clickListener);
		installButton.addListener(clickListener);
		askLaterButton.addListener(clickListener);
	}

	@Override
	public void initializeState() {
		
		// Marking the game as asked on entry means any answer, including "No", keeps
		// canShowButton* false for it afterwards.
		getApplication().getInstaller().askedForInstall(gameToInstall);
		popOnResume = false;
	}

	@Override
	public void activateState() {

		// The stage gets input only once the state is active; ads stay hidden until popState shows
		// them again.
		getApplication().addInputProcessor(stage);
		
		getApplication().getAdsManager().hide();
	}

	@Override
	public boolean keyDown(int keycode) {

		boolean handled;

		// Back behaves like the Later button: it logs "later", calls askLater and pops.
		if(keycode == Input.Keys.BACK){

			getApplication().getFlurry().logEvent(getEventName(), "answer", "later");
			getApplication().getInstaller().askLater(gameToInstall);
			popState();
			handled = true;
		}else {

			handled = super.keyDown(keycode);
		}

		return handled;
	}

	@Override
	public void updateState(float delta) {

		stage.act(delta);
	}

	@Override
	public void renderState(float delta) {

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.draw();
	}

	private ClickListener createClickListener() {

		return new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				Actor actor = event.getListenerActor();

				// The checks are separate ifs, but the actor is compared by identity and can match
				// at most one button.
				if(actor == returnButton){

					getApplication().getFlurry().logEvent(getEventName(), "answer", "no");
					popState();
				}
				
				if(actor == installButton){

					getApplication().getFlurry().logEvent(getEventName(), "answer", "yes");
					getApplication().getFlurry().logEvent(getEventName() + "_yes");

					if(gameToInstall == Installer.Game.LinkyDots) {

						getApplication().getNativeUi().openGooglePlay("com.solitaire.spider.card");
					}
					
					if(gameToInstall == Installer.Game.ColorNet) {

						getApplication().getNativeUi().openGooglePlay("com.telrarix.checkers.turkishcheckers");
					}

					if(gameToInstall == Installer.Game.BlockConnect) {

						getApplication().getNativeUi().openGooglePlay("com.telrarix.twentynine.cardgame29");
					}

					if(gameToInstall == Installer.Game.ColorBlockPuzzle) {

						getApplication().getNativeUi().openGooglePlay("com.telrarix.unblockme");
					}

					if(gameToInstall == Installer.Game.OcusPuzzle) {

						getApplication().getNativeUi().openGooglePlay("com.telrarix.spades.bridge.cardgame");
					}

					if(gameToInstall == Installer.Game.FillGrid) {

						getApplication().getNativeUi().openGooglePlay("telrarix.checkers.draughts.dama");
					}
					
					// The state is not popped here; the store opens outside the app, and
					// resumeState pops once the app comes back.
					popOnResume = true;
				}
				
				if(actor == askLaterButton){

					getApplication().getFlurry().logEvent(getEventName(), "answer", "later");
					getApplication().getInstaller().askLater(gameToInstall);
					popState();
				}
			}
		};
	}

	private String getEventName() {
		
		// Example: ColorNet pushed by BetweenLevelInstaller yields "installer_colornet_bl".
		String eventName = "";
		
		if(gameToInstall == Installer.Game.LinkyDots) {
			
			eventName = "installer_linkydots";
		}

		if(gameToInstall == Installer.Game.ColorNet) {
			
			eventName = "installer_colornet";
		}

		if(gameToInstall == Installer.Game.BlockConnect) {
			
			eventName = "installer_blockconnect";
		}

		if(gameToInstall == Installer.Game.ColorBlockPuzzle) {
			
			eventName = "installer_colorblockpuzzle";
		}

		if(gameToInstall == Installer.Game.OcusPuzzle) {
			
			eventName = "installer_ocuspuzzle";
		}

		if(gameToInstall == Installer.Game.FillGrid) {
			
			eventName = "installer_fillgrid";
		}
		
		if(betweenLevels) {
			
			eventName += "_bl";
		}
		
		return eventName;
	}
	
	@Override
	public void resumeState() {
		
		// Only the install button sets this flag, and initializeState clears it, so a plain pause
		// and resume keeps the prompt on screen.
		if(popOnResume) {
			
			popState();
		}
	}
	
	@Override
	public void popState() {
		
		// The stage is disposed after super.popState returns, so any later use of this instance
		// would act on a disposed stage.
		getApplication().getAdsManager().show();
		super.popState();
		stage.dispose();
	}
	
	/**
	 * Must be called before any answer is logged; BetweenLevelInstaller sets it right after
	 * construction and before pushing.
	 */
	public void setBetweenLevels(boolean betweenLevels) {

		this.betweenLevels = betweenLevels;
	}
}
