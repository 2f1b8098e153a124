/*
 * Turns touch input on the grid into block drags and animates blocks sliding between fields.
 * touchDown picks up an unlocked block under the finger while the game is playing. touchDragged
 * moves it, clamped to the grid. touchUp drops it onto an empty field, or leaves it on its old
 * field, and then raises the moved-block events that the check and game controllers read on their
 * next step. In the moving state, step slides every moving block from movingFromField to field
 * using the game's shared state progress.
 */
package com.telrarix.mathgame.game.controller;

import com.telrarix.mathgame.game.model.Game;
import com.telrarix.mathgame.game.model.grid.Block;
import com.telrarix.mathgame.game.model.grid.Field;
import com.telrarix.mathgame.game.renderer.GridLayout;

public class BlockController {
    private final Game game;
    private Block draggedBlock;
    private final GridLayout gridLayout;
    private final CheckController checkController;
    /**
     * Distance from the block's corner to the touch point, kept so the block does not jump to put
     * its corner under the finger while it is dragged.
     */
    private float draggedOffsetX;
    private float draggedOffsetY;

    public BlockController(Game game, GridLayout gridLayout, CheckController checkController) {
        this.game = game;
        this.gridLayout = gridLayout;
        this.checkController = checkController;
    }

    public void step() {
        if (game.isStateMoving()) {
            moveBlocks();
        }
    }

    public boolean touchDown(float x, float y) {
        boolean handled = false;

        // Any touch inside the grid counts as handled, even when it lands on an empty field or a
        // locked block.
        if (game.isStatePlaying() && gridLayout.clickedOnGrid(x, y)) {
            handled = true;
            int c = gridLayout.getClickedCol(x);
            int r = gridLayout.getClickedRow(y);
            Block block = game.grid.getField(c, r).block;
            if (block != null && !block.field.lockedBlock) {
                block.dragged = true;
                // The block's drawing position is snapped to its field's corner before the offset
                // is taken. Example: grid x 100, field size 50 and column 2 give block.x 200; a
                // touch at x 230 then gives an offset of 30.
                block.x = gridLayout.getGridX() + gridLayout.getFieldSize() * c;
                block.y = gridLayout.getGridY() + gridLayout.getFieldSize() * r;
                draggedBlock = block;
                draggedOffsetX = x - block.x;
                draggedOffsetY = y - block.y;
                // The check runs while the block is still linked to its old field, because the
                // field link changes only in touchUp.
                checkController.check();
            }
        }

        return handled;
    }

    public boolean touchDragged(float x, float y) {
        if (draggedBlock != null) {
            draggedBlock.x = x - draggedOffsetX;
            draggedBlock.y = y - draggedOffsetY;

            // Keeps the block's corner between the first and last column. With grid x 100, field
            // size 50 and width 5, x stays within 100 to 300; rows are clamped the same way below.
            draggedBlock.x = Math.max(draggedBlock.x, gridLayout.getGridX());
            draggedBlock.x = Math.min(draggedBlock.x, gridLayout.getGridX() + (game.grid.width-1) * gridLayout.getFieldSize());

            draggedBlock.y = Math.max(draggedBlock.y, gridLayout.getGridY());
            draggedBlock.y = Math.min(draggedBlock.y, gridLayout.getGridY() + (game.grid.height-1) * gridLayout.getFieldSize());
        }

        return true;
    }

    public boolean touchUp(float x, float y) {
        boolean handled = false;

        if (draggedBlock != null) {
            handled = true;

            int c = gridLayout.getClickedCol(x);
            int r = gridLayout.getClickedRow(y);
            // A drop outside the grid or onto an occupied field leaves the block on its old field,
            // but the events below are still raised either way.
            if (!game.grid.isOutside(c, r)) {
                Field field = game.grid.getField(c, r);
                if (field.block == null) {   // jesli pole jest puste
                    // zamien pola
                    field.block = draggedBlock;
                    // The old field is cleared through draggedBlock.field before that link is
                    // overwritten on the next line; swapping the order would clear the new field
                    // instead.
                    draggedBlock.field.block = null;
                    draggedBlock.field = field;
                }
            }

            draggedBlock.dragged = false;
            // droppedBlock and justMovedBlock are read on the next step by CheckController.step
            // and GameController.updateGameState.
            game.events.droppedBlock = draggedBlock;
            draggedBlock = null;
            game.events.justMovedBlock = true;
        }

        return handled;
    }

    private void moveBlocks() {
        Field[] fields = game.grid.getFields();
        // One full move takes 60 fixed steps.
        game.getStateProgress().inc(1 / 60f);
        // end is taken after the increment, so the final step still positions every block with the
        // full progress before the progress is zeroed below.
        boolean end = game.getStateProgress().isFull();
        if (end) {
            // Returning to PLAYING with justMovedBlock set makes the next check run on the settled
            // positions.
            game.setState(Game.State.PLAYING);
            game.events.justMovedBlock = true;
        }
        for (int i=0; i< fields.length; i++) {
            Block block = fields[i].block;
            if (block != null && block.moving) {
                float x1 = gridLayout.getFieldX(block.movingFromField.col, block.movingFromField.row);
                float x2 = gridLayout.getFieldX(block.field.col, block.field.row);
                float y1 = gridLayout.getFieldY(block.movingFromField.col, block.movingFromField.row);
                float y2 = gridLayout.getFieldY(block.field.col, block.field.row);
                // Linear interpolation between the two field corners: with x1 100, x2 200 and
                // progress 0.5, block.x is 150.
                block.x = (x2 - x1) * game.getStateProgress().get() + x1;
                block.y = (y2 - y1) * game.getStateProgress().get() + y1;
                if (end) {
                    block.moving = false;
                }
            }
        }
        if (end) {
            // The progress is zeroed only after the loop, so every block in the last step used the
            // same final value.
            game.getStateProgress().zero();
        }
    }
}
