/*
 * A label for a group name, drawn in the skin's "large" label style.
 */
package com.telrarix.mathgame.levelselector.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class LevelPackHeader extends Label
{
    public LevelPackHeader(String group, Skin skin)
    {
        super(group, skin, "large");
    }
}
