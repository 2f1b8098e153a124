/*
 * Builds the main menu screen on a scene2d Stage whose virtual space is 480x800, with a logo image
 * above a table of buttons. The constructor creates the actors, then setupStage lays them out and
 * attaches one shared click listener, which tells the buttons apart by reference. A click opens
 * the level pack selector, an installer state for one game, the contact menu or an external
 * more-games page, or pops this state. Moving to another state slides the table, and optionally
 * the logo, 480 units off to the left. activateState slides whichever of them was moved back in
 * when the menu becomes active again.
 */
package com.telrarix.mathgame.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.telrarix.mathgame.application.State;
import com.telrarix.mathgame.installer.Installer;
import com.telrarix.mathgame.installer.InstallerState;
import com.telrarix.mathgame.levelselector.LevelPackSelectState;
import com.telrarix.mathgame.menu.actor.Background;
import com.telrarix.nebengine.application.BaseApplication;

public class MainMenuState extends State {

    private Table table;

    private final Stage stage;

    private final ClickListener clickListener;

    private final Image logo;
    private final TextButton playGameButton;
    private final TextButton playLinkyDotsButton;
    private final TextButton playColorNetButton;
    private final TextButton playBlockConnectButton;
    private final TextButton playColorBlockPuzzleButton;
    private final TextButton playOcusPuzzleButton;
    private final TextButton playFillGridButton;
    private final TextButton moreGamesButton;
    private final TextButton contactButton;
    private final TextButton exitGameButton;

    public MainMenuState(BaseApplication application) {
        super(application);

        // Scaling.stretch maps the fixed 480x800 space onto the whole screen, so every position
        // and size below is in those units whatever the device aspect ratio.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 480.0f, 800.0f));

        // The listener only compares button references when a click arrives, so it can be built
        // before the button fields are assigned; it must exist before setupStage attaches it.
        clickListener = createClickListener();

        Skin skin = getAssetManager().getUiSkin();

        logo = new Image(getAssetManager().getAtlas().findRegion("menu_logo"));
        // Every button uses the skin's default TextButtonStyle; only the label text differs.
        playGameButton = new TextButton("Play", skin.get(TextButton.TextButtonStyle.class));
        playLinkyDotsButton = new TextButton("Classic Solitaire", skin.get(TextButton.TextButtonStyle.class));
        playColorNetButton = new TextButton("Turkish Checkers", skin.get(TextButton.TextButtonStyle.class));
        playBlockConnectButton = new TextButton("29 Card game", skin.get(TextButton.TextButtonStyle.class));
        playColorBlockPuzzleButton = new TextButton("Unblock me", skin.get(TextButton.TextButtonStyle.class));
        playOcusPuzzleButton = new TextButton("Spades Card", skin.get(TextButton.TextButtonStyle.class));
        playFillGridButton = new TextButton("Checkers", skin.get(TextButton.TextButtonStyle.class));
        moreGamesButton = new TextButton("More Games", skin.get(TextButton.TextButtonStyle.class));
        contactButton = new TextButton("Contact", skin.get(TextButton.TextButtonStyle.class));
        exitGameButton = new TextButton("Exit", skin.get(TextButton.TextButtonStyle.class));

        setupStage();
    }

    private void setupStage() {
        // The logo's bottom edge sits at y 570, above the table, which ends at y 530.
        logo.setPosition(0.0f, 570.0f);

        table = new Table();
        // The table covers the lower 530 units of the screen, leaving a 40-unit gap under the
        // logo.
        table.setBounds(0.0f, 0.0f, 480.0f, 530.0f);
        table.padLeft(8.0f).padRight(8.0f).padTop(8.0f).padBottom(8.0f);
        // top() packs the rows against the table's top edge, and center() keeps them horizontally
        // centred in the 480-wide area.
        table.top().center();

        // Each row is a 320x60 button with 15 units of space below it.
        table.add(playGameButton).padBottom(15.0f).width(320.0f).height(60.0f);
        table.row();

        //only one game selected
        if (getApplication().getInstaller().canShowButtonFillGrid()) {
            // The installer checks run in this order and the first one that is true wins, so at
            // most one game button is added. If every check is false, More Games directly follows
            // Play.
            table.add(playFillGridButton).padBottom(15.0f).width(320.0f).height(60.0f);
            table.row();
        } else if (getApplication().getInstaller().canShowButtonOcusPuzzle()) {
            table.add(playOcusPuzzleButton).padBottom(15.0f).width(320.0f).height(60.0f);
            table.row();
        } else if (getApplication().getInstaller().canShowButtonColorBlockPuzzle()) {
            table.add(playColorBlockPuzzleButton).padBottom(15.0f).width(320.0f).height(60.0f);
            table.row();
        } else if (getApplication().getInstaller().canShowButtonBlockConnect()) {
            table.add(playBlockConnectButton).padBottom(15.0f).width(320.0f).height(60.0f);
            table.row();
        } else if (getApplication().getInstaller().canShowButtonColorNet()) {
            table.add(playColorNetButton).padBottom(15.0f).width(320.0f).height(60.0f);
            table.row();
        } else if (getApplication().getInstaller().canShowButtonLinkyDots()) {
            table.add(playLinkyDotsButton).padBottom(15.0f).width(320.0f).height(60.0f);
            table.row();
        }

        table.add(moreGamesButton).padBottom(15.0f).width(320.0f).height(60.0f);
        table.row();

        table.add(contactButton).padBottom(15.0f).width(320.0f).height(60.0f);
        table.row();

        // The last row has no bottom padding and uses expandY with top(), so it takes up the
        // remaining height and keeps the rows above it packed at the top.
        table.add(exitGameButton).width(320.0f).height(60.0f).top().expandY();
        table.row();

        // Background is added first so that it draws beneath the logo and the table. It gets
        // showLogo false because the logo is a separate actor that can slide.
        stage.addActor(new Background(false, getAssetManager()));
        stage.addActor(logo);
        stage.addActor(table);

        // Buttons that were left out of the table still get the listener, but they are not on the
        // stage and so receive no input.
        playGameButton.addListener(clickListener);
        playLinkyDotsButton.addListener(clickListener);
        playColorNetButton.addListener(clickListener);
        playBlockConnectButton.addListener(clickListener);
        playColorBlockPuzzleButton.addListener(clickListener);
        playOcusPuzzleButton.addListener(clickListener);
        playFillGridButton.addListener(clickListener);
        moreGamesButton.addListener(clickListener);
        contactButton.addListener(clickListener);
        exitGameButton.addListener(clickListener);
    }

