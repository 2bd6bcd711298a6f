/*
 * Builds the fixed outline of the playing field as separate edge bodies and draws the field image
 * stretched over the whole area. create lays side walls at x = 1 and x = width − 1. It lays top
 * and bottom lines at y = 1 and y = height − 1, each split by a 6-unit gap around width/2. Three
 * short segments at each corner bevel the wall ends together. update does nothing.
 */
package obletix;

import base.Game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.EdgeShape;

public class Ground extends AbstractPlay {

    private EdgeShape edge;
    private Body border;
    private TextureAtlas.AtlasRegion ground;

    public Ground(Game game, float width, float height) {
        super(game, width, height);
    }

    public void assets() {
        ground = image("ground");
    }

    protected void create() {
        bdf.position.set(0, 0);
        edge = new EdgeShape();
        // Side walls stop 3.5 units short of the top and bottom, where the corner segments take
        // over.
        edge.set(width - 1, 3.5f, width - 1, height - 3.5f);
        // One EdgeShape is reused: each createFixture takes the shape as set at that moment, so
        // the next set does not move earlier edges. border ends up holding only the last body.
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        edge.set(1, height - 3.5f, 1, 3.5f);
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        // Each end line runs from 3.5 to width/2 − 3 and from width/2 + 3 to width − 3.5, leaving
        // a 6-unit opening in the middle; with width 30 the opening spans x 12 to 18.
        edge.set(3.5f, 1, width / 2 - 3f, 1);
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        edge.set(3.5f, height - 1, width / 2 - 3f, height - 1);
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        edge.set(width / 2 + 3f, 1, width - 3.5f, 1);
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        edge.set(width / 2 + 3f, height - 1, width - 3.5f, height - 1);
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        // Each corner gets three segments chaining the side-wall end to the end-line end.
        // Bottom-left runs (1, 3.5) → (1.5, 2.5) → (2.5, 1.5) → (3.5, 1), and the other corners
        // mirror it. The segments are listed out of order, which has no effect.
        edge.set(2.5f, height - 1.5f, 1.5f, height - 2.5f);
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        edge.set(width - 2.5f, height - 1.5f, width - 1.5f, height - 2.5f);
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        edge.set(1.5f, 2.5f, 2.5f, 1.5f);
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        edge.set(width - 2.5f, 1.5f, width - 1.5f, 2.5f);
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        edge.set(1.5f, 2.5f, 1, 3.5f);
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        edge.set(2.5f, 1.5f, 3.5f, 1);
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        edge.set(width - 3.5f, 1, width - 2.5f, 1.5f);
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        edge.set(width - 1.5f, 2.5f, width - 1, 3.5f);
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        edge.set(1, height - 3.5f, 1.5f, height - 2.5f);
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        edge.set(2.5f, height - 1.5f, 3.5f, height - 1);
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        edge.set(width - 3.5f, height - 1, width - 2.5f, height - 1.5f);
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        edge.set(width - 1, height - 3.5f, width - 1.5f, height - 2.5f);
        border = world.createBody(bdf);
        border.createFixture(edge, 0.0f);
        edge.dispose();
    }

    public void update() {
    }

    public void render() {
        game.batcher.draw(ground, 0, 0, width, height);
    }

}
