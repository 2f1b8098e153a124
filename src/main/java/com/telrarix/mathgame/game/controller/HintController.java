/*
 * Keeps a hint budget in preferences and spends it. A negative stored count is read as the full
 * budget of five. refillHints adds one hint per hour since the stored refill date, up to five.
 * applyHint, only while playing, rearranges blocks through HintApplier, starts the move animation
 * and takes one hint. It then logs an analytics event with the hints left, total hints used and
 * the level, whether or not a hint was available.
 */
package com.telrarix.mathgame.game.controller;

import com.telrarix.mathgame.game.GameState;
import com.telrarix.mathgame.game.hintapplier.HintApplier;
import com.telrarix.mathgame.game.model.Game;
import com.telrarix.mathgame.preferences.PreferencesManager;

public class HintController {
    private static final int MAX_HINTS = 5;

    private final GameState gameState;
    private final CheckController checkController;
    private final Game game;
    private final PreferencesManager preferencesManager;
    private final HintApplier hintApplier;

    public HintController(GameState gameState, CheckController checkController) {
        this.gameState = gameState;
        this.checkController = checkController;
        this.game = gameState.getGame();
        this.preferencesManager = gameState.getApplication().getPreferencesManager();
        hintApplier = new HintApplier(game);
    }

    public int getAvailableHints() {
        int hints = preferencesManager.getAvailableHints();
        if (hints < 0)
            hints = MAX_HINTS;
        return hints;
    }

    private void setAvailableHints(int hints) {
        preferencesManager.setAvailableHints(hints);
    }

    public void refillHints() {
        int hints = getAvailableHints();
        int hours = preferencesManager.getHoursFromHintRefillDate();
        if (hints < MAX_HINTS && hours > 0) {
            // Example: 2 hints and 4 elapsed hours give min(5, 6), so 5 hints.
            hints = Math.min(MAX_HINTS, hints + hours);
            setAvailableHints(hints);
        }
        // The hour count restarts when full, so hours spent full earn nothing, and when hours were
        // counted or none was recorded; within the hour it keeps running.
        if (hints >= MAX_HINTS || hours != 0) {
            preferencesManager.rememberHintRefillDate();
        }
    }

    public void applyHint() {
        if (game.isStatePlaying()) {
            if (isHintsAvailable()) {
                hintApplier.applyHint();
                // MOVING with zeroed progress makes BlockController.step animate the blocks that
                // HintApplier marked as moving. When that animation ends, justMovedBlock triggers
                // a new check.
                game.setState(Game.State.MOVING);
                game.getStateProgress().zero();
                setAvailableHints(getAvailableHints()-1);
                preferencesManager.increaseTotalUsedHints();
            }
            int totalUsedHints = preferencesManager.getTotalUsedHints();
            gameState.getApplication().getFlurry().logEvent("Hint",
                "left", String.valueOf(getAvailableHints()),
                "total_used", String.valueOf(totalUsedHints),
                "level", gameState.getLevelPack().getName() + " / " + gameState.getLevel());
        }
    }

    public boolean isHintsAvailable() {
        int hints = getAvailableHints();
        return hints > 0;
    }



}