    @Override
    public void initializeState() {
        getApplication().getSoundsPlayer().playSilent();
    }

    @Override
    public void activateState() {
        // The stage is registered as an input processor each time this state becomes active.
        getApplication().addInputProcessor(stage);
        // A negative x means moveToNextState slid the table to -480. It is brought back to 0 over
        // 0.5 s with pow5Out easing, which starts fast and ends slowly.
        if (table.getX() < 0.0f) {
            Action action = Actions.moveTo(0.0f, 0.0f, 0.5f, Interpolation.pow5Out);
            table.addAction(action);
        }
        // After the contact menu the logo was never moved and its x is still 0, so only the table
        // slides back.
        if (logo.getX() < 0.0f) {
            Action action = Actions.moveTo(0.0f, 570.0f, 0.5f, Interpolation.pow5Out);
            logo.addAction(action);
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean returnValue;

        // BACK pops this state unless a transition is already under way; every other key, and BACK
        // during a transition, goes to the base class.
        if (keycode == Input.Keys.BACK && !isChangingState()) {
            popState();
            returnValue = true;
        } else {
            returnValue = super.keyDown(keycode);
        }

        return returnValue;
    }

    @Override
    public void updateState(float delta) {
        // Advances the slide actions added in activateState and moveToNextState, as well as the
        // buttons' own animations.
        stage.act(delta);
    }

    @Override
    public void renderState(float delta) {
        // Only the colour buffer is cleared; Background then fills the whole 480x800 area.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.draw();
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // getListenerActor returns the button the listener is attached to, not the inner
                // label that may actually have been hit, so the identity checks below match.
                Actor actor = event.getListenerActor();
                // Clicks made while a transition is running are ignored, which keeps a second tap
                // from starting another state change.
                if (!isChangingState()) {
                    if (actor == playGameButton) {
                        getApplication().getSoundsPlayer().addSelect();
                        // Passing true slides the logo out together with the table.
                        moveToNextState(new LevelPackSelectState(getApplication()), true);
                    }
                    // Each game button opens InstallerState for its matching Installer.Game value.
                    // These branches play no select sound.
                    if (actor == playLinkyDotsButton) {
                        moveToNextState(new InstallerState(getApplication(), Installer.Game.LinkyDots), true);
                    }
                    if (actor == playColorNetButton) {
                        moveToNextState(new InstallerState(getApplication(), Installer.Game.ColorNet), true);
                    }
                    if (actor == playBlockConnectButton) {
                        moveToNextState(new InstallerState(getApplication(), Installer.Game.BlockConnect), true);
                    }
                    if (actor == playColorBlockPuzzleButton) {
                        moveToNextState(new InstallerState(getApplication(), Installer.Game.ColorBlockPuzzle), true);
                    }
                    if (actor == playOcusPuzzleButton) {
                        moveToNextState(new InstallerState(getApplication(), Installer.Game.OcusPuzzle), true);
                    }
                    if (actor == playFillGridButton) {
                        moveToNextState(new InstallerState(getApplication(), Installer.Game.FillGrid), true);
                    }
                    // The menu stays in place here: an analytics event is logged and the native UI
                    // layer opens the more-games page. No state change and no slide take place.
                    if (actor == moreGamesButton) {
                        getApplication().getSoundsPlayer().addSelect();
                        getApplication().getFlurry().logEvent("menu_more_games");
                        getApplication().getNativeUi().openGooglePlayMoreGames();
                    }
                    if (actor == contactButton) {
                        getApplication().getSoundsPlayer().addSelect();
                        // Passing false leaves the logo in place while the table slides out, which
                        // is why activateState later finds only the table off screen.
                        moveToNextState(new ContactMenuState(getApplication()), false);
                    }
                    if (actor == exitGameButton) {
                        // Exit pops this state, just as BACK does.
                        popState();
                    }
                }
            }
        };
    }

    @Override
    public void moveToNextState(State state) {
        super.moveToNextState(state);

        // After the base transition starts, the application is asked to clamp the frame rate for
        // the coming frames, with the arguments 120 and 60.
        getApplication().clampFpsForNextFrames(120, 60);
    }

    /**
     * Calls the one-argument overload, so the frame rate clamp applies here too. It then moves the
     * table to x -480, exactly one screen width off the left edge, over 0.5 s with pow5In easing,
     * which starts slowly and ends fast.
     */
    public void moveToNextState(State state, boolean moveLogo) {
        moveToNextState(state);
        Action action;

        action = Actions.moveTo(-480.0f, 0.0f, 0.5f, Interpolation.pow5In);
        table.addAction(action);

        if (moveLogo) {
            // The logo keeps its y of 570 while it slides, so it moves straight left.
            action = Actions.moveTo(-480.0f, 570.0f, 0.5f, Interpolation.pow5In);
            logo.addAction(action);
        }
    }

    @Override
    public void popState() {
        super.popState();
    }
}
