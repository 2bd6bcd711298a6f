/*
 * Shows the end-of-game screen with menu and replay buttons and a third button: next in the
 * campaign case (from 2, type 1) and rate in any other case. The campaign case also shows three
 * star slots, filled as far as the count saved in Prefs. Menu goes back to select or start
 * depending on from, and replay reopens play. Next advances the saved enemy and background,
 * recomputes the goal and star targets the way the campaign briefing does, and goes straight to
 * play. Rate opens the rating prompt and keeps this screen.
 */
package screens;

import android.util.Log;

import base.Game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

import legacy.Prefs;

/**
 * The Over is the screen shown at the termination of a game.
 */
public class Over extends AbstractScreen {

    /**
     * The game data holder.
     */
    Game game;
    private TextureAtlas.AtlasRegion bg;
    private TextureAtlas.AtlasRegion next;
    private TextureAtlas.AtlasRegion menu;
    private TextureAtlas.AtlasRegion replay;
    private final Rectangle replayTab;
    private final Rectangle menuTab;
    private TextureAtlas.AtlasRegion rate;
    private TextureAtlas.AtlasRegion star;
    private TextureAtlas.AtlasRegion voidStar;
    private final Rectangle nextRateTab;
    private int stars;
    private int i;
    private int level;
    private int[] starDiff = new int[3];
    private int goals;
    private int player, ground;
    
    /**
     * Constructor.
     * @param game the game data holder (extends: {@link base.Game Game}).
     */
    public Over (Game game) {
        super(game);
        this.game = game;
        menuTab = new Rectangle();
        replayTab = new Rectangle();
        nextRateTab = new Rectangle();
    }

    @Override
    protected void tweenStart() {
        // No animation.
    }

    @Override
    protected void loadAssets() {
        load("gameoverPack");
        game.context.showAds(true);
    }

    @Override
    protected void declareAssets() {
        get("gameoverPack");
        
        // Type 1 gets the plain background and any other type the second one; the campaign case
        // also needs the star and next regions, the others only rate.
        bg = image(type == 1 ? "bg" : "bg (2)");
        replay = image("replay");
        menu = image("menu");
        if (from == 2 && type == 1) {
            star = image("star");
            voidStar = image("blankstar");
            next = image("next");
        } else {
            rate = image("rate");
        }
    }

    @Override
    protected void init() {
        // Three equal tabs sit in a row at height/5, each width/6 wide and spaced width/4 apart;
        // with width 480 they start at 80, 200 and 320.
        menuTab.set(width/6, height/5, width/6, height/10);
        replayTab.set(menuTab.x + width/4, menuTab.y, menuTab.width, menuTab.height);
        nextRateTab.set(replayTab.x + width/4, menuTab.y, menuTab.width, menuTab.height);

        if (from == 2 && type == 1) {
            // stars is read only in the campaign case, the only case that draws it.
            stars = Prefs.getStarsWon();
        }
        if (game.isSoundon) {
            game.ui.play();
        }
        game.context.showOrLoadInterstital();
        Log.i("Air", "Over init");
    }

    @Override
    protected void update() {
        checkTouch();
        if (option != 0) {
            if (game.isSoundon) {
                game.click.play();
            }
            setNewScreen();
        }
    }

    @Override
    protected void checkTouch() {
        touch();
        // Menu, replay and then next/rate in priority; a frame with no hit keeps the previous
        // option.
        option = has(menuTab) ? 1 : has(replayTab) ? 2 :
                has(nextRateTab) ? 3 : option;
    }

    @Override
    protected void drawImages(SpriteBatch batch) {
        batch.draw(bg, 0, 0, width, height);
        
        draw(menu, menuTab);
        draw(replay, replayTab);
        if (from == 2 && type == 1) {
            draw(next, nextRateTab);
            // Blank stars fill all three slots first, and the earned stars cover them from the
            // left, so 2 stars fill the first two slots.
            for (i=0; i<3; i++) {
                batch.draw(voidStar, width/4 + i*width/5, height*2/5, width/8, height/13);
            }
            for (i=0; i<stars; i++) {
                batch.draw(star, width/4 + i*width/5, height*2/5, width/8, height/13);
            }
        } else {
            draw(rate, nextRateTab);
        }
    }

    @Override
    protected void drawBounds() {
        bounds(nextRateTab);
        bounds(replayTab);
        bounds(menuTab);
    }

    protected void setNewScreen(){
        // The atlas is unloaded before the switch, but not for the rate branch, where this screen
        // stays.
        if (option != 3 || (from == 2 && type == 1)) unload("gameoverPack");
        switch (option) {
            case 1:
                // Campaign games return to level select and the rest to the start screen; from is
                // passed on either way.
                if (from == 2) {
                    game.select.from = from;
                    setNew(game.select);
                } else {
                    game.start.from = from;
                    setNew(game.start);
                }
                break;
            case 2:
                game.play.from = from;
                setNew(game.play);
                break;
            case 3:
                game.play.from = from;
                if (from == 2 && type == 1) {
                    // Moves to the next enemy; after enemy 10 it moves to the next background with
                    // enemy 1. With enemy 10 on background 4 nothing changes, so next replays the
                    // last level.
                    player = Prefs.getEnemy();
                    ground = Prefs.getEnemyBg();
                    if (player < 10) {
                        Prefs.setEnemy(player + 1);
                    } else if (ground != 4) {
                        Prefs.setBackground(ground+1);
                        Prefs.setEnemy(1);
                        Prefs.setEnemyBg(ground+1);
                    }

                    level = Prefs.getEnemy(); //get difficulty level by future level
                    // Same goal table and thresholds as the campaign briefing, stored here because
                    // next skips that screen; moving to level 4 gives 5 goals and thresholds 1, 3,
                    // 5.
                    switch (level) {
                        case 1: goals = 3; break;
                        case 2:
                        case 3: goals = 4; break;
                        case 4:
                        case 5: goals = 5; break;
                        case 6:
                        case 7: goals = 6; break;
                        case 8:
                        case 9: goals = 7; break;
                        case 10: goals = 8; break;
                    }
                    starDiff[0] = goals - (level == 1 ? 2 : level%2 == 0 ? goals-1 : goals-2);
                    starDiff[1] = goals - (goals-starDiff[0]-2 > 0 ? goals-starDiff[0]-2 : 1);
                    starDiff[2] = goals - (goals-starDiff[1]-2 > -1 ? goals-starDiff[1]-2 : 0);
                    Prefs.setGoals(goals);
                    Prefs.setTarget(starDiff[0],starDiff[1],starDiff[2]);
                    Prefs.setStrength(level);
                    setNew(game.play);
                    // The interstitial call comes after setNew, so it runs once this screen has
                    // been disposed.
                    game.context.showOrLoadInterstital();
                } else {
                    // Rate keeps this screen and its atlas; clearing option stops the prompt from
                    // reopening every frame.
                    game.context.rate();
                    option = 0;
                }
                break;
        }
    }

    @Override
    public void backKey() {
        
    }

    @Override
    public void slide(int x, int y, int dx, int dy) {
        
    }

    @Override
    protected void resumed() {
        init();
    }

    @Override
    protected void paused() {
    }

    @Override
    protected void disposed() {
        // Clearing option keeps the screen from acting on the old choice when it is shown again.
        option = 0;
    }
}
