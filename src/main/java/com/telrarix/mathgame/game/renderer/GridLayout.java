/*
 * Maps between screen coordinates and grid cells for boards 5 to 8 fields wide. updateLayout picks
 * a field size and left margin from the width. The other methods use those values to turn a touch
 * point into a column and row, or a cell into its drawing position. The grid's bottom edge stays
 * fixed at y 160.
 */
package com.telrarix.mathgame.game.renderer;

import com.badlogic.gdx.math.Vector2;

/**
 * Simple helper class to calculate grid geometry.
 */
public class GridLayout {
    private int width;
    private int height;

    private float fieldSize;
    private float gridX;
    private final float gridY = 160;

    private final Vector2 tmp = new Vector2();

    public void updateLayout(int width, int height) {
        this.width = width;
        this.height = height;
        // Each width gets a size and margin that keep the grid inside 480 units; for example,
        // width 5 gives 5 * 92 + 10 = 470. Any other width keeps the previous values.
        switch (width) {
            case 5:
                fieldSize = 92;
                gridX = 10;
                break;
            case 6:
                fieldSize = 79;
                gridX = 3;
                break;
            case 7:
                fieldSize = 68;
                gridX = 2;
                break;
            case 8:
                fieldSize = 60;
                gridX = 0;
                break;
        }
    }

    public boolean clickedOnArrow(float x, float y) {
        // Math.floor is used instead of an int cast so that a point just left of or below the grid
        // gives -1, not 0.
        int col = (int) Math.floor(translateX(x) / fieldSize);
        int row = (int) Math.floor(translateY(y) / fieldSize);
        if (((col == -1) || (col == 5)) && (row >= 0) && (row <= 4)) {
            return true;
        } else if (((row == -1) || (row == 5)) && (col >= 0) && (col <= 4)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean clickedOnGrid(float x, float y) {
        if ((x < gridX || x > gridX + width * fieldSize) || (y < gridY || y > gridY + height * fieldSize)) {
            return false;
        }

        return true;
    }

    public int getClickedCol(float x) {
        x -= gridX;
        int col = Math.max((int) (x / fieldSize), 0);
        // Clamping matters because clickedOnGrid includes the far edge: at width 5, x 470 gives
        // 460 / 92 = 5, which is clamped to 4.
        col = Math.min(col, width - 1);
        return col;
    }

    public int getClickedRow(float y) {
        y -= gridY;
        int row = Math.max((int) (y / fieldSize), 0);
        row = Math.min(row, height - 1);
        return row;
    }

    public float getFieldSize() {
        return fieldSize;
    }

    public float getGridX() {
        return gridX;
    }

    public float getGridY() {
        return gridY;
    }

    public float translateX(float x) {
        return x - gridX;
    }

    public float translateY(float y) {
        return y - gridY;
    }

    public float getFieldX(int col, int row) {
        return col * fieldSize + gridX;
    }

    public float getFieldY(int col, int row) {
        return row * fieldSize + gridY;
    }

    public float getFieldCenterX(int col, int row) {
        return col * fieldSize + fieldSize / 2 + gridX;
    }

    public float getFieldCenterY(int col, int row) {
        return row * fieldSize + fieldSize / 2 + gridY;
    }
}
