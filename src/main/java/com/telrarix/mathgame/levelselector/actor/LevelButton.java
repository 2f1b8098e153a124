/*
 * A level-select button labelled with the level number and styled by saved progress.
 * updateSolvedLabel asks the ProgressManager on every call. Calling it again after progress
 * changes switches between the "level-solved" and "default" TextButtonStyle. The constructor calls
 * it once, so the first style matches saved progress.
 */
package com.telrarix.mathgame.levelselector.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.telrarix.mathgame.level.LevelPack;
import com.telrarix.mathgame.progress.ProgressManager;

/**
 * A level's number; a solved level takes the "level-solved" style.
 */
public class LevelButton extends TextButton
{
    private final LevelPack levelPack;
    private final int level;
    private final Skin skin;
    private final ProgressManager progressManager;

    public LevelButton(LevelPack levelPack, int level, Skin skin, ProgressManager progressManager)
    {
        super(String.valueOf(level), skin);
        this.levelPack = levelPack;
        this.level = level;
        this.skin = skin;
        this.progressManager = progressManager;
        updateSolvedLabel();
    }

    public void updateSolvedLabel()
    {
        String style = progressManager.isLevelSolved(levelPack, level) ? "level-solved" : "default";
        // Skin.get throws if the skin has no TextButtonStyle under that name.
        setStyle(skin.get(style, TextButtonStyle.class));
    }

    public int getLevel()
    {
        return level;
    }
}
