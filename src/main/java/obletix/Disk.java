/*
 * Drives the puck of a two-goal match as a bouncing circular Box2D body and keeps the score.
 * assets() loads its image and sounds. init() builds the body, reads sound, goal count and
 * difficulty from Prefs, and registers this object as the world's contact listener. Each update()
 * keeps the puck within the side bounds, counts a goal at the top or bottom edge, and resets both
 * paddles through onGoal. It also ends the match at the goal count and caps the speed.
 */
package obletix;

import base.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import legacy.Prefs;

public class Disk extends AbstractPlay implements ContactListener {
	private TextureAtlas.AtlasRegion disk;
	private CircleShape circle;
	private final int r = 1;
	private final FixtureDef fd = new FixtureDef();
	public Body b;
	private Sound hit;
	private Sound cry;
	private Sound goal;
	private Sound laugh;
	protected int heroGoals;
	protected int enemyGoals;
	private boolean isSoundOn;
	private int goals;
	private int maxSpeed;
	private boolean stay;
	/**
	 * Set by callFrom; only the value 2 makes a finished match award stars through Prefs.
	 */
	private int from;
	/**
	 * Clock deadline for the stuck-puck nudge; 0 means no wait is running.
	 */
	private float time;

	/**
	 * True only in the frame a goal is scored, because update clears it before checking.
	 */
	public boolean isGoaled;

	public Disk(Game game, float width, float height) {
		super(game, width, height);
	}

	@Override
	public void assets() {
		disk = image("disk");
		hit = Gdx.audio.newSound(Gdx.files.internal("assets/sounds/hit.mp3"));
		cry = Gdx.audio.newSound(Gdx.files.internal("assets/sounds/cry.mp3"));
		goal = Gdx.audio.newSound(Gdx.files.internal("assets/sounds/goal.mp3"));
		laugh = Gdx.audio.newSound(Gdx.files.internal("assets/sounds/laugh.mp3"));

	}

	@Override
	public void init() {
		super.init();
		// Read once here, so toggling sound takes effect at the next init.
		isSoundOn = Prefs.getSound() == 0;
		heroGoals = enemyGoals = 0;
		goals = Prefs.getGoals();

		world.setContactListener(this);
		// The default strength of 5 gives a cap of 30 on each velocity axis.
		maxSpeed = 2 * Prefs.getStrength() + 20;
		stay = true;
		time = 0;
	}

	public void callFrom(int from) {
		this.from = from;
	}

	@Override
	protected void create() {
		bdf.type = BodyDef.BodyType.DynamicBody;
		circle = new CircleShape();
		circle.setRadius(r);
		// The shape is offset by (r, r), so the body position is the lower-left corner of the 2r
		// square that render draws from, and the puck's centre starts at the field's middle.
		bdf.position.set(width / 2 - r, height / 2 - r);
		circle.setPosition(new Vector2(r, r));
		fd.shape = circle;
		fd.restitution = 1.0f;
		fd.friction = 0;
		fd.density = 0.1f;

		b = world.createBody(bdf);
		b.setFixedRotation(true);
		b.setBullet(true);
		b.createFixture(fd);

		circle.dispose();

	}

