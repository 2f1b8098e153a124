/*
 * Stores and counts solved levels in the libGDX Preferences file "progress", with one boolean per
 * level under the key "<pack name>_<level>". A missing key reads as false, so an unplayed level
 * counts as unsolved. setLevelSolved flushes at once, so progress is written right away. The
 * counting methods walk levels 1 to getLevels(), with one preference read per level.
 */
package com.telrarix.mathgame.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.telrarix.mathgame.level.LevelPack;

/**
 * Solved levels, kept in the libGDX Preferences file "progress". Levels are 1-based.
 */
public class ProgressManager {
    private final Preferences preferences;

    public ProgressManager() {
        preferences = Gdx.app.getPreferences("progress");
    }

    private String getKey(LevelPack levelPack, int level) {
        return levelPack.getName() + "_" + level;
    }

    public boolean isLevelSolved(LevelPack levelPack, int level) {
        return preferences.getBoolean(getKey(levelPack, level));
    }

    public void setLevelSolved(LevelPack levelPack, int level) {
        preferences.putBoolean(getKey(levelPack, level), true);
        preferences.flush();
    }

    public int getSolvedLevels(LevelPack levelPack) {
        int solved = 0;
        for (int level = 1; level <= levelPack.getLevels(); level++) {
            if (isLevelSolved(levelPack, level)) solved++;
        }
        return solved;
    }

    public int getSolvedLevels(LevelPack[] levelPacks) {
        int solved = 0;
        for (LevelPack levelPack : levelPacks) {
            solved += getSolvedLevels(levelPack);
        }
        return solved;
    }

    /**
     * Returns 0 when every level of the pack is solved.
     */
    public int getFirstUnsolvedLevel(LevelPack levelPack) {
        for (int level = 1; level <= levelPack.getLevels(); level++) {
            // Returns the lowest unsolved number even when later levels are solved: with levels 1,
            // 2 and 4 solved it returns 3.
            if (!isLevelSolved(levelPack, level)) return level;
        }
        return 0;
    }
}
