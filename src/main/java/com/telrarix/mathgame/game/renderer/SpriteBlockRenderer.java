/*
 * Draws the blocks sitting on grid fields, each as a background sprite with its content text
 * centered on it, using the main renderer's SpriteBatch. Resting blocks and dragged or moving
 * blocks are drawn in separate passes so the caller can put other layers between them. Geometry is
 * cached from GridLayout in updateLayout.
 */
package com.telrarix.mathgame.game.renderer;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.telrarix.mathgame.assets.AssetManager;
import com.telrarix.mathgame.game.model.Game;
import com.telrarix.mathgame.game.model.ProperEquation;
import com.telrarix.mathgame.game.model.grid.Block;
import com.telrarix.mathgame.game.model.grid.Field;

/**
 * Renders blocks using sprite and fonts.
 */
public class SpriteBlockRenderer {

    private final SpriteBatch batch;
    private final Game game;
    private final GridLayout gridLayout;
    private final TextureRegion[] backgroundTextures;
    private final BitmapFont whiteFont;
    private final BitmapFont blackFont;

    private float gridX;
    private float gridY;

    private float fieldSize;

    public SpriteBlockRenderer(Game game, SpriteBatch batch, GridLayout gridLayout,
                               AssetManager assetManager) {
        this.batch = batch;
        this.gridLayout = gridLayout;
        this.game = game;
        // Seven backgrounds, indexed by renderBlockBackground from 0 to 6.
        this.backgroundTextures = new TextureRegion[7];
        for (int i = 0; i < 7; i++) {
            this.backgroundTextures[i] = assetManager.getAtlas().findRegion("block_background-" + i);
        }
        whiteFont = assetManager.getUiSkin().getFont("large-font");
        blackFont = assetManager.getUiSkin().getFont("large-font-black");
    }

    public void updateLayout() {
        gridX = gridLayout.getGridX();
        gridY = gridLayout.getGridY();
        fieldSize = gridLayout.getFieldSize();
    }

    public void render() {
        renderBlocks();
    }

    private void renderBlocks() {
        Field[] fields = game.grid.getFields();
        int s = fields.length;
        for (int i = 0; i < s; i++) {
            Field field = fields[i];
            // Blocks in motion are skipped here and drawn by renderDraggedOrMovedBlock, so they
            // are not drawn twice.
            if (field.block != null && !field.block.moving && !field.block.dragged) {
                renderBlock(field.block);
            }
        }
    }

    public void renderDraggedOrMovedBlock() {
        Field[] fields = game.grid.getFields();
        int s = fields.length;
        for (int i = 0; i < s; i++) {
            Field field = fields[i];
            if (field.block != null && (field.block.moving || field.block.dragged)) {
                renderBlock(field.block);
            }
        }
    }

    private void renderBlock(Block block) {
        // Blocks resting off an equation are drawn faded. The colours are reset to opaque after
        // drawing so the tint does not leak into later draws.
        if (!block.field.onEquation && !block.dragged) {
            batch.setColor(1, 1, 1, 0.2f);
            blackFont.setColor(1, 1, 1, 0.4f);
        }

        float x = gridX + block.field.col * fieldSize;
        float y = gridY + block.field.row * fieldSize;

        // dragged or moving blocks are drawn at their own position
        if (block.dragged || block.moving) {
            x = block.x;
            y = block.y;
        }
        renderBlock(block, x, y);

        batch.setColor(1, 1, 1, 1);
        blackFont.setColor(1, 1, 1, 1);
    }

    private void renderBlock(Block block, float x, float y) {
        renderBlockBackground(block, x, y);
        renderBlockText(block, x, y);
    }

    private void renderBlockBackground(Block block, float x, float y) {
        int backgroundId = 0;
        // The index is 0 when the block is off an equation or in motion. Otherwise it starts at 1,
        // plus 3 when the field is locked. It then adds 1 if either direction is TRUE, or 2 if
        // either is FALSE, with TRUE winning. A locked field with a FALSE row gives 4 + 2 = 6.
        if (block.field.onEquation && !block.dragged && !block.moving) {
            if (block.field.lockedBlock) {
                backgroundId += 3;
            }
            backgroundId++;
            if (block.properHorizontaly == ProperEquation.TRUE || block.properVertically == ProperEquation.TRUE) {
                backgroundId++;
            } else if (block.properHorizontaly == ProperEquation.FALSE || block.properVertically == ProperEquation.FALSE) {
                backgroundId += 2;
            }
            batch.draw(backgroundTextures[backgroundId], x, y, fieldSize, fieldSize);
        } else {
            // Index 0 is inset by a twentieth of the field on each side; for example, fieldSize 60
            // gives a 54-unit square offset by 3.
            batch.draw(backgroundTextures[backgroundId], x + fieldSize / 20, y + fieldSize / 20,
                    fieldSize - (fieldSize / 10), fieldSize - (fieldSize / 10));
        }
    }

    private void renderBlockText(Block block, float x, float y) {
        if (!block.field.onEquation && !block.dragged) {
            // The text line is placed at three quarters of the field height and centered across
            // its width. Faded resting blocks use the white font, all others the black one.
            whiteFont.draw(batch, block.content, x, y + fieldSize / 2 + fieldSize / 4, fieldSize, Align.center, false);
        } else {
            blackFont.draw(batch, block.content, x, y + fieldSize / 2 + fieldSize / 4, fieldSize, Align.center, false);
        }
    }
}
