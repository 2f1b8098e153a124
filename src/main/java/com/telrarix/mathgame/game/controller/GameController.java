/*
 * Top-level controller for one puzzle. It builds the check, block, hint and reset controllers over
 * the same Game and a single shared CheckController, then drives them on each step. While not
 * paused, each step moves blocks, lets a moved block trigger a check, plays sounds and reports
 * level progress from the resulting events, and finally clears the events, so each event lasts one
 * step. pauseGame stores the current state and unpauseGame restores it.
 */
package com.telrarix.mathgame.game.controller;

import com.telrarix.mathgame.game.GameState;
import com.telrarix.mathgame.game.model.Game;
import com.telrarix.mathgame.game.model.ProperEquation;
import com.telrarix.mathgame.game.model.grid.Block;
import com.telrarix.mathgame.game.renderer.GridLayout;
import com.telrarix.mathgame.game.renderer.Renderer;
import com.telrarix.mathgame.game.soundsplayer.SoundsPlayer;
import com.telrarix.nebengine.controller.FixedDeltaController;

public class GameController extends FixedDeltaController {
    private final GameState gameState;
    private final Game game;
    private final CheckController checkController;
    private final BlockController blockController;
    private final HintController hintController;
    private final ResetController resetController;
    private final SoundsPlayer soundsPlayer;

    /**
     * State to restore on unpause; null whenever the game is not paused through pauseGame.
     */
    private Game.State stateBeforePause;

    public GameController(GameState gameState,
                          Game game,
                          GridLayout gridLayout,
                          Renderer renderer,
                          SoundsPlayer soundsPlayer) {
        this.gameState = gameState;
        this.game = game;
        this.soundsPlayer = soundsPlayer;
        checkController = new CheckController(game);
        blockController = new BlockController(game, gridLayout, checkController);
        hintController = new HintController(gameState, checkController);
        resetController = new ResetController(gameState, checkController);

        setBugFixed(true);
    }

    @Override
    protected void step(float delta) {
        if (!game.isStatePaused()) {
            // The order matters: blockController may set justMovedBlock at the end of a move,
            // checkController must react before updateGameState reads justSolved, and the events
            // are cleared last so none is lost before it is read.
            blockController.step();
            checkController.step();
            updateGameState();
            game.events.clear();
        }
    }

    private void updateGameState() {
        Block dropped = game.events.droppedBlock;
        // Sounds play only for a hand-dropped block. Hint and reset animations raise
        // justMovedBlock without a droppedBlock, so they stay silent. droppedBlock is cleared here
        // so the sound plays once.
        if (game.events.justMovedBlock && dropped != null) {
            game.events.droppedBlock = null;
            // A FALSE in either direction wins: the wrong sound plays if any equation through the
            // block is false, the proper sound plays if at least one is true, and nothing plays
            // when neither direction is decided.
            if (dropped.properHorizontaly == ProperEquation.FALSE || dropped.properVertically == ProperEquation.FALSE) {
                soundsPlayer.addWrong();
            } else if (dropped.properHorizontaly == ProperEquation.TRUE || dropped.properVertically == ProperEquation.TRUE) {
                soundsPlayer.addProper();
            }
        }
        if (game.events.justSolved) {
            game.events.processedSolved = true;
            soundsPlayer.addLevelup();
            gameState.levelSolved();
        }
    }

    public void startGame() {
        game.setState(Game.State.PLAYING);
        checkController.start();
    }

    public void pauseGame() {
        stateBeforePause = game.getState();
        game.setState(Game.State.PAUSED);
    }

    public void unpauseGame() {
        // Unpausing without an earlier pause leaves the state as it is.
        if (stateBeforePause != null) {
            game.setState(stateBeforePause);
        }
        stateBeforePause = null;
    }

    public BlockController getBlockController() {
        return blockController;
    }

    public HintController getHintController() {
        return hintController;
    }

    public ResetController getResetController() {
        return resetController;
    }
}
