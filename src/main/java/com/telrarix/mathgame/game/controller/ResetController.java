/*
 * Sends every unlocked block back to its origin field with a sliding animation, only while
 * playing. Locked blocks, which include those a hint placed, stay where they are. It switches to
 * MOVING with zeroed progress so BlockController animates each block from its old field, and it
 * rechecks the equations at once on the new links.
 */
package com.telrarix.mathgame.game.controller;

import com.telrarix.mathgame.game.GameState;
import com.telrarix.mathgame.game.model.Game;
import com.telrarix.mathgame.game.model.grid.Block;
import com.telrarix.mathgame.game.model.grid.Field;
import com.telrarix.mathgame.game.model.grid.Grid;

import java.util.ArrayList;

public class ResetController {
    private final Game game;
    private final CheckController checkController;

    public ResetController(GameState gameState, CheckController checkController) {
        this.game = gameState.getGame();
        this.checkController = checkController;
    }

    public void reset() {
        if (game.isStatePlaying()) {
            game.setState(Game.State.MOVING);
            game.getStateProgress().zero();
            Grid grid = game.getGrid();
            ArrayList<Block> blocks = getBlocks(grid);

            // Every unlocked block's field is emptied before any block is reassigned. In a single
            // pass, clearing block B's field could wipe block A, which had just been placed there
            // as its origin.
            for (Block block : blocks) {
                if (!block.field.lockedBlock) {
                    block.field.block = null;
                }
            }
            for (Block block : blocks) {
                if (!block.field.lockedBlock) {
                    Field origin = grid.getField(block.originCol, block.originRow);
                    block.movingFromField = block.field;
                    block.field = origin;
                    origin.block = block;
                    block.moving = true;
                }
            }
            // The check sees the blocks already on their origin fields, while they are still drawn
            // sliding there.
            checkController.check();
        }
    }

    private ArrayList<Block> getBlocks(Grid grid) {
        Field[] fields = grid.getFields();
        ArrayList<Block> blocks = new ArrayList<>();
        for (Field field : fields) {
            Block block = field.block;
            if (block != null) {
                blocks.add(block);
            }
        }
        return blocks;
    }
}
