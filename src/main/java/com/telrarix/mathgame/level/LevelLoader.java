/*
 * Loads one level by reading a single line from the pack's internal file levels/<pack name>.dat
 * and parsing that line as a JSON Level.
 */
package com.telrarix.mathgame.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;

public class LevelLoader
{
    private final Json json = new Json();

    public Level load(LevelPack levelPack, int level)
    {
        FileHandle file = getFileHandle(levelPack);
        String line = readLine(file, level);
        return json.fromJson(Level.class, line);
    }

    private String readLine(FileHandle file, int level)
    {
        BufferedReader reader = file.reader(1024);
        // Line numbers start at 1, so level 3 returns the third line. A level below 1 or past the
        // last line reads to the end of the file and yields null. The reader is closed on either
        // return.
        int lineNumber = 0;
        while(true)
        {
            lineNumber++;
            try
            {
                String line = reader.readLine();
                if(line == null || lineNumber == level)
                {
                    StreamUtils.closeQuietly(reader);
                    return line;
                }

            }
            catch(IOException exc)
            {
                exc.printStackTrace();
            }
        }
    }

    private FileHandle getFileHandle(LevelPack levelPack)
    {
        return Gdx.files.internal("levels/" + levelPack.getName() + ".dat");
    }
}