	@Override
	public void update() {

		// x bounds
		if (b.getPosition().x < 1) {
			// Reverses x speed and pulls the body back inside, so a puck past a side edge bounces
			// instead of escaping.
			b.setLinearVelocity(-b.getLinearVelocity().x, b.getLinearVelocity().y);
			b.setTransform(1, b.getPosition().y, 0);
		} else if (b.getPosition().x > width - 1.5f) {
			b.setLinearVelocity(-b.getLinearVelocity().x, b.getLinearVelocity().y);
			b.setTransform(width - 2.5f, b.getPosition().y, 0);
		}

		// stay axis in middle
		if (stay) {
			// stay marks a puck resting at its serve point; the first movement clears it and
			// enables the stuck-puck checks below.
			if (b.getLinearVelocity().x != 0 || b.getLinearVelocity().y != 0) {
				stay = false;
			}
		}

		// disable goal isGoaled
		isGoaled = false;

		// check goal
		if (b.getPosition().y > height - 0.5f) {
			if (isSoundOn) {
				cry.play();
			}
			// Crossing the top edge scores for the hero and serves from three fifths of the
			// height; the bottom edge scores for the enemy and serves from one third.
			game.play.toast.state = 1;
			game.play.enemy.goaled = true;
			heroGoals++;
			onGoal();
			b.setTransform(width / 2 - r, (height * 3) / 5 - r, 0);
			stay = true;
			time = 0;

		} else if (b.getPosition().y < 0.5f) {
			if (isSoundOn) {
				laugh.play();
			}
			game.play.toast.state = 2;
			enemyGoals++;
			onGoal();
			b.setTransform(width / 2 - r, height / 3, 0);
			stay = true;
			time = 0;
		}

		// check winner
		if (enemyGoals == goals || heroGoals == goals) {
			game.play.enemy.gameOver = true;

			// Entered only while the toast state is -1; setting it to 3 or 4 stops later frames at
			// the final score from handling the result again.
			if (game.play.toast.state == -1) {
				game.play.toast.time = game.clock + 2;
				if (from == 2) {
					if (enemyGoals > heroGoals) {
						game.play.toast.state = 4;
						// A loss still calls Prefs.setStars, which records zero and opens the next
						// enemy.
						Prefs.setStars(0);
					} else {
						game.play.toast.state = 3;
						// The winning margin is checked against the targets from highest down:
						// with defaults 0, 1, 2, a 3-2 win (margin 1) fails 2, passes 1 and earns
						// two stars.
						if ((heroGoals - enemyGoals) >= Prefs.getTarget(2)) {
							Prefs.setStars(3);
						} else if ((heroGoals - enemyGoals) >= Prefs.getTarget(1)) {
							Prefs.setStars(2);
						} else if ((heroGoals - enemyGoals) >= Prefs.getTarget(0)) {
							Prefs.setStars(1);
						} else {
							Prefs.setStars(0);
						}

					}
				} else {
					if (enemyGoals > heroGoals) {
						game.play.toast.state = 4;
					} else {
						game.play.toast.state = 3;
					}

				}

			}
		}

		// velocity x,y
		if (b.getLinearVelocity().x > maxSpeed) {
			// Each axis is capped separately: with a cap of 30, velocity (40, -35) becomes (30,
			// -30), so diagonal speed can exceed the cap.
			b.setLinearVelocity(maxSpeed, b.getLinearVelocity().y);
		} else if (b.getLinearVelocity().x < -maxSpeed) {
			b.setLinearVelocity(-maxSpeed, b.getLinearVelocity().y);
		}

		if (b.getLinearVelocity().y > maxSpeed) {
			b.setLinearVelocity(b.getLinearVelocity().x, maxSpeed);
		} else if (b.getLinearVelocity().y < -maxSpeed) {
			b.setLinearVelocity(b.getLinearVelocity().x, -maxSpeed);
		}
		// stay
		if (!stay) {
			// A moving puck with x speed of exactly 0 gets a 3-second deadline. If x is still 0
			// when it passes, a push of 1 toward the centre line starts sideways motion. If x
			// speed returned, the deadline is just cleared.
			if (b.getLinearVelocity().x == 0 && time == 0) {
				time = game.clock + 3;
			} else if (b.getLinearVelocity().x == 0 && time < game.clock) {
				time = 0;
				if (b.getPosition().x < width / 2) {
					b.setLinearVelocity(1, b.getLinearVelocity().y);
				} else {
					b.setLinearVelocity(-1, b.getLinearVelocity().y);
				}
			} else if (time < game.clock) {
				time = 0;

			}
		}
	}

	private void onGoal() {
		if (isSoundOn) {
			goal.play();
		}

		isGoaled = true;
		game.play.enemy.restart();
		game.play.hero.restart();

		Gdx.input.vibrate(50);
		game.play.toast.time = game.clock + 2;
		b.setLinearVelocity(0, 0);
		b.setAngularVelocity(0);
	}

	@Override
	public void render() {
		// disk
		game.batcher.draw(disk, b.getPosition().x, b.getPosition().y,
				0, 0,
				r * 2, r * 2, 1f, 1f,
				b.getAngle() * MathUtils.radiansToDegrees);
	}

	public void restart() {
		b.setTransform(width / 2 - r, height / 2 - r, 0);
		b.setLinearVelocity(0, 0);
		b.setAngularVelocity(0);
		enemyGoals = heroGoals = 0;
		stay = true;
	}

	public void dispose() {
		hit.dispose();
		goal.dispose();
		cry.dispose();
		laugh.dispose();
		game.play.enemy.goaled = false;
	}

	@Override
	public void beginContact(Contact contact) {
		// Fixture B's body is only acted on when fixture A is the disk.
		if (contact.getFixtureA().getBody() == b
				|| contact.getFixtureB().getBody() == b) {
			// hit
			if (isSoundOn) {
				hit.play();
			}

			// No paddle is moved here: Box2D forbids a transform while the world steps (a phone's
			// release build ignores it, any other aborts), so the hit leaves both where they are.
			if (contact.getFixtureA().getBody() == b) {
				if (contact.getFixtureB().getBody() == game.play.hero.b) {
					game.play.enemy.touched = true;
				}
			}
		}
	}

	@Override
	public void endContact(Contact contact) {

	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {

	}

}
