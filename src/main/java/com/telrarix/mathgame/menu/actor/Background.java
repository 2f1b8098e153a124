/*
 * A full-screen backdrop that draws the "background" atlas region stretched across 480x800 and,
 * when showLogo is set, the menu logo at y 570. Its hit always returns null, so taps on it land on
 * no actor.
 */
package com.telrarix.mathgame.menu.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.telrarix.mathgame.assets.AssetManager;

public class Background extends Group {

    private final boolean showLogo;
    private final TextureRegion background;
    private final TextureRegion logo;

    public Background(boolean showLogo, AssetManager assetManager) {
        this.showLogo = showLogo;
        setPosition(0.0f, 0.0f);
        setSize(480.0f, 800.0f);

        background = assetManager.getAtlas().findRegion("background");
        logo = assetManager.getAtlas().findRegion("menu_logo");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Resets the batch tint to opaque white so that a colour left on the batch by earlier
        // drawing does not tint the background; parentAlpha is not applied.
        batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        batch.draw(background, 0.0f, 0.0f, getWidth(), getHeight());
        if (showLogo) {
            batch.draw(logo, 0.0f, 570.0f);
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
