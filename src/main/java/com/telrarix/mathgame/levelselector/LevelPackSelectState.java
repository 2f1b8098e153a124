/*
 * Screen listing every level pack as a button on a 480 by 800 stretched stage, under a top panel
 * and over a background. Tapping an enabled pack slides the table out to the left and moves to
 * level selection for that pack. The back key slides the table and panel out to the right and pops
 * this state. Each activation refreshes the solved labels and slides content in from whichever
 * side the last transition left it. The constructor must create the listener, skin and panel
 * before setupStage, which attaches the listener and adds the panel.
 */
package com.telrarix.mathgame.levelselector;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.telrarix.mathgame.application.State;
import com.telrarix.mathgame.level.LevelPack;
import com.telrarix.mathgame.levelselector.actor.LevelPackButton;
import com.telrarix.mathgame.levelselector.actor.LevelPackHeader;
import com.telrarix.mathgame.levelselector.actor.TopPanel;
import com.telrarix.mathgame.menu.actor.Background;
import com.telrarix.mathgame.progress.ProgressManager;
import com.telrarix.nebengine.application.BaseApplication;

public class LevelPackSelectState extends State
{
    private final Stage stage;
    private Table table;
    private LevelPackButton[] levelPackButtons;
    private final TopPanel topPanel;
    private final Skin skin;
    private final ClickListener clickListener;

    public LevelPackSelectState(BaseApplication application)
    {
        super(application);
        this.stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        this.clickListener = createClickListener();
        this.skin = getAssetManager().getUiSkin();
        this.topPanel = new TopPanel(this, "Level Packs", skin);
        setupStage(skin);
    }

    private void createLevelPackButtons(Skin skin)
    {
        final ProgressManager pm = getApplication().getProgressManager();
        LevelPack[] levelPacks = LevelPack.getLevelPacks();
        levelPackButtons = new LevelPackButton[levelPacks.length];
        // The group starts empty, so a header is added only when a pack's group differs from the
        // previous one. Because every pack has an empty group, no header is added.
        String group = "";
        for(int i=0; i<levelPacks.length; i++)
        {
            LevelPack levelPack = levelPacks[i];
            if(!(levelPack.getGroup().equals(group)))
            {
                group = levelPack.getGroup();
                LevelPackHeader h = new LevelPackHeader(group, skin);
                table.add(h).padBottom(20f).padTop(10).width(460).height(20f).colspan(2);
                table.row();
            }
            LevelPackButton button = new LevelPackButton(levelPack, skin, pm);
            // Each button is stored at its pack's index so activateState can refresh every one.
            levelPackButtons[i] = button;
            table.add(button).padBottom(10f).width(470).height(60).colspan(2);
            table.row();

            button.addListener(clickListener);
        }
    }

    public void setupStage(Skin skin)
    {
        table = new Table();
        table.setBounds(0, 0, 480, 700);
        table.padLeft(8).padRight(8).padTop(8).padBottom(8).center().top();
        createLevelPackButtons(skin);

        // Actors draw in the order they are added: the background at the back, then the top panel,
        // then the table.
        stage.addActor(new Background(false, getAssetManager()));
        stage.addActor(topPanel);
        stage.addActor(table);
    }



    @Override
    public void initializeState()
    {
        getApplication().getInterstitialDisplayer().showInterstitial();
    }

    @Override
    public void activateState()
    {
        getApplication().addInputProcessor(stage);
        final int l = levelPackButtons.length;
        for(int i=0; i<l; i++)
        {
            levelPackButtons[i].updateSolvedLabel();
        }

        // A negative x means moveToNextState slid the table to -480 and the user is returning from
        // level selection, so the table slides back from the left. Otherwise this is a fresh
        // entry: the table and the top panel both start at x 480 and slide in from the right over
        // half a second.
        if(table.getX() < 0)
        {
            Action action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
            table.addAction(action);
        }
        else
        {
            table.setX(480);
            topPanel.setX(480);
            Action action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
            table.addAction(action);
            action = Actions.moveTo(0, 720, 0.5f, Interpolation.pow5Out);
            topPanel.addAction(action);
        }
    }

    @Override
    public boolean keyDown(int keycode)
    {
        boolean handled;
        // While a state change is underway, back goes to the base class instead of starting a
        // second pop.
        if(keycode == Input.Keys.BACK && !isChangingState())
        {
            beginPopState();
            handled = true;
        }
        else
        {
            handled = super.keyDown(keycode);
        }
        return handled;
    }

    @Override
    public void updateState (float delta)
    {
        stage.act(delta);
    }

    @Override
    public void renderState (float delta)
    {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    private ClickListener createClickListener()
    {
        return new ClickListener()
        {
            @Override
            public void clicked (InputEvent event, float x, float y)
            {
                Actor actor = event.getListenerActor();
                // Clicks are ignored during a state change and on disabled buttons, so a second
                // tap cannot start another transition.
                if(!isChangingState() && (actor instanceof LevelPackButton))
                {
                    LevelPackButton button = (LevelPackButton) actor;
                    if(!button.isDisabled())
                    {
                        getApplication().getSoundsPlayer().addSelect();
                        moveToNextState(new LevelSelectState(getApplication(), button.getLevelPack()));
                    }
                }
            }
        };
    }

    @Override
    public void moveToNextState(State state)
    {
        super.moveToNextState(state);
        Action action = Actions.moveTo(-480, 0, 0.5f, Interpolation.pow5In);
        table.addAction(action);
    }

    @Override
    public void beginPopState()
    {
        super.beginPopState();
        getApplication().clampFpsForNextFrames(120, 60);
        Action action = Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In);
        table.addAction(action);
        action = Actions.moveTo(480, 720, 0.5f, Interpolation.pow5In);
        topPanel.addAction(action);
    }

    @Override
    public void popState()
    {
        // The interstitial is requested before the base class pops the state.
        getApplication().getInterstitialDisplayer().showInterstitial();
        super.popState();
    }
}
