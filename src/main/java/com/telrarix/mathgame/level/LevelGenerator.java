package com.telrarix.mathgame.level;

import com.badlogic.gdx.utils.Json;
import com.telrarix.mathgame.game.logic.EquationsChecker;
import com.telrarix.mathgame.game.logic.EquationsMarker;
import com.telrarix.mathgame.game.logic.SolvedChecker;
import com.telrarix.mathgame.game.model.Game;
import com.telrarix.mathgame.game.model.grid.Block;
import com.telrarix.mathgame.game.model.grid.Field;
import com.telrarix.mathgame.game.model.grid.Grid;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Writes levels/<pack name>.dat for every pack, run by the build after compiling. Each level is a
 * set of crossing "a op b = c" equations, and is kept only when it is solved with every block on
 * its destination and not solved at its start. Each pack has a fixed seed.
 */
public class LevelGenerator
{
    private static final String[] OPERATORS = {"+", "-", "*"};
    private static final int[] WIDTHS = {5, 6, 7, 8, 8};
    private static final int[] HEIGHTS = {6, 7, 8, 9, 9};
    private static final int[] EQUATIONS = {2, 3, 3, 4, 5};
    private static final int[] MAX_NUMBERS = {10, 12, 15, 20, 25};
    private static final float[] LOCKED_SHARES = {0.5f, 0.4f, 0.3f, 0.2f, 0.1f};
    private static final int EQUATION_LENGTH = 5;

    private final int pack;
    private final Random random;
    // [col][row], null off the equations
    private String[][] cells;

    public LevelGenerator(int pack, Random random)
    {
        this.pack = pack;
        this.random = random;
    }

