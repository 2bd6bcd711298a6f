/*
 * Drives the opponent's disk-shaped Box2D body in the upper half of the field. If playTwo is set,
 * it instead holds the body still and draws its sprite upside down. init must run before update,
 * since it sets the difficulty speed, the zone, the five-second deadline and the cached disk body
 * that aiPlay reads. Each update first checks whether that deadline passed without a charge, which
 * switches aiPlay into a downward rush at a resting disk. Otherwise aiPlay chases the disk inside
 * the zone, or returns home and shadows it sideways. restart puts the body back at its start spot.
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

public class Enemy extends AbstractPlay {

    /**
     * Upper half of the field, set in init; the disk's position, shifted up, is tested against it
     * to choose between chasing and going home.
     */
    public final Rectangle area;
    public Body b;
    public final float r;
    /**
     * Clock value after which update switches to goaled mode if no charge has happened; init and
     * initialize set it five seconds ahead.
     */
    public float time;
    /**
     * goaled selects the downward-charge branch of aiPlay; playTwo disables the AI, freezes the
     * body and flips the sprite.
     */
    public boolean goaled, playTwo;
    protected boolean gameOver, touched;
    /**
     * True once the body is lined up horizontally with the disk and moving vertically, so the
     * vertical fine-tuning step is skipped; any horizontal speed clears it.
     */
    private boolean yVelDecided;
    /**
     * True once the body has reached its home spot near the top centre; it then only follows the
     * disk sideways, and it is cleared whenever the disk enters area.
     */
    private boolean yGot;
    private float strength;
    private CircleShape circle;
    private FixtureDef fd = new FixtureDef();
    private TextureAtlas.AtlasRegion enemy;
    private Body disk;

    public Enemy(Game game, float width, float height) {
        super(game, width, height);
        r = 2.5f;
        area = new Rectangle();
    }

    public void assets() {
        enemy = image("player" + Prefs.getEnemyBg() + " (" + Prefs.getEnemy() + ")");
    }

    public void init() {
        super.init();
        // Maps difficulty levels 1 to 10 to speed 1.2 + 0.9 × (level − 1), so level 4 gives 3.9;
        // any other level leaves strength at its previous value, which is 0 before the first
        // assignment.
        switch (Prefs.getStrength()) {
            case 1:
                strength = 1.2f;
                break;
            case 2:
                strength = 2.1f;
                break;
            case 3:
                strength = 3f;
                break;
            case 4:
                strength = 3.9f;
                break;
            case 5:
                strength = 4.8f;
                break;
            case 6:
                strength = 5.7f;
                break;
            case 7:
                strength = 6.6f;
                break;
            case 8:
                strength = 7.5f;
                break;
            case 9:
                strength = 8.4f;
                break;
            case 10:
                strength = 9.3f;
                break;
        }
        // Spans x 0.8 to width − 1.2 and y height/2 to height − 0.5.
        area.set(0.8f, height / 2, width - 2, height / 2 - 0.5f);
        time = game.clock + 5;
        touched = false;
        // Caches the disk body, so game.play.disk must already exist when init runs.
        disk = game.play.disk.b;
        gameOver = false;
        yGot = false;
        goaled = false;
    }

    public void create() {
        bdf.type = BodyDef.BodyType.DynamicBody;
        circle = new CircleShape();
        circle.setRadius(r);
        // The circle is offset by (r, r), so the body position is the bottom-left corner of the 2r
        // square that render draws; this start spot puts the circle centre at (width/2, height −
        // 1.5r).
        bdf.position.set(width / 2 - r, height - 2.5f * r);
        circle.setPosition(new Vector2(r, r));
        fd.shape = circle;
        fd.restitution = 0;
        fd.friction = 0.5f;
        fd.density = 1;
        b = world.createBody(bdf);
        b.setFixedRotation(true);
        // Bullet mode gives continuous collision against other dynamic bodies, so the fast-moving
        // body does not tunnel through the disk.
        b.setBullet(true);
        b.createFixture(fd);
        // Box2D clones the shape into the fixture, so the shape can be released once the fixture
        // exists.
        circle.dispose();
    }

    public void update() {
        // touched only becomes true during a charge, so after one charge goaled is not set again
        // until init or initialize clears touched.
        if (!touched && time < game.clock) {
            goaled = true;
        }
        if (!gameOver && !playTwo) {
            aiPlay();
        }
        // In two-player mode the body gets no AI velocity, and any speed it picked up is cleared
        // each frame.
        if (playTwo) {
            b.setLinearVelocity(0, 0);
        }
    }

    private void aiPlay() {
        // Charges down at strength + 8 only while the disk is in the zone (counting from 2 units
        // below the midline), has zero horizontal speed, and the toast's time has passed.
        // Otherwise goaled clears and the body is sent home. Before any charge, update sets goaled
        // again on the next frame, so the body keeps resetting until a resting disk is found.
        if (goaled) {
            if (area.contains(disk.getPosition().x, disk.getPosition().y + 2) && game.play.disk.b.getLinearVelocity().x == 0) {
                if (game.play.toast.time < game.clock) {
                    b.setLinearVelocity(0f, -strength - 8f);
                    touched = true;
                }
            } else {
                goaled = false;
                b.setLinearVelocity(0f, 0f);
                restart();
            }
        } else {
            // The disk is tested 1 unit higher, so it counts as inside from 1 unit below the
            // midline.
            if (area.contains(disk.getPosition().x, disk.getPosition().y + 1)) {
                // Closes the horizontal gap first, with a 1-unit dead band. Only when lined up
                // does the body move straight toward the disk vertically, at strength + 2.
                if (b.getPosition().x < disk.getPosition().x - 1) {
                    b.setLinearVelocity(strength, 0);
                } else if (b.getPosition().x > disk.getPosition().x + 1) {
                    b.setLinearVelocity(-strength, 0);
                } else {
                    if (b.getPosition().y > disk.getPosition().y) {
                        b.setLinearVelocity(0f, -strength - 2);
                    } else {
                        b.setLinearVelocity(0f, strength + 2);
                    }
                    yVelDecided = true;
                }

                // Horizontal motion means no vertical choice was made, so the next block adds a
                // vertical part, giving diagonal movement. Example: strength 3, enemy at (5, 40),
                // disk at (10, 35) gives first (3, 0), then, since 40 > 35.5, (3, −5).
                if (b.getLinearVelocity().x != 0) {
                    yVelDecided = false;
                }
                if (!yVelDecided) {
                    if (b.getPosition().y < disk.getPosition().y - .5f) {
                        b.setLinearVelocity(b.getLinearVelocity().x, strength + 2);
                    } else if (b.getPosition().y > disk.getPosition().y + .5f) {
                        b.setLinearVelocity(b.getLinearVelocity().x, -strength - 2);
                    } else {
                        if (b.getPosition().x > disk.getPosition().x) {
                            b.setLinearVelocity(-strength, 0);
                        } else {
                            b.setLinearVelocity(strength, 0);
                        }
                    }
                }
                yGot = false;
            } else {
                // Going home steers x to within r of width/2 and y into the band height − 3r to
                // height − 2.5r. Only when both hold does yGot latch and the body stop.
                if (!yGot) {
                    if (b.getPosition().x > width / 2 + r) {
                        b.setLinearVelocity(-strength, 0);
                    } else if (b.getPosition().x < width / 2 - r) {
                        b.setLinearVelocity(strength, 0);
                    } else {
                        b.setLinearVelocity(0, 0);
                    }

                    if (b.getPosition().y > height - 2.5f * r) {
                        b.setLinearVelocity(b.getLinearVelocity().x, -strength - 2f);
                    } else if (b.getPosition().y < height - 3f * r) {
                        b.setLinearVelocity(b.getLinearVelocity().x, strength + 2f);
                    } else if (b.getPosition().x < width / 2 + r && b.getPosition().x > width / 2 - r) {
                        yGot = true;
                        b.setLinearVelocity(0, 0);
                    }
                } else {
                    // At home, the body shadows the disk sideways, keeping the disk's x within
                    // [b.x, b.x + 2r], the sprite's span, and otherwise stands still.
                    if (game.play.disk.b.getPosition().x > b.getPosition().x + 2 * r) {
                        b.setLinearVelocity(strength, 0);
                    } else if (game.play.disk.b.getPosition().x < b.getPosition().x) {
                        b.setLinearVelocity(-strength, 0);
                    } else {
                        b.setLinearVelocity(0, 0);
                    }
                }
            }
        }
        // If the body rises above height − 1, the top wall line, it is put back at the home height
        // with its x kept.
        if (b.getPosition().y > height - 1) {
            b.setTransform(b.getPosition().x, height - 2.5f * r, b.getAngle());
        }
    }

    public void render() {
        if (playTwo) {
            // flip changes the region itself, so it is undone right after this draw; otherwise
            // every later draw would also come out upside down.
            enemy.flip(true, true);
            game.batcher.draw(enemy, b.getPosition().x, b.getPosition().y, 0f, 0f, 2 * r, 2 * r, 1f,
                    1f, b.getAngle() * MathUtils.radiansToDegrees);
            enemy.flip(true, true);
        } else {
            game.batcher.draw(enemy, b.getPosition().x, b.getPosition().y, 0f, 0f, 2 * r, 2 * r, 1f,
                    1f, b.getAngle() * MathUtils.radiansToDegrees);
        }
    }

    public void restart() {
        b.setTransform(width / 2 - r, height - 2.5f * r, 0);
        b.setLinearVelocity(0f, 0f);
    }

    /**
     * Resets the round flags and the five-second deadline like init does, without re-reading
     * difficulty, resetting area or fetching the disk body again.
     */
    public void initialize() {
        yGot = false;
        time = game.clock + 5;
        touched = false;
        gameOver = false;
        goaled = false;
    }
}
