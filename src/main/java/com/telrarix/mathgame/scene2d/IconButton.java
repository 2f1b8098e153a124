/*
 * A button that holds a single image. setImage removes any earlier content before adding the new
 * image, so calling it again replaces the image instead of adding another.
 */
package com.telrarix.mathgame.scene2d;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * A button showing one image.
 */
public class IconButton extends Button {
    public IconButton(Skin skin) {
        super(skin);
    }

    public void setImage(Image image) {
        clearChildren();
        add(image);
    }
}
