/*
 * Rearranges blocks for a hint. It shuffles all blocks and places about a fifth of them, counting
 * only misplaced ones, on their destination fields, which then become locked. Every other
 * misplaced block is sent back to its origin. Moved blocks keep their old field in movingFromField
 * for the slide animation, and all field links are rebuilt at the end.
 */
package com.telrarix.mathgame.game.hintapplier;

import com.telrarix.mathgame.game.model.Game;
import com.telrarix.mathgame.game.model.grid.Block;
import com.telrarix.mathgame.game.model.grid.Field;
import com.telrarix.mathgame.game.model.grid.Grid;

import java.util.ArrayList;
import java.util.Collections;

public class HintApplier {
    private final Game game;

    public HintApplier(Game game) {
        this.game = game;
    }

    public void applyHint() {
        Grid grid = game.getGrid();
        Field[] fields = grid.getFields();
        ArrayList<Block> blocks = new ArrayList<Block>();
        for (Field field : fields) {
            Block block = field.block;
            if (block != null) {
                blocks.add(block);
            }
        }
        Collections.shuffle(blocks);
        // Example: 12 blocks give ceil(2.4), so 3. The count drops only for blocks not already on
        // their destination, so correctly placed blocks use none of it.
        int blocksToHint = (int) Math.ceil(blocks.size()/5f);
        for (Block block : blocks) {
            Field dest = grid.getField(block.destinationCol, block.destinationRow);
            if (block.field != dest) {
                block.movingFromField = block.field;
                if (blocksToHint > 0) {
                    block.field = dest;
                    block.field.lockedBlock = true;
                } else {
                    Field origin = grid.getField(block.originCol, block.originRow);
                    block.field = origin;
                }
                block.moving = true;
                blocksToHint--;
            }
        }

        // Links are rebuilt after all moves because a destination may still hold another block
        // when a block is assigned to it; setting field.block inside the loop could lose a block.
        for (Field field : fields) {
            field.block = null;
        }
        for (Block block : blocks) {
            block.field.block = block;
        }
    }
}
