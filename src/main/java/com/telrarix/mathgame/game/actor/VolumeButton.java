/*
 * Icon button that shows whether sound is muted and flips the mute setting on click. The
 * constructor builds both icon images once and picks one from the sounds player's current state.
 * Each click toggles the mute flag on the sounds player and then reads it back, so the icon
 * follows the player's state rather than a local copy.
 */
package com.telrarix.mathgame.game.actor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.telrarix.mathgame.application.Application;
import com.telrarix.mathgame.scene2d.IconButton;

public class VolumeButton extends IconButton {
    private final Application application;
    private final Image volumeOnImage;
    private final Image volumeMutedImage;

    public VolumeButton(Skin skin, Application application) {
        super(skin);
        // The listener is added before application is assigned; this works because clicked only
        // reads the field later, when a click actually arrives.
        addListener(createClickListener());
        this.application = application;

        volumeOnImage = new Image(skin.getRegion("icon-volume-on"));
        volumeMutedImage = new Image(skin.getRegion("icon-volume-muted"));

        updateImage();
    }

    private void updateImage() {
        if (application.getSoundsPlayer().isVolumeMuted())
            setImage(volumeMutedImage);
        else setImage(volumeOnImage);
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                application.getSoundsPlayer().toggleVolumeMuted();
                updateImage();
            }
        };
    }
}
