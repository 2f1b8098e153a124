/*
 * Converts a grid's fields to and from one string of fixed-width 11-character records in row-major
 * order, and holds the level's number and size. gridToData fills gridData from a grid. dataToGrid
 * reads it back into a grid that already has its fields, laid out with the same width and field
 * count. The no-argument constructor lets a Json reader build a Level and set its private fields.
 */
package com.telrarix.mathgame.level;

import com.telrarix.mathgame.game.model.grid.Block;
import com.telrarix.mathgame.game.model.grid.Field;
import com.telrarix.mathgame.game.model.grid.Grid;

public class Level
{
    private int width;
    private int height;
    private int number;
    private String gridData;

    public Level()
    {
    }

    public Level(int number, int width, int height)
    {
        this.number = number;
        this.width = width;
        this.height = height;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public String getGridData()
    {
        return gridData;
    }

    public void gridToData(Grid grid)
    {
        StringBuffer data = new StringBuffer();
        int count = grid.width * grid.height;
        for(int i=0; i<count; i++)
        {
            // Index i maps to row-major coordinates: with width 5, i 7 gives x 2, y 1.
            int y = i / grid.width;
            int x = i % grid.width;
            Field field = grid.getField(x, y);
            Block block = field.block;
            data.append(field.onEquation ? "1" : "0");           // onEquation [0]
            data.append(field.lockedBlock ? "1" : "0");  // lockedBlock [1]
            if(block == null)
            {
                // A 0 flag plus eight spaces pads an empty field to the same length as a filled
                // one.
                data.append("0        ");            // no block
            }
            else
            {
                data.append("1");
                // Content is left-justified and padded to four characters, but it is not cut. It
                // must fit in four characters to keep the record the right length.
                data.append(String.format("%1$-4s", block.content));
                // Destination column, then row, two zero-padded digits each. For example, content
                // 12 bound for column 3, row 4 on an unlocked equation field yields 10112  0304.
                data.append(String.format("%02d%02d", block.destinationCol, block.destinationRow));
            }
            // FIELD RECORD LENGTH IS 11
        }
        gridData = data.toString();
    }

    public void dataToGrid(Grid grid)
    {
        int s = grid.getFields().length;
        int recordLength = 11;
        for(int i=0; i<s; i++)
        {
            int y = i / grid.width;
            int x = i % grid.width;
            Field field = grid.getField(x, y);

            char onEquation = gridData.charAt(i*recordLength);
            char locked = gridData.charAt(i*recordLength + 1);
            char hasBlock = gridData.charAt(i*recordLength + 2);

            // Offsets in a record are: 0 equation, 1 lock, 2 block flag, 3 to 6 content, 7 to 8
            // column, 9 to 10 row. Empty records are read too, but their block parts are used only
            // when the flag is 1.
            String content = gridData.substring(i*recordLength + 3, i*recordLength + 3 + 4);
            content = content.trim();
            String destinationCol = gridData.substring(i*recordLength + 7, i*recordLength + 9);
            String destinationRow = gridData.substring(i*recordLength + 9, i*recordLength + 11);

            field.onEquation = onEquation == '1';
            field.lockedBlock = locked == '1';
            if(hasBlock == '1')
            {
                Block block = new Block();
                block.content = content;
                if(content.equals("-") || content.equals("+") || content.equals("*") || content.equals("/"))
                {
                    block.isOperator = true;
                    block.isNumber = false;
                }
                else
                {
                    block.isOperator = false;
                    block.isNumber = true;
                }
                block.destinationCol = Integer.valueOf(destinationCol);
                block.destinationRow = Integer.valueOf(destinationRow);
                block.originCol = field.col;
                block.originRow = field.row;
                field.block = block;
                block.field = field;
            }
        }
    }
}
