/*
 * A button for one level pack, whose text shows the pack's full description and its solved count,
 * such as "<description>   7 / 20". The text is built from ProgressManager when the button is
 * constructed and again on each updateSolvedLabel call, which checks every level of the pack.
 */
package com.telrarix.mathgame.levelselector.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.telrarix.mathgame.level.LevelPack;
import com.telrarix.mathgame.progress.ProgressManager;

public class LevelPackButton extends TextButton
{
    private final LevelPack levelPack;
    private final ProgressManager progressManager;

    public LevelPackButton(LevelPack levelPack, Skin skin, ProgressManager progressManager)
    {
        super("", skin);
        this.levelPack = levelPack;
        this.progressManager = progressManager;
        updateSolvedLabel();
    }

    public void updateSolvedLabel()
    {
        setText(levelPack.getFullDescription() + "   " + progressManager.getSolvedLevels(levelPack) + " / " + levelPack.getLevels());
    }

    public LevelPack getLevelPack()
    {
        return levelPack;
    }
}
