/*
 * A contact screen: a stage holding a Background actor and a table with a message and a Back
 * button. On activation the table starts at x 480 and eases to 0 in 0.5 s. Leaving runs
 * beginPopState, which starts State's countdown and moves the table back to 480 in the same time,
 * so the pop happens once the table is off screen. Both the button and the back key go through
 * back(). Only the table slides; the Background stays still.
 */
package com.telrarix.mathgame.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.telrarix.mathgame.application.Application;
import com.telrarix.mathgame.application.State;
import com.telrarix.mathgame.menu.actor.Background;

/**
 * The contact screen under the menu's logo; its table slides in from the right and back out.
 */
public class ContactMenuState extends State {

    private final Stage stage;
    private final Table table;

    public ContactMenuState(Application application) {
        super(application);

        // A fixed 480x800 world stretched to the window, so the coordinates below are world units.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 480.0f, 800.0f));
        Skin skin = getAssetManager().getUiSkin();

        Label label = new Label("Questions, ideas or a level\nthat is too hard?\nWrite to us through\nthe game's store page.", skin, "large");
        label.setAlignment(Align.center);
        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                back();
            }
        });

        table = new Table();
        // The table covers the lower 530 units, which leaves the top 270 units of the 800 outside
        // it.
        table.setBounds(0.0f, 0.0f, 480.0f, 530.0f);
        // Content is packed from the table's top edge and centred horizontally, with 8 units of
        // padding.
        table.pad(8.0f).top().center();
        table.add(label).padBottom(40.0f);
        table.row();
        table.add(backButton).width(320.0f).height(60.0f);

        stage.addActor(new Background(true, getAssetManager()));
        stage.addActor(table);
    }

    private void back() {
        if (!isChangingState()) {
            // The select sound plays only when a slide actually starts, not for presses ignored
            // during one.
            getApplication().getSoundsPlayer().addSelect();
            beginPopState();
        }
    }

    @Override
    public void initializeState() {
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
        table.setX(480.0f);
        table.addAction(Actions.moveTo(0.0f, 0.0f, 0.5f, Interpolation.pow5Out));
    }

    @Override
    public boolean keyDown(int keycode) {
        // The back key arrives as a key event on this InputAdapter rather than through the stage;
        // returning true marks it as handled.
        if (keycode == Input.Keys.BACK) {
            back();
            return true;
        }
        return super.keyDown(keycode);
    }

    @Override
    public void updateState(float delta) {
        stage.act(delta);
    }

    @Override
    public void renderState(float delta) {
        // The screen is cleared each frame because the stage draws only its actors.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void beginPopState() {
        super.beginPopState();
        getApplication().clampFpsForNextFrames(120, 60);
        table.addAction(Actions.moveTo(480.0f, 0.0f, 0.5f, Interpolation.pow5In));
    }
}
