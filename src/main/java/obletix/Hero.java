/*
 * Creates and draws the player's disk-shaped Box2D body at the bottom of the field, and resets it
 * to its start spot. The body is built like the opponent's: a radius-2.5 circle offset by (r, r),
 * so its position is the sprite's bottom-left corner, with fixed rotation and bullet collision.
 * init calls the superclass init and sets area to the lower half of the field.
 */
package obletix;

import base.Game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import legacy.Prefs;

public class Hero extends AbstractPlay {

    public final Rectangle area;
    public Body b;
    public final float r;
    private CircleShape circle;
    private FixtureDef fd = new FixtureDef();
    private TextureAtlas.AtlasRegion hero;

    public Hero(Game game, float width, float height) {
        super(game, width, height);
        r = 2.5f;
        area = new Rectangle();
    }

    public void assets() {
        hero = image("player" + Prefs.getHeroBg() + " (" + Prefs.getHero() + ")");
    }

    public void init() {
        super.init();
        // Spans x 0.8 to width − 1.2 and y 1 to height/2.
        area.set(0.8f, 1, width - 2, height / 2 - 1);
    }

    public void create() {
        bdf.type = BodyDef.BodyType.DynamicBody;
        circle = new CircleShape();
        circle.setRadius(r);
        // Puts the circle centre at (width/2, 2r), which is (width/2, 5).
        bdf.position.set(width / 2 - r, r);
        circle.setPosition(new Vector2(r, r));
        fd.shape = circle;
        fd.restitution = 0;
        fd.friction = 0.5f;
        fd.density = 1;
        b = world.createBody(bdf);
        b.setFixedRotation(true);
        b.setBullet(true);
        b.createFixture(fd);
        circle.dispose();
    }

    public void update() {
        // Clears the velocity on every update, so the body carries no speed from one update to the
        // next.
        b.setLinearVelocity(0, 0);
    }

    public void render() {
        game.batcher.draw(hero, b.getPosition().x, b.getPosition().y,
                0f, 0f,
                2 * r, 2 * r, 1f, 1f, b.getAngle() * MathUtils.radiansToDegrees);
    }

    public void restart() {
        b.setTransform(width / 2 - r, r, 0);
        b.setLinearVelocity(0f, 0f);
    }

}
