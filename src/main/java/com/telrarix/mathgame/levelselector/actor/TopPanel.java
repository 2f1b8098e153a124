/*
 * The top bar of a screen, 80 units tall from y 720 up to the top of the 480x800 stage, holding a
 * back button and a title in the "large" label style. The back button calls the given state's
 * beginPopState, so states that override it also slide their own actors out.
 */
package com.telrarix.mathgame.levelselector.actor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.telrarix.mathgame.application.State;

/**
 * The 480x80 bar at y 720: a back button and the title.
 */
public class TopPanel extends Table
{
    public TopPanel(final State state, String title, Skin skin)
    {
        setBounds(0, 720, 480, 80);
        setBackground(skin.getDrawable("panel"));
        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ClickListener()
        {
            @Override
            public void clicked (InputEvent event, float x, float y)
            {
                // A click during a slide is ignored, so the countdown is not restarted.
                if(!state.isChangingState())
                {
                    state.beginPopState();
                }
            }
        });
        add(backButton).width(110).height(60).pad(10);
        // expandX gives the title the width left after the 130-unit button cell (110 plus 10
        // padding on each side).
        add(new Label(title, skin, "large")).expandX();
    }
}
