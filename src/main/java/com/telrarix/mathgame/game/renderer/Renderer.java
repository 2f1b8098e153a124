/*
 * Draws one frame of the game board through a single SpriteBatch. The layers are the background
 * image, tinted cells under equations, soft shadows around those regions, the resting blocks, thin
 * grid lines over equation cells, and finally any dragged or moving block so it stays on top.
 * Geometry is cached from GridLayout by updateLayout, so that must run after the layout changes
 * and before render. An optional horizontal offset shifts the whole frame through the batch
 * transform and is undone after drawing.
 */
package com.telrarix.mathgame.game.renderer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.telrarix.mathgame.assets.AssetManager;
import com.telrarix.mathgame.game.model.Game;
import com.telrarix.mathgame.game.model.grid.Field;
import com.telrarix.mathgame.game.model.grid.Grid;

public class Renderer {
    private final Camera camera;
    private final GridLayout gridLayout;
    private final SpriteBatch batch;
    private final Game game;
    private final SpriteBlockRenderer spriteBlockRenderer;

    /**
     * Copies of the GridLayout values, refreshed only by updateLayout; until then they are zero.
     */
    private float gridX;
    private float gridY;
    private float fieldSize;

    /**
     * Index 0 is the straight edge shadow and index 1 the corner shadow, loaded as shadow-0 and
     * shadow-1.
     */
    private final TextureRegion[] shadowsTextures;
    private final TextureRegion equationBackgroundTexture;
    private final TextureRegion equationGridTexture;
    private TextureRegion backgroundTexture;

    // horizontal offset applied to the batch transform
    private float xOffset;
    /**
     * Reused every frame so that applying the offset allocates nothing.
     */
    private final Matrix3 localTransform = new Matrix3();
    private final Matrix4 batchTransform = new Matrix4();
    /**
     * Holds the batch transform from before the offset so revertOffset can restore it.
     */
    private final Matrix4 oldBatchTransform = new Matrix4();

    public Renderer(Game game, Camera camera, GridLayout gridLayout, AssetManager assetManager) {
        this.camera = camera;
        this.game = game;
        this.gridLayout = gridLayout;
        this.batch = new SpriteBatch();
        this.spriteBlockRenderer = new SpriteBlockRenderer(game, batch, gridLayout, assetManager);

        shadowsTextures = new TextureRegion[2];
        equationBackgroundTexture = assetManager.getAtlas().findRegion("color-0");
        equationGridTexture = assetManager.getAtlas().findRegion("color-1");

        // Runs after shadowsTextures is allocated, since it fills that array.
        prepareAssets(assetManager);
    }

    private void prepareAssets(AssetManager assetManager) {
        TextureAtlas atlas = assetManager.getAtlas();

        for (int i = 0; i < 2; i++) {
            shadowsTextures[i] = atlas.findRegion("shadow-" + i);
        }

        backgroundTexture = assetManager.getAtlas().findRegion("background");
    }

    public void updateLayout() {
        gridX = gridLayout.getGridX();
        gridY = gridLayout.getGridY();
        fieldSize = gridLayout.getFieldSize();

        // The block renderer keeps its own cached copy, so it must be refreshed at the same time.
        spriteBlockRenderer.updateLayout();
    }

    public GridLayout getGridLayout() {
        return gridLayout;
    }

    public void render() {
        batch.setProjectionMatrix(camera.combined);
        // The offset is applied before begin and reverted after end, so every draw in the frame
        // uses the same shift and later users of the batch do not.
        applyOffset();
        batch.begin();
        renderBackground();
        renderEquationsBackground();
        // Shadows go after the cell tints but under the blocks. Grid lines follow the resting
        // blocks, and the dragged or moving block comes last so nothing covers it.
        renderShadow();
        spriteBlockRenderer.render();
        renderEquationsGrid();
        spriteBlockRenderer.renderDraggedOrMovedBlock();
        batch.end();
        revertOffset();
    }

    private void revertOffset() {
        // This matches applyOffset, which saves the old transform only when the offset is nonzero.
        // Restoring at zero would put back a matrix saved on an earlier frame, or the identity.
        if (xOffset != 0) {
            batch.setTransformMatrix(oldBatchTransform);
        }
    }

    private void applyOffset() {
        if (xOffset != 0) {
            oldBatchTransform.set(batch.getTransformMatrix());
            // Only a translation is built, so any scale or rotation in the previous transform is
            // replaced rather than combined.
            localTransform.setToTranslation(xOffset, 0);
            batchTransform.set(localTransform);
            batch.setTransformMatrix(batchTransform);
        }
    }

    private void renderBackground() {
        // The background has a fixed 480 by 800 size in world units, independent of the grid
        // layout.
        batch.draw(backgroundTexture, 0, 0, 480, 800);
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void dispose() {
        // Only the batch is disposed here; the textures come from the AssetManager's atlas.
        batch.dispose();
    }

    private void renderEquationsBackground() {
        Grid grid = game.getGrid();
        int w = grid.width;
        int h = grid.height;
        batch.setColor(1, 1, 1, 1);

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Only cells marked as part of an equation get the tinted square; other cells show
                // the background.
                if (grid.getField(x, y).onEquation) {
                    float xp = gridX + x * fieldSize;
                    float yp = gridY + y * fieldSize;
                    batch.draw(equationBackgroundTexture,
                            xp, yp,
                            fieldSize, fieldSize);
                }
            }
        }

