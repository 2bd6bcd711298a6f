package screens;

import base.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

public abstract class AbstractScreen {
    protected Game game;

    protected int option = 0;
    protected int type;
    protected int from;
    protected float width;
    protected float height;
    protected float time;

    /**
     * Copies the game's size once, so a screen built before a resize keeps the old width and
     * height.
     */
    public AbstractScreen(Game game) {
        this.game = game;
        this.width = game.width;
        this.height = game.height;
    }
    /**** Stages ****/
    /**
     * Creates the class.
     **/
    public void create() {
        // Order matters: atlases must be loaded before regions are looked up, and init() sizes
        // tabs from regions and tween targets set just before.
        loadAssets();
        declareAssets();
        tweenStart();
        init();
    }

    protected void setNew (AbstractScreen screen) {
        // The current screen frees its own resources before the game switches to the next one.
        dispose();
        game.set(screen);
    }
    /**
     * Starts the animations of the class.
     **/
    protected abstract void tweenStart();

    /**
     * Loads all the assets of the class.
     **/
    protected abstract void loadAssets();

    /**
     * Defines all the assets of the class.
     **/
    protected abstract void declareAssets();

    /**
     * Defines default class parameters.
     **/
    protected abstract void init();

    /**
     * updates logic such as updating user input's effects and calculations.
     **/
    protected abstract void update();

    /**
     * checks for user input to respond to it.
     **/
    protected abstract void checkTouch();

    /**
     * draws all the stated images.
     **/
    protected abstract void drawImages(SpriteBatch batch);

    /**
     * when the class is paused.
     **/
    protected abstract void paused();

    /**
     * when the class is resumed (after paused).
     **/
    protected abstract void resumed();

    /**
     * dispose the class.
     **/
    protected abstract void disposed();

    /**
     * back key pressed on android.
     **/
    public abstract void backKey();

    /**
     * swipe at point (x, y) by (dx, dy) since the last call.
     */
    public abstract void slide(int x, int y, int dx, int dy);

    /**** Libgdx ****/

    /**
     * Called when it's time to draw on the screen
     **/
    public void render() {
        // Drawing happens before update(), so a screen switch in update() takes effect after this
        // frame is shown.
        game.batcher.begin();
        drawImages(game.batcher);
        game.batcher.end();
        drawBounds();
        update();
    }

    /**
     * called when the application loses focus; clears the loaded assets.
     **/
    public void pause() {
        paused();
        // Clears every asset in the shared manager, not just this screen's; resume() has to reload
        // and re-fetch regions.
        game.manager.clear();
    }

    /**
     * called when the application resumes from a paused state; reloads the assets.
     **/
    public void resume() {
        // Same load-then-declare order as create(), without restarting the tweens.
        loadAssets();
        declareAssets();
        resumed();
    }

    /**
     * called when the screen is no longer needed and should free up resources.
     **/
    public void dispose() {
        disposed();
    }

    /**** Assets ****/

    /**
     * loads a packed image's atlas.
     * @param name the atlas file's name.
     */
    protected void load(String name) {
        game.manager.load("assets/images/" + name, TextureAtlas.class);
        // Blocks until all queued assets are loaded, so get() can be called right after.
        game.manager.finishLoading();
    }

    /**
     * gets a packed image's atlas from the loaded files.
     * call from declareAssets().
     * @param name the atlas file's name.
     */
    protected void get (String name) {
        // Replaces the single shared atlas; image() reads from whichever atlas was fetched last.
        game.atlas = game.manager.get("assets/images/" + name, TextureAtlas.class);
    }

    /**
     * gets an image from the loaded atlas
     * @param name the region's name.
     * @return the image's texture region
     * @note load the atlas using {@link #load(String) load} and then get it {@link #get(String) get}.
     */
    protected TextureAtlas.AtlasRegion image(String name) {
        return game.atlas.findRegion(name);
    }

    /**
     *  draw the texture region in this rectangle
     */
    protected void draw(TextureAtlas.AtlasRegion region, Rectangle r) {
        game.batcher.draw(region, r.x, r.y, r.width, r.height);
    }

    /** check touch -- convert screen to world
     * set touch to xyz of user's touch
     */
    protected void touch() {
        // Reset every call, so has() only reports a hit on the frame the screen was first touched.
        game.touch.set(0, 0, 0);
        if (Gdx.input.justTouched()) {
            // Converts the touch from screen pixels to camera world coordinates, which is what the
            // tabs use.
            game.camera.unproject(game.touch.set(Gdx.input.getX(),Gdx.input.getY(), 0));
        }
    }

    protected boolean has(Rectangle r) {
        return r.contains(game.touch.x, game.touch.y);
    }

    protected void bounds(Rectangle tab) {
    }

    protected abstract void drawBounds();
    protected abstract void setNewScreen();

    /**
     * unloads an image or atlas of images given its name.
     * @param name the data's file's name.
     */
    protected void unload(String name) {
        game.manager.unload("assets/images/" + name);
    }
}
