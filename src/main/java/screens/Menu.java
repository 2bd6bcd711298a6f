/*
 * Runs the main menu: five buttons stacked down the screen for quick match, campaign, two players,
 * sound and exit. tweenStart starts a two-second bounce tween on game.tweened, init lays out the
 * buttons and starts music if the saved sound option is on, and update grows the button heights
 * with the tween before polling touches. The sound button toggles in place. The other buttons
 * unload the menu atlas and switch screens, except exit, which opens a confirmation dialog.
 */
package screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Bounce;

import base.Game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

import legacy.Prefs;

public class Menu extends AbstractScreen {
    private Rectangle exitTab;
    private Rectangle twoTab;
    private Rectangle soundTab;
    private Rectangle campTab;
    private Rectangle quickTab;
    private TextureAtlas.AtlasRegion bg;
    private TextureAtlas.AtlasRegion exit;
    private TextureAtlas.AtlasRegion[] sound = new TextureAtlas.AtlasRegion[2];
    private TextureAtlas.AtlasRegion quickMatch;
    private TextureAtlas.AtlasRegion campaign;
    private TextureAtlas.AtlasRegion twoPlayers;
    /**
     * Final button height in pixels, set by tweenStart before init lays the tabs out with it.
     */
    private int target;

    /**
     * The game data holder.
     */
    Game game;

    /**
     * The sound option chosen, 0 is on, 1 is off.
     */
    private int sI;

    public Menu (Game game) {
        super(game);
        this.game = game;

        exitTab = new Rectangle();
        soundTab = new Rectangle();
        twoTab = new Rectangle();
        campTab = new Rectangle();
        quickTab = new Rectangle();
    }

    @Override
    protected void loadAssets() {
        load("menuPack");
        game.context.showAds(true);
    }
    @Override
    protected void declareAssets() {
        get("menuPack");
        bg = image("bg");
        exit = image("exit");
        sound[0] = image("soundOff");
        sound[1] = image("soundOn");
        twoPlayers = image("twoPlayers");
        campaign = image("campaign");
        quickMatch = image("quickMatch");
    }

    /**
     * the buttons grow in a bouncing animation.
     */
    @Override
    protected void tweenStart() {
        // Final button height is one sixteenth of the screen height. The tween drives game.tweened's
        // X from 0 up to it.
        target = (int)height/16;
        // The cast applies to height before the division, so a height of 810 gives a target of 50.
        // Zeroing X and Y makes each visit replay the bounce from nothing.
        game.tweened.setY(0);
        game.tweened.setX(0);
        Tween.to(game.tweened, 1 , 2.0f)
                .target(target)
                .ease(Bounce.IN)
                .start(game.tween);
    }

    /**
     * set the buttons places
     */
    @Override
    protected void init() {
        // The tabs stack downward from quickTab, each its height plus width/15 below the last;
        // with width 480 and height 800 the gap is 32 and each step is 82.
        quickTab.set(width * 0.85f/3, height * 2/3 - width/30, width * 1.4f/3, target);
        campTab.set(quickTab.x, quickTab.y - quickTab.height - width/15, quickTab.width, quickTab.height);
        twoTab.set(quickTab.x, campTab.y - quickTab.height - width/15, quickTab.width, quickTab.height);
        soundTab.set(quickTab.x, twoTab.y - quickTab.height - width/15, quickTab.width, quickTab.height);
        exitTab.set(quickTab.x, soundTab.y - quickTab.height - width/15, quickTab.width, quickTab.height);

        sI = Prefs.getSound();                 //get sound option from file.
        if (sI==0) {                           // if sound was wanted on
            game.ui.play();                   //turn on background music
        }
    }

    /**
     * the buttons' heights follow the bouncing animation
     */
    @Override
    protected void update() {
        // Heights follow the tween only while it is below target; after that the last copied value
        // stays. quickTab is kept 3 pixels taller.
        if (game.tweened.getX() < target) {
            exitTab.height = game.tweened.getX();
            soundTab.height = game.tweened.getX();
            twoTab.height = game.tweened.getX();
            campTab.height = game.tweened.getX();
            quickTab.height = game.tweened.getX() + 3f;
        }
        checkTouch();
        if (option != 0) {
            // The click sounds only if sound was on before the toggle below.
            if (sI == 0) {
                game.click.play();
            }
            // Sound toggles in place: option is cleared so the menu stays, sI flips between 0 and
            // 1, the saved preference flips and music starts or stops to match.
            if (option == 5) {
                option = 0;
                sI=(sI+1)%2;
                Prefs.setSound();
                if (sI == 0) {
                    game.ui.play();
                } else {
                    game.ui.stop();
                }
            }
            else {
                setNewScreen();
            }
        }
    }

    @Override
    protected void checkTouch() {
        // Priority runs quick, campaign, two players, exit, sound; a frame with no hit keeps the
        // previous option.
        touch();
        option = has(quickTab) ? 1 : has(campTab) ? 2 : has(twoTab) ? 3 : has(exitTab) ? 4 :	
                                 has(soundTab) ? 5 : option;
    }

    @Override
    protected void drawImages(SpriteBatch batch) {
        batch.draw(bg, 0, 0, width, height);
        // The quick match image is wider than its tab, by 10 pixels on the left and 7 on the
        // right.
        batch.draw(quickMatch, quickTab.x - 10, quickTab.y, quickTab.width + 17, quickTab.height);

        draw(campaign, campTab);
        draw(twoPlayers, twoTab);
        
        draw(exit, exitTab);
        // sI picks the image: index 0 is the soundOff region, 1 the soundOn region.
        draw(sound[sI], soundTab);
    }

    @Override
    protected void drawBounds() {
        bounds(quickTab);
        bounds(campTab);
        bounds(twoTab);
        bounds(exitTab);
        bounds(soundTab);
    }

    /**
     * unload atlas and move to next screen by chosen tab from menu
     */
    protected void setNewScreen(){
        // Quick match and two players both open the start screen, told apart by from being 1 or 3;
        // campaign opens select with from 2.
        switch (option) {
            case 1: 
                unload("menuPack");
                game.start.from = option;
                setNew(game.start); 
            break;
            case 2: 
                unload("menuPack");
                game.select.from = option;
                setNew(game.select); 
            break;
            case 3: 
                unload("menuPack");
                game.start.from = option;
                setNew(game.start); 
            break;
            // Exit keeps the atlas loaded and clears option, since the menu stays the current
            // screen while the dialog asks.
            case 4:
                option = 0;
                game.context.showDialogConfimation();
            break;
        }
    }

    @Override
    public void backKey() {
        
    }

    @Override
    public void slide(int x, int y, int dx, int dy) {
        
    }

    /**
     * position the buttons again.
     */
    @Override
    protected void resumed() {
        init();
    }

    @Override
    protected void paused() {
        
    }
    @Override
    protected void disposed() {
        // Passes the sound choice on to other screens, which check game.isSoundon before playing
        // clicks or music.
        game.isSoundon = sI==0;
        option = 0;
    }
}
