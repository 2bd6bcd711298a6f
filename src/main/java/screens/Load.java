package screens;

import base.Game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Load Screen shown on start up.
 */
public class Load extends AbstractScreen {

    /**
     * The game data holder.
     */
    Game game;

    /**** Textures ****/
    private TextureAtlas.AtlasRegion bg;			// background
    private TextureAtlas.AtlasRegion red;
    private TextureAtlas.AtlasRegion green;

    public Load(Game game) {
        super(game);
        this.game = game;
    }

    @Override
    protected void tweenStart() {
        // No animation.
    }

    @Override
    public void loadAssets() {
        //Load the atlas which contains all the assets for loading.
        load("loadPack");
        game.context.showAds(false);
    }

    @Override
    public void declareAssets() {
        //get the loaded atlas and find its regions
        get("loadPack");
        bg = image("bg");
        green = image("green");
        red = image("red");
    }

    /**
     * set the time to 3 seconds and then move to another screen
     */
    @Override
    public void init() {
        // The screen moves on once game.clock passes 3 beyond its value here.
        time = game.clock+3;
    }

    @Override
    public void update() {
        if (time < game.clock) {
            setNewScreen();
        }
    }

    @Override
    protected void checkTouch() {
        // No touch.
    }

    @Override
    protected void drawImages(SpriteBatch batch) {
        batch.draw(bg, 0, 0, width, height);
        batch.draw(red, width*0.9f/3, height*1.1f/3);

        // The first green light appears when less than 1.5 is left, the second when less than 0.5
        // is left.
        if ((time - game.clock) < 1.5) {
            batch.draw(green, width*0.9f/3, height*1.1f/3);
        }
        if ((time - game.clock) < 0.5) {
            // Shifted half a region width to the right, less 1, so the second light overlaps the
            // first.
            batch.draw(green, width*0.9f/3 + green.getRegionWidth()/2 - 1, height*1.1f/3);
        }
    }

    @Override
    protected void drawBounds() {
        // No bounds in this screen.
    }

    /**
     * unload the atlas and move to the next screen
     */
    @Override
    protected void setNewScreen() {
        unload("loadPack");
        setNew(game.menu);
    }

    @Override
    public void backKey() {
        // Dispose the game on back key.
        game.dispose();
    }

    @Override
    public void slide(int x, int y, int dx, int dy) {
        
    }

    @Override
    public void resumed() {
        // Restarts the full 3 second wait after a pause.
        init();
    }

    @Override
    public void paused() {
        
    }

    @Override
    protected void disposed() {
        
    }
}
