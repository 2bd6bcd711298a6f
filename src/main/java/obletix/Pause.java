/*
 * Shows the pause screen and turns a touch into a menu choice. update tests the touch point
 * against five hit rectangles and stores the first match in state: 1 resume, 2 restart, 3 menu, 4
 * rate, 5 more. With no match, state keeps its value; assets resets it to 0. render draws the
 * background and the five button images.
 */
package obletix;

import base.Game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

public class Pause extends AbstractPlay {


    /**
     * These hit areas are field initialisers, computed once after the superclass constructor from
     * width and height, and each lower tab scales the previous tab's y. With width 30 and height
     * 45, resume is at y 30, restart 26.1, menu about 21.9, rate about 17.5 and more about 14.0,
     * each 3 high.
     */
    private final Rectangle resumeTab = new Rectangle(width / 3, height * 2f / 3, width / 3, height / 15);
    private final Rectangle restartTab = new Rectangle(resumeTab.x - 1, resumeTab.y * .87f, resumeTab.width + 2f, resumeTab.height);
    private final Rectangle menuTab = new Rectangle(restartTab.x - 1, restartTab.y * 0.84f, restartTab.width + 2f, resumeTab.height);
    private final Rectangle rateTab = new Rectangle(resumeTab.x, menuTab.y * .8f, resumeTab.width, resumeTab.height);
    private final Rectangle moreTab = new Rectangle(menuTab.x, rateTab.y * .8f, menuTab.width, resumeTab.height);
    public int state;
    private TextureAtlas.AtlasRegion menu, bg, resume, restart, more, rate;

    public Pause(Game game, float width, float height) {
        super(game, width, height);
    }

    public void assets() {
        state = 0;
        bg = image("bg");
        menu = image("menu");
        resume = image("resume");
        restart = image("restart");
        rate = image("rate");
        more = image("more");
    }

    protected void create() {
        // DO NOTHING
    }

    public void update() {
        if (has(resumeTab)) {
            state = 1;
        } else if (has(restartTab)) {
            state = 2;
        } else if (has(menuTab)) {
            state = 3;
        } else if (has(rateTab)) {
            state = 4;
        } else if (has(moreTab)) {
            state = 5;
        }
    }

    public void render() {
        game.batcher.draw(bg, 0, 0, width, height);
        // The images are placed independently of the hit rectangles, so moving a button here does
        // not move the area where it can be touched.
        game.batcher.draw(resume, width / 6, height * 1.1f / 2, width * 2 / 3, height / 4);
        game.batcher.draw(restart, width / 6 - 1, height * .93f / 2, width * 2 / 3 + 2, height / 4);
        game.batcher.draw(menu, width / 6 - 2, height * .75f / 2, width * 2 / 3 + 4, height / 4);
        game.batcher.draw(rate, width / 6, height * .57f / 2, width * 2 / 3, height / 4);
        game.batcher.draw(more, width / 6 - 2, height * .38f / 2, width * 2 / 3 + 4, height / 4);
    }

    private boolean has(Rectangle r) {
        return r.contains(game.touch.x, game.touch.y);
    }

    public void drawBounds() {
        bounds(resumeTab);
        bounds(menuTab);
        bounds(moreTab);
        bounds(rateTab);
        bounds(restartTab);
    }

    private void bounds(Rectangle r) {
    }
}
