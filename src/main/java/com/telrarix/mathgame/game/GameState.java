/*
 * Plays one level of a pack. The constructor loads the level into a Game grid and sizes a
 * GridLayout to it. It then builds the stage, Renderer and GameController, which share that game
 * and layout. Each frame the controller and stage update, and the renderer draws the board offset
 * by the stage root's x, so the board slides with the buttons; the stage draws on top of it.
 * Touches are converted to stage coordinates and go to the block controller. When the level is
 * solved, progress is saved and the screen slides out. popState then disposes the renderer and
 * stage and pushes the next level, if the pack has one.
 */
package com.telrarix.mathgame.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.telrarix.mathgame.application.State;
import com.telrarix.mathgame.game.actor.VolumeButton;
import com.telrarix.mathgame.game.controller.GameController;
import com.telrarix.mathgame.game.model.Game;
import com.telrarix.mathgame.game.renderer.GridLayout;
import com.telrarix.mathgame.game.renderer.Renderer;
import com.telrarix.mathgame.installer.BetweenLevelInstaller;
import com.telrarix.mathgame.level.Level;
import com.telrarix.mathgame.level.LevelLoader;
import com.telrarix.mathgame.level.LevelPack;
import com.telrarix.mathgame.levelselector.actor.TopPanel;
import com.telrarix.nebengine.application.BaseApplication;

/**
 * Plays one level. The board is drawn by Renderer under the stage's buttons, and touches that the
 * stage leaves go to the BlockController. A solved level leads to the pack's next one.
 */
public class GameState extends State {
    private final LevelPack levelPack;
    private final int level;
    private final Game game = new Game();
    private final Stage stage;
    private final Renderer renderer;
    private final GameController gameController;
    private final TextButton hintButton;
    private final Vector2 touch = new Vector2();
    private boolean solved;

    public GameState(BaseApplication application, LevelPack levelPack, int level) {
        super(application);
        this.levelPack = levelPack;
        this.level = level;

        // Level numbers are 1-based: popState pushes level + 1 only while level <
        // levelPack.getLevels().
        Level levelData = new LevelLoader().load(levelPack, level);
        game.createGrid(levelData.getWidth(), levelData.getHeight());
        levelData.dataToGrid(game.getGrid());
        game.level = level;

        GridLayout gridLayout = new GridLayout();
        gridLayout.updateLayout(levelData.getWidth(), levelData.getHeight());
        // Stretch scaling maps any window onto a fixed 480x800 world, so every position below is
        // in those units whatever the screen size.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        renderer = new Renderer(game, stage.getCamera(), gridLayout, getAssetManager());
        renderer.updateLayout();
        gameController = new GameController(this, game, gridLayout, renderer, getApplication().getSoundsPlayer());

        Skin skin = getAssetManager().getUiSkin();
        // The button starts with empty text, which initializeState fills through updateHintButton.
        hintButton = new TextButton("", skin);
        setupStage(skin);
    }

    private void setupStage(Skin skin) {
        TextButton resetButton = new TextButton("Reset", skin);
        hintButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gameController.getHintController().applyHint();
                updateHintButton();
            }
        });
        resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gameController.getResetController().reset();
            }
        });

        Table table = new Table();
        // The bottom 160 units hold the three buttons, which take 170 + 10 + 170 + 10 + 70 = 430
        // of the 480 width.
        table.setBounds(0, 0, 480, 160);
        table.add(hintButton).width(170).height(70).padRight(10);
        table.add(resetButton).width(170).height(70).padRight(10);
        table.add(new VolumeButton(skin, getApplication())).width(70).height(70);

        // The title is the pack description plus the level number, for example "<description> 3".
        stage.addActor(new TopPanel(this, levelPack.getDescription() + " " + level, skin));
        stage.addActor(table);
    }

    private void updateHintButton() {
        // The count is read from the hint controller on each call, so this must run after anything
        // that changes the hints.
        hintButton.setText("Hint (" + gameController.getHintController().getAvailableHints() + ")");
    }

    @Override
    public void initializeState() {
        // Hints are refilled before the game starts, and the button text is set only after both
        // steps.
        gameController.getHintController().refillHints();
        gameController.startGame();
        updateHintButton();
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
        // The root starts one screen width to the right and eases to 0 over 0.5 s, the same length
        // as the slide countdown in State.
        stage.getRoot().setX(480);
        stage.getRoot().addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out));
    }

    @Override
    public void updateState(float delta) {
        gameController.update(delta);
        stage.act(delta);
        // The renderer draws outside the stage, so it gets the root's x every frame to keep the
        // board aligned with the sliding buttons.
        renderer.setXOffset(stage.getRoot().getX());
    }

    @Override
    public void renderState(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        renderer.render();
        stage.draw();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Ignored during a slide, so a second back press can't restart the countdown.
        if (keycode == Input.Keys.BACK && !isChangingState()) {
            beginPopState();
            return true;
        }
        return super.keyDown(keycode);
    }

    private void toWorld(int screenX, int screenY) {
        // screenToStageCoordinates writes into the single reused touch vector, so its x and y must
        // be read right after this call.
        stage.screenToStageCoordinates(touch.set(screenX, screenY));
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        toWorld(screenX, screenY);
        return gameController.getBlockController().touchDown(touch.x, touch.y);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        toWorld(screenX, screenY);
        return gameController.getBlockController().touchDragged(touch.x, touch.y);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        toWorld(screenX, screenY);
        return gameController.getBlockController().touchUp(touch.x, touch.y);
    }

    @Override
    public void pauseState() {
        gameController.pauseGame();
    }

    @Override
    public void resumeState() {
        gameController.unpauseGame();
    }

    /**
     * Saves the level as solved and slides out; popState then opens the next level.
     */
    public void levelSolved() {
        solved = true;
        getApplication().getProgressManager().setLevelSolved(levelPack, level);
        beginPopState();
    }

    @Override
    public void beginPopState() {
        super.beginPopState();
        getApplication().clampFpsForNextFrames(120, 60);
        // The slide out mirrors the slide in: the root moves to x 480 over 0.5 s and arrives as
        // State's countdown ends and popState runs.
        stage.getRoot().addAction(Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In));
    }

    @Override
    public void popState() {
        super.popState();
        // Disposed after the state leaves the stack, so this GameState must not be drawn again.
        renderer.dispose();
        stage.dispose();
        // Only levelSolved sets solved, so leaving with Back never opens the next level. In a pack
        // of 20, level 19 leads to 20 and level 20 leads nowhere.
        if (solved && level < levelPack.getLevels()) {
            GameState next = new GameState(getApplication(), levelPack, level + 1);
            pushState(next);
            new BetweenLevelInstaller(next).askedForInstall();
        }
    }

    public Game getGame() {
        return game;
    }

    public LevelPack getLevelPack() {
        return levelPack;
    }

    public int getLevel() {
        return level;
    }
}
