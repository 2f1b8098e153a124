/*
 * Screen for one level pack that shows a scrollable grid of numbered level buttons, five per row,
 * under a top panel titled with the pack's description. Tapping an enabled button enables
 * continuous rendering and moves to a game state for that level. The back key slides the table
 * right and pops this state. The constructor builds the listener before the buttons that receive
 * it, and builds the buttons and panel before setupStage places them.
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
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.telrarix.mathgame.application.State;
import com.telrarix.mathgame.game.GameState;
import com.telrarix.mathgame.level.LevelPack;
import com.telrarix.mathgame.levelselector.actor.LevelButton;
import com.telrarix.mathgame.levelselector.actor.TopPanel;
import com.telrarix.mathgame.menu.actor.Background;
import com.telrarix.mathgame.progress.ProgressManager;
import com.telrarix.nebengine.application.BaseApplication;

public class LevelSelectState extends State
{
    private final Stage stage;
    private final LevelButton[] levelButtons;
    private final TopPanel topPanel;
    private final ClickListener clickListener;
    private final LevelPack levelPack;
    private Table table;
    private Table innerTable;
    private ScrollPane pane;

    public LevelSelectState(BaseApplication application, LevelPack levelPack)
    {
        super(application);
        this.levelPack = levelPack;
        this.stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        this.clickListener = createClickListener();
        Skin skin = getAssetManager().getUiSkin();
        this.levelButtons = createLevelButtons(skin);
        this.topPanel = new TopPanel(this, levelPack.getDescription(), skin);
        setupStage(skin);
    }

    private LevelButton[] createLevelButtons(Skin skin)
    {
        final ProgressManager pm = getApplication().getProgressManager();
        final int c = levelPack.getLevels();
        final LevelButton[] buttons = new LevelButton[c];
        for(int i=0; i<c; i++)
        {
            // Button i shows level i + 1, so levels count from 1 and the button for level n sits
            // at index n - 1.
            buttons[i] = new LevelButton(levelPack, i+1, skin, pm);
            buttons[i].addListener(clickListener);
        }
        return buttons;
    }

    private void setupStage(Skin skin)
    {
        final int c = levelPack.getLevels();
        table = new Table();
        table.setBounds(0, 0, 480, 700);
        table.padTop(8).padBottom(8).top().center();

        innerTable = new Table();
        innerTable.padLeft(40).padRight(40).padTop(8).padBottom(8).top().center();

        // five level buttons per row
        for(int i=0; i<c; i++)
        {
            // Five cells of 70 plus 10 right padding take 400. The inner table's 40 padding on
            // each side brings the row to the full 480 width.
            innerTable.add(levelButtons[i]).width(70).height(70).padBottom(10).padRight(10);
            if((i+1) % 5 == 0)
            {
                innerTable.row();
            }
        }
        innerTable.row();
        pane = new ScrollPane(innerTable);
        pane.setFadeScrollBars(false);
        pane.setOverscroll(false, false);
        // The scroll area is capped at 600 high, so the grid scrolls instead of growing past the
        // table.
        table.add(pane).height(600).padBottom(100);
        table.row();
        stage.addActor(new Background(false, getAssetManager()));
        stage.addActor(table);
        // Added after the table, the top panel is drawn over it.
        stage.addActor(topPanel);

        // Laying out here gives the cells their positions before the first activation reads one.
        innerTable.layout();
        pane.layout();
    }

    @Override
    public void initializeState()
    {
    }

    @Override
    public void activateState()
    {
        getApplication().addInputProcessor(stage);
        final int count = levelButtons.length;
        for(int i=0; i<count; i++)
        {
            levelButtons[i].updateSolvedLabel();
        }
        // Layout is redone so cell positions are current when the scroll target is read.
        innerTable.layout();
        pane.layout();
        // For example, if the first unsolved level is 12, the target is levelButtons[11], in the
        // third row since 11 / 5 = 2. A value of 0 or less leaves the scroll position as it is.
        int first = getApplication().getProgressManager().getFirstUnsolvedLevel(levelPack);
        if(first > 0)
        {
            // jump to the first unsolved level without a scroll animation
            pane.scrollTo(0, innerTable.getCell(levelButtons[first-1]).getActorY(), 0, 0);
            // With smooth scrolling off, one act call with zero delta applies the target position
            // at once. Smooth scrolling is then turned back on so later scrolls animate again.
            pane.setSmoothScrolling(false);
            pane.act(0f);
            pane.setSmoothScrolling(true);
        }
        getApplication().enableContinousRendering();
        // A negative x means the table slid off to the left when a level was opened, so it slides
        // back. Otherwise it starts at x 480 and slides in from the right. Only the table moves
        // here; the top panel stays put.
        if(table.getX() < 0)
        {
            Action action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
            table.addAction(action);
        }
        else
        {
            table.setX(480);
            Action action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
            table.addAction(action);
        }
    }

    @Override
    public boolean keyDown(int keycode)
    {
        boolean handled;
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
                if(actor instanceof LevelButton)
                {
                    LevelButton lbutton = (LevelButton) actor;
                    if(!lbutton.isDisabled())
                    {
                        getApplication().enableContinousRendering();
                        getApplication().getSoundsPlayer().addSelect();
                        moveToNextState(new GameState(getApplication(), levelPack, lbutton.getLevel()));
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
        // Only the table slides out on back; the top panel is left where it is.
        Action action = Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In);
        table.addAction(action);
    }
}