    public static void main(String[] args) throws IOException
    {
        File directory = new File(args[0]);
        directory.mkdirs();
        Json json = new Json();
        LevelPack[] levelPacks = LevelPack.getLevelPacks();
        for(int pack=0; pack<levelPacks.length; pack++)
        {
            LevelGenerator generator = new LevelGenerator(pack, new Random(pack + 1));
            File file = new File(directory, levelPacks[pack].getName() + ".dat");
            try(Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))
            {
                for(int level=1; level<=levelPacks[pack].getLevels(); level++)
                {
                    writer.write(json.toJson(generator.generate(level)));
                    writer.write('\n');
                }
            }
        }
    }

    public Level generate(int number)
    {
        while(true)
        {
            Grid grid = createSolvedGrid();
            if(grid == null || !isSolved(grid)) continue;
            placeBlocks(grid);
            if(isSolved(grid)) continue;
            Level level = new Level(number, grid.width, grid.height);
            level.gridToData(grid);
            return level;
        }
    }

    private Grid createSolvedGrid()
    {
        int width = WIDTHS[pack];
        int height = HEIGHTS[pack];
        cells = new String[width][height];
        // each equation is {start col, start row, 1 for horizontal}
        List<int[]> equations = new ArrayList<>();
        boolean horizontal = random.nextBoolean();
        int col = horizontal ? random.nextInt(width - EQUATION_LENGTH + 1) : random.nextInt(width);
        int row = horizontal ? random.nextInt(height) : EQUATION_LENGTH - 1 + random.nextInt(height - EQUATION_LENGTH + 1);
        addEquation(equations, col, row, horizontal, -1);
        for(int tries=0; tries<100 && equations.size() > 0 && equations.size() < EQUATIONS[pack]; tries++)
        {
            int[] crossed = equations.get(random.nextInt(equations.size()));
            // a crossing joins number blocks: positions 0, 2 and 4 of both equations
            int crossedPosition = 2 * random.nextInt(3);
            int position = 2 * random.nextInt(3);
            int crossCol = crossed[0] + (crossed[2] == 1 ? crossedPosition : 0);
            int crossRow = crossed[1] - (crossed[2] == 1 ? 0 : crossedPosition);
            if(crossed[2] == 1)
            {
                addEquation(equations, crossCol, crossRow + position, false, position);
            }
            else
            {
                addEquation(equations, crossCol - position, crossRow, true, position);
            }
        }
        if(equations.size() < EQUATIONS[pack]) return null;

        Grid grid = new Grid(width, height);
        for(Field field : grid.getFields())
        {
            String content = cells[field.col][field.row];
            if(content != null)
            {
                Block block = new Block();
                block.content = content;
                block.destinationCol = field.col;
                block.destinationRow = field.row;
                block.field = field;
                field.block = block;
                field.onEquation = true;
            }
        }
        return grid;
    }

    /**
     * Adds an equation from (col, row), rightwards or downwards. The field at crossing is already
     * on another equation and keeps its number; every other field and its sides must be free, and
     * so must the fields just before and after the equation.
     */
    private void addEquation(List<int[]> equations, int col, int row, boolean horizontal, int crossing)
    {
        int dc = horizontal ? 1 : 0;
        int dr = horizontal ? 0 : -1;
        for(int i=-1; i<=EQUATION_LENGTH; i++)
        {
            int c = col + i * dc;
            int r = row + i * dr;
            boolean inside = c >= 0 && c < cells.length && r >= 0 && r < cells[0].length;
            if(i == crossing) continue;
            if(i < 0 || i == EQUATION_LENGTH)
            {
                if(inside && cells[c][r] != null) return;
            }
            else if(!inside || cells[c][r] != null || !isFree(c + dr, r + dc) || !isFree(c - dr, r - dc))
            {
                return;
            }
        }
        String[] equation = createEquation(crossing, crossing < 0 ? null : cells[col + crossing * dc][row + crossing * dr]);
        if(equation == null) return;
        for(int i=0; i<EQUATION_LENGTH; i++)
        {
            cells[col + i * dc][row + i * dr] = equation[i];
        }
        equations.add(new int[] {col, row, horizontal ? 1 : 0});
    }

    private boolean isFree(int col, int row)
    {
        return col < 0 || col >= cells.length || row < 0 || row >= cells[0].length || cells[col][row] == null;
    }

    /**
     * "a op b = c" with whole results from 0 to 999; the number at position (0 for a, 2 for b, 4
     * for c) is given, or none when position is negative.
     */
    private String[] createEquation(int position, String given)
    {
        int max = MAX_NUMBERS[pack];
        for(int tries=0; tries<100; tries++)
        {
            int operator = random.nextInt(OPERATORS.length);
            int a = random.nextInt(max) + 1;
            int b = random.nextInt(max) + 1;
            if(position == 0) a = Integer.parseInt(given);
            if(position == 2) b = Integer.parseInt(given);
            int c = operator == 0 ? a + b : operator == 1 ? a - b : a * b;
            if(position == 4)
            {
                c = Integer.parseInt(given);
                if(operator == 2 && c % b != 0) continue;
                a = operator == 0 ? c - b : operator == 1 ? c + b : c / b;
            }
            if(a < 0 || a > 999 || c < 0 || c > 999) continue;
            return new String[] {String.valueOf(a), OPERATORS[operator], String.valueOf(b), "=", String.valueOf(c)};
        }
        return null;
    }

    /**
     * Locks a share of the blocks on their destinations and moves the others to free fields off
     * the equations, which become their origins.
     */
    private void placeBlocks(Grid grid)
    {
        List<Block> blocks = new ArrayList<>();
        List<Field> freeFields = new ArrayList<>();
        for(Field field : grid.getFields())
        {
            if(field.block != null) blocks.add(field.block);
            if(!field.onEquation) freeFields.add(field);
        }
        Collections.shuffle(blocks, random);
        Collections.shuffle(freeFields, random);
        int locked = (int) (blocks.size() * LOCKED_SHARES[pack]);
        for(int i=0; i<blocks.size(); i++)
        {
            Block block = blocks.get(i);
            if(i < locked)
            {
                block.field.lockedBlock = true;
            }
            else
            {
                Field origin = freeFields.get(i - locked);
                block.field.block = null;
                block.field = origin;
                origin.block = block;
            }
        }
    }

    private boolean isSolved(Grid grid)
    {
        Game game = new Game();
        game.setGrid(grid);
        try
        {
            new EquationsMarker().mark(grid);
        }
        catch(RuntimeException e)
        {
            return false;
        }
        new EquationsChecker(game).check();
        return new SolvedChecker(game).isSolved();
    }
}
