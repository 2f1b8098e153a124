/*
 * Shows a promotion panel for one other game: a fixed 480 by 480 group holding a picture from the
 * texture atlas and a wrapped caption. The constructor stores the game first, because both the
 * atlas region and the caption text are picked from it by matching chains of equality checks. Each
 * frame, draw paints the picture first and then the group's children, so the caption is drawn over
 * the picture.
 */
package com.telrarix.mathgame.installer.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.telrarix.mathgame.assets.AssetManager;
import com.telrarix.mathgame.installer.Installer;

public class InstallerScreen extends Group
{
    private final Label label;
    private final Installer.Game gameToInstall;
    private final TextureRegion screen;

    public InstallerScreen(Installer.Game gameToInstall, AssetManager assetManager)
    {
        this.gameToInstall = gameToInstall;
        // The group sits at y 320 in its parent; the picture and caption offsets below are
        // measured from this origin.
        setBounds(0, 320, 480, 480);
        this.screen = getTextureRegion(assetManager);
        Skin skin = assetManager.getUiSkin();
        this.label = new Label("Try our other game:\n" + getGameName(), skin.get("large", Label.LabelStyle.class));
        this.label.setWrap(true);
        // The caption box spans the full width and is 100 high, starting 50 above the group's
        // bottom edge.
        this.label.setBounds(0, 50, 480, 100);
        // The text sits top-centered in its 100-high box; Align.top sets no left or right bit, so
        // each wrapped line is centered.
        this.label.setAlignment(Align.center | Align.top, Align.top);
        addActor(this.label);
    }

    private TextureRegion getTextureRegion(AssetManager assetManager)
    {
        String name = "";
        if(gameToInstall == Installer.Game.LinkyDots) name = "linky_dots";
        if(gameToInstall == Installer.Game.ColorNet) name = "color_net";
        if(gameToInstall == Installer.Game.BlockConnect) name = "block_connect";
        if(gameToInstall == Installer.Game.ColorBlockPuzzle) name = "color_block";
        if(gameToInstall == Installer.Game.OcusPuzzle) name = "ocus_puzzle";
        if(gameToInstall == Installer.Game.FillGrid) name = "fill_grid";
        return assetManager.getAtlas().findRegion(name);
    }

    private String getGameName()
    {
        String name = "";
        if(gameToInstall == Installer.Game.LinkyDots) name = "Solitaire";
        if(gameToInstall == Installer.Game.ColorNet) name = "Turkish checkers";
        if(gameToInstall == Installer.Game.BlockConnect) name = "29 card game";
        if(gameToInstall == Installer.Game.ColorBlockPuzzle) name = "Unblock me";
        if(gameToInstall == Installer.Game.OcusPuzzle) name = "Spades Card game";
        if(gameToInstall == Installer.Game.FillGrid) name = "Checkers";
        return name;
    }


    @Override
    public void draw (Batch batch, float parentAlpha)
    {
        final float screenSizeXY = 305;
        float xofs = 87;
        // The 305-wide picture starts 87 in from the left edge, which leaves 480 - 87 - 305 = 88
        // on the right, so it is almost centered. It spans y 165 to 470 in the group, above the
        // caption box at 50 to 150.
        batch.draw(screen, getX() + xofs, 165 + getY(), screenSizeXY, screenSizeXY);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act (float delta)
    {
        super.act(delta);
    }
}