        batch.setColor(1, 1, 1, 1);
    }

    private void renderEquationsGrid() {
        Grid grid = game.getGrid();
        int w = grid.width;
        int h = grid.height;
        batch.setColor(1, 1, 1, 1);

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                Field field = grid.getField(x, y);

                if (field.onEquation) {
                    float xp = gridX + x * fieldSize;
                    float yp = gridY + y * fieldSize;

                    // Four 2-unit strips are centered on the cell's left, right, bottom and top
                    // edges. A boundary shared with a neighbouring equation cell is drawn twice at
                    // the same place.
                    batch.draw(equationGridTexture,
                            xp - 1, yp,
                            2, fieldSize);
                    batch.draw(equationGridTexture,
                            fieldSize + xp - 1, yp,
                            2, fieldSize);
                    batch.draw(equationGridTexture,
                            xp, yp - 1,
                            fieldSize, 2);
                    batch.draw(equationGridTexture,
                            xp, fieldSize + yp - 1,
                            fieldSize, 2);
                }
            }
        }

        batch.setColor(1, 1, 1, 1);
    }

    private void renderShadow() {
        Grid grid = game.getGrid();
        int w = grid.width;
        int h = grid.height;
        // Shadows are drawn at 40% opacity; the colour is reset to opaque at the end.
        batch.setColor(1, 1, 1, 0.4f);

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                Field field = grid.getField(x, y);

                if (field.onEquation) {
                    Field top = grid.getTopField(field);
                    Field right = grid.getRightField(field);
                    Field bottom = grid.getBottomField(field);
                    Field left = grid.getLeftField(field);
                    // Diagonal neighbours are reached through the vertical neighbour, so a missing
                    // top or bottom row also leaves the diagonal null.
                    Field topRight = top != null ? grid.getRightField(top) : null;
                    Field bottomRight = bottom != null ? grid.getRightField(bottom) : null;
                    Field bottomLeft = bottom != null ? grid.getLeftField(bottom) : null;
                    Field topLeft = top != null ? grid.getLeftField(top) : null;

                    float xp = gridX + x * fieldSize;
                    float yp = gridY + y * fieldSize;

                    // A neighbour off the grid (null) counts as empty, just like one not on an
                    // equation, so shadows also fall outside the grid border.
                    boolean isTopEmpty = !(top != null && top.onEquation);
                    boolean isRightEmpty = !(right != null && right.onEquation);
                    boolean isBottomEmpty = !(bottom != null && bottom.onEquation);
                    boolean isLeftEmpty = !(left != null && left.onEquation);
                    boolean isTopRightFieldEmpty = !(topRight != null && topRight.onEquation);
                    boolean isBottomRightFieldEmpty = !(bottomRight != null && bottomRight.onEquation);
                    boolean isBottomLeftEmpty = !(bottomLeft != null && bottomLeft.onEquation);
                    boolean isTopLeftFieldEmpty = !(topLeft != null && topLeft.onEquation);

                    // Each straight shadow occupies the adjacent cell and is rotated about its
                    // center: 90 degrees for the top side, 0 for the right, 270 for the bottom and
                    // 180 for the left.
                    if (isTopEmpty) {
                        batch.draw(shadowsTextures[0],
                                xp, fieldSize + yp,
                                fieldSize / 2, fieldSize / 2,
                                fieldSize, fieldSize,
                                1, 1, 90);
                    }

                    if (isRightEmpty) {
                        batch.draw(shadowsTextures[0],
                                xp + fieldSize, yp,
                                fieldSize / 2, fieldSize / 2,
                                fieldSize, fieldSize,
                                1, 1, 0);
                    }

                    if (isBottomEmpty) {
                        batch.draw(shadowsTextures[0],
                                xp, yp - fieldSize,
                                fieldSize / 2, fieldSize / 2,
                                fieldSize, fieldSize,
                                1, 1, 270);
                    }

                    if (isLeftEmpty) {
                        batch.draw(shadowsTextures[0],
                                xp - fieldSize, yp,
                                fieldSize / 2, fieldSize / 2,
                                fieldSize, fieldSize,
                                1, 1, 180);
                    }

                    // A corner shadow is placed on the diagonal cell only when both adjacent sides
                    // and the diagonal are empty, so it joins the two edge shadows and is never
                    // drawn over an equation cell.
                    if (isTopEmpty && isRightEmpty && isTopRightFieldEmpty) {
                        batch.draw(shadowsTextures[1],
                                xp + fieldSize, yp + fieldSize,
                                fieldSize / 2, fieldSize / 2,
                                fieldSize, fieldSize,
                                1, 1, 0);
                    }

                    if (isBottomEmpty && isRightEmpty && isBottomRightFieldEmpty) {
                        batch.draw(shadowsTextures[1],
                                xp + fieldSize, yp - fieldSize,
                                fieldSize / 2, fieldSize / 2,
                                fieldSize, fieldSize,
                                1, 1, 270);
                    }

                    if (isBottomEmpty && isLeftEmpty && isBottomLeftEmpty) {
                        batch.draw(shadowsTextures[1],
                                xp - fieldSize, yp - fieldSize,
                                fieldSize / 2, fieldSize / 2,
                                fieldSize, fieldSize,
                                1, 1, 180);
                    }

                    if (isTopEmpty && isLeftEmpty && isTopLeftFieldEmpty) {
                        batch.draw(shadowsTextures[1],
                                xp - fieldSize, yp + fieldSize,
                                fieldSize / 2, fieldSize / 2,
                                fieldSize, fieldSize,
                                1, 1, 90);
                    }
                }
            }
        }

        batch.setColor(1, 1, 1, 1);
    }
}
