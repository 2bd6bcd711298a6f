/*
 * Runs one air hockey match on a Box2D world that is 20 units wide and as tall as the screen's
 * aspect ratio gives. Each frame, update advances the disk, hero, toast and enemy, and checkTouch
 * then turns up to two pointers into paddle drags. drawImages both renders and steps the physics,
 * so nothing moves while the pause overlay is up. On resume, the toast and enemy timers are pushed
 * forward by the paused span. Once the toast reaches state 3 or 4 and its time passes, the match
 * hands over to the game-over screen.
 */
package screens;

import android.util.Log;

import base.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.infinity.zombie.air.hockey.Airhockey;

import legacy.Prefs;

import obletix.Disk;
import obletix.Enemy;
import obletix.Ground;
import obletix.Hero;
import obletix.Pause;
import obletix.Toast;

public class Play extends AbstractScreen {
	public Hero hero;
	public Enemy enemy;
	public Disk disk;
	public Ground ground;
	public Toast toast;
	public Pause paused;
	public World world;
	private final Rectangle pauseTab;
	private TextureAtlas.AtlasRegion pause;
	private boolean isPaused;
	private boolean goal;
	private boolean upper;
	private boolean lower;
	/**
	 * World positions of pointers 0 and 1 for this frame; an x of -20 means that pointer is not
	 * driving a paddle.
	 */
	private final Vector3 touch[] = new Vector3[2];
	// index of the pointer dragging each paddle, 2 when none
	private int touchH, touchE;
	private float temp;
	/**
	 * Scratch vectors reused by moveHero and moveEnemy, so dragging creates no new vectors per
	 * frame.
	 */
	private final Vector2 hVel, eVel;
	private int bg;
	/**
	 * Clock time before which touches are ignored after a goal.
	 */
	private float goalTime;
	private float pauseTime, resumeTime;
	/**
	 * Whether pointer 0 or 1 may take the hero or the enemy paddle; drag and up change them, and
	 * multiTouch checks them.
	 */
	private boolean goH0, goH1, goE0, goE1;
	Game game;

	public Play(Game game) {
		super(game);
		this.game = game;
		width = 20f;
		// For example, a 1080 x 1920 portrait screen gives 20 * 1920 / 1080 ≈ 35.56 units of
		// height.
		height = width * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
		ground = new Ground(game, width, height);
		disk = new Disk(game, width, height);
		enemy = new Enemy(game, width, height);
		hero = new Hero(game, width, height);
		toast = new Toast(game, width, height);
		paused = new Pause(game, width, height);
		// Pause button on the right edge: with width 20 it starts at x ≈ 17.14, is ≈ 2.86 wide and
		// one thirteenth of the height tall, just below the middle.
		pauseTab = new Rectangle(width * 6f / 7f, height * 6f / 13f, width / 7f, height / 13f);
		touch[0] = new Vector3();
		touch[1] = new Vector3();
		hVel = new Vector2();
		eVel = new Vector2();

	}

	@Override
	protected void loadAssets() {

		bg = Prefs.getBackground();
		load("playersPack");
		load(bg + "bgPack");
		load("playPack");
		game.context.showAds(false);
	}

	@Override
	protected void declareAssets() {
		get(bg + "bgPack");
		ground.assets();
		disk.assets();
		get("playersPack");
		enemy.assets();
		hero.assets();
		get("playPack");
		toast.assets();
		pause = image("pause");

	}

	@Override
	protected void init() {

		game.camera.setToOrtho(false, width, height);
		// No gravity, so bodies move only by contacts and the velocities set here.
		world = new World(new Vector2(0, 0), false);
		ground.init();
		disk.init();
		disk.callFrom(from);
		hero.init();
		enemy.init();
		// from == 3 is the two-player mode; multiTouch also lets touches drive the enemy only in
		// that mode.
		enemy.playTwo = (from == 3);
		toast.init();
		isPaused = false;
		if (game.isSoundon) {
			game.ui.stop();
		}
		// 2 means no pointer holds that paddle; at start only pointer 0 may take either paddle
		// until drag or up change the flags.
		touchH = touchE = 2;
		upper = lower = false;
		goH0 = goE0 = true;
		goal = false;
	}

	@Override
	protected void update() {
		if (isPaused) {
			paused.update();
			// State 0 means no choice yet; any other value resumes play, and 2 to 5 also run an
			// action below.
			if (paused.state != 0) {
				// Shifting the timers by the paused span keeps countdowns from running out while
				// paused.
				if (!goal)
					toast.time += game.clock - pauseTime;
				enemy.time += game.clock - pauseTime;
				// Half a second of grace before touches drive paddles again, checked in
				// checkTouch.
				resumeTime = game.clock + 0.5f;
				if (game.isSoundon) {
					game.click.play();
				}
				isPaused = false;
				game.manager.unload("assets/images/pausePack");
				switch (paused.state) {
				case 5:
					Airhockey.moreapps();
					break;
				case 4:
					game.context.rate();
					Airhockey.moreapps();
					break;
				case 3:
					unload("playersPack");
					unload(bg + "bgPack");
					unload("playPack");
					setNew(game.menu);
					game.context.showOrLoadInterstital();
					Log.i("Air", "play update");
					break;
				case 2:
					lower = false;
					upper = false;
					// Restarts the match in place and clears the half flags used by drag.
					disk.restart();
					enemy.restart();
					enemy.initialize();
					hero.restart();
					toast.restart();
					break;
				}
			}
		} else {

			// Toast states 3 and 4 end the match once its time passes; setNewScreen maps 3 to type
			// 1 and 4 to type 2.
			if ((toast.state == 4 || toast.state == 3) && toast.time < game.clock)
				setNewScreen();
			else {
				if (toast.time < game.clock)
					goal = false;
				disk.update();
				if (disk.isGoaled) {
					// Touches stay ignored until 2.5 s after the goal.
					goalTime = game.clock + 2.5f;
					goal = true;
				}
				hero.update();
				toast.update();
				enemy.update();
			}

		}

		checkTouch();
	}

	@Override
	protected void checkTouch() {
		// -20 marks a pointer that is not touching
		touch[0].set(-20f, -20f, -20f);
		touch[1].set(-20f, -20f, -20f);

		touch();

		// The pause atlas is loaded only when needed and unloaded again in update when the overlay
		// closes.
		if (has(pauseTab)) {
			isPaused = true;
			load("pausePack");
			get("pausePack");
			paused.assets();
			pauseTime = game.clock;
			game.context.adHandler();
		}

		// Paddles follow touches only when not paused, not inside the goal delay and not inside
		// the resume grace.
		if (!isPaused && game.clock > goalTime && resumeTime < game.clock) {
			multiTouch();
			// A pointer that held a paddle but was marked -20 this frame releases it, and the
			// paddle is stopped so it does not keep sliding.
			if (from == 3 && touchE != 2 && touch[touchE].x == -20f) {
				enemy.b.setLinearVelocity(0, 0);
				touchE = 2;
			}
			if (touchH != 2 && touch[touchH].x == -20f) {
				hero.b.setLinearVelocity(0, 0);
				touchH = 2;
			}

		}

	}

	@Override
	protected void drawImages(SpriteBatch batch) {
		if (isPaused) {
			paused.render();
		} else {
			ground.render();

			// Pieces are drawn only while the toast state is -1.
			if (toast.state == -1) {
				disk.render();
				enemy.render();
				hero.render();
			}

			toast.render();
			draw(pause, pauseTab);

			// Uses the real frame time with 4 velocity and 4 position iterations; world is null
			// after disposed.
			if (world != null)
				world.step(Gdx.graphics.getDeltaTime(), 4, 4);
		}

	}

	@Override
	protected void drawBounds() {
		if (isPaused) {
			paused.drawBounds();
		} else {
			bounds(hero.area);
			bounds(enemy.area);
			bounds(pauseTab);
		}
	}

	@Override
	protected void setNewScreen() {

		unload("playersPack");
		unload(bg + "bgPack");
		unload("playPack");
		game.over.from = from;
		game.over.type = (toast.state == 3) ? 1 : 2;
		setNew(game.over);
	}

	@Override
	protected void paused() {

	}

	@Override
	protected void resumed() {
		// When the app returns from the background, the game reopens in the pause menu instead of
		// resuming play at once; the timers are shifted from here, as after a tap on pause.
		isPaused = true;
		pauseTime = game.clock;
		load("pausePack");
		get("pausePack");
		paused.assets();
	}

	@Override
	protected void disposed() {

		disk.dispose();
		// Nulling the world makes drawImages skip stepping.
		world.dispose();
		world = null;

		// Gives the camera back the game's own size for other screens.
		game.camera.setToOrtho(false, game.width, game.height);

	}

	@Override
	public void backKey() {

	}

	private void multiTouch() {

		if (Gdx.input.isTouched(0)) {
			game.camera.unproject(touch[0].set(Gdx.input.getX(0), Gdx.input.getY(0), 0));

			// The enemy is checked first, so a touch inside both areas goes to the enemy; a
			// pointer may take only a paddle that is free or already its own.
			if (from == 3 && (touchE == 2 || touchE == 0) && goE0 && enemy.area.contains(touch[0].x, touch[0].y)) {
				moveEnemy(0);
			} else if ((touchH == 2 || touchH == 0) && goH0 && hero.area.contains(touch[0].x, touch[0].y)) {
				moveHero(0);
			} else
				touch[0].set(-20f, -20f, 0f);
		}

		if (Gdx.input.isTouched(1)) {
			// Pointer 1 follows the same rules with its own flags goE1 and goH1.
			game.camera.unproject(touch[1].set(Gdx.input.getX(1), Gdx.input.getY(1), 0));

			if (from == 3 && (touchE == 2 || touchE == 1) && goE1 && enemy.area.contains(touch[1].x, touch[1].y)) {
				moveEnemy(1);
			} else if ((touchH == 2 || touchH == 1) && goH1 && hero.area.contains(touch[1].x, touch[1].y)) {
				moveHero(1);
			} else
				touch[1].set(-20f, -20f, 0f);
		}
	}

	@Override
	protected void tweenStart() {

	}

	private void moveEnemy(int i) {

		touchE = i;
		eVel.set(enemy.b.getLinearVelocity());
		// The body position is the paddle's lower-left, with its center at position + r. The gap
		// to the touch times 20 is added to the velocity: a touch at x 10 with center 9 gives 20,
		// and a current x velocity of -3 is first flipped to 3, giving 23.
		temp = (touch[i].x - (enemy.b.getPosition().x + enemy.r)) * 20;
		// Flipping a component that points away from the touch makes the new velocity head toward
		// it.
		if (temp > 0 && eVel.x < 0) {
			eVel.set(-eVel.x, eVel.y);
		} else if (temp < 0 && eVel.x > 0)
			eVel.set(-eVel.x, eVel.y);
		eVel.set(eVel.x + temp, eVel.y);
		temp = (touch[i].y - (enemy.b.getPosition().y + enemy.r)) * 20;
		if (temp > 0 && eVel.y < 0) {
			eVel.set(eVel.x, -eVel.y);
		} else if (temp < 0 && eVel.y > 0)
			eVel.set(eVel.x, -eVel.y);
		eVel.set(eVel.x, eVel.y + temp);
		// The velocity stays on the body for the next world step even though the transform below
		// moves it directly.
		enemy.b.setLinearVelocity(eVel);
		enemy.b.setTransform(touch[i].x - enemy.r, touch[i].y - enemy.r, 0);
		// Keeps the enemy in the upper half: near the top its bottom is set to height - 1 - 2r,
		// and below the midline it is set to height / 2.
		if (touch[i].y > height - 1 - enemy.r) {
			enemy.b.setTransform(enemy.b.getPosition().x, height - 1 - enemy.r * 2, 0);
		} else if (enemy.b.getPosition().y < height / 2) {
			enemy.b.setTransform(enemy.b.getPosition().x, height / 2, 0);
		}

		// Keeps x between 1 and width - 1 - 2r.
		if (touch[i].x > width - 1 - enemy.r) {
			enemy.b.setTransform(width - 1 - enemy.r * 2, enemy.b.getPosition().y, 0);
		} else if (enemy.b.getPosition().x < 1) {
			enemy.b.setTransform(1, enemy.b.getPosition().y, 0);
		}

	}

	private void moveHero(int i) {

		// Same steering as moveEnemy, clamped to the lower half instead.
		touchH = i;
		hVel.set(hero.b.getLinearVelocity());
		temp = (touch[i].x - (hero.b.getPosition().x + hero.r)) * 20;
		if (temp > 0 && hVel.x < 0) {
			hVel.set(-hVel.x, hVel.y);
		} else if (temp < 0 && hVel.x > 0)
			hVel.set(-hVel.x, hVel.y);
		hVel.set(hVel.x + temp, hVel.y);
		temp = (touch[i].y - (hero.b.getPosition().y + hero.r)) * 20;
		if (temp > 0 && hVel.y < 0) {
			hVel.set(hVel.x, -hVel.y);
		} else if (temp < 0 && hVel.y > 0)
			hVel.set(hVel.x, -hVel.y);
		hVel.set(hVel.x, hVel.y + temp);
		hero.b.setLinearVelocity(hVel);
		hero.b.setTransform(touch[i].x - hero.r, touch[i].y - hero.r, 0);
		// y is at least 1 near the bottom and at most height / 2 - 2r, so the paddle's top stays
		// at or below the midline.
		if (touch[i].y < hero.r + 1) {
			hero.b.setTransform(hero.b.getPosition().x, 1, 0);
		} else if (hero.b.getPosition().y > height / 2 - hero.r * 2) {
			hero.b.setTransform(hero.b.getPosition().x, height / 2 - hero.r * 2, 0);
		}

		if (touch[i].x > width - 1 - hero.r) {
			hero.b.setTransform(width - 1 - hero.r * 2, hero.b.getPosition().y, 0);
		} else if (hero.b.getPosition().x < 1) {
			hero.b.setTransform(1, hero.b.getPosition().y, 0);
		}

	}

	@Override
	public void slide(int x, int y, int dx, int dy) {

	}

	public void drag(int screenY) {

		// Only the screen y is used; x is fixed at 0.
		game.camera.unproject(game.touch.set(0, screenY, 0));

		// The first time a drag enters the lower half, the enemy is barred from pointer 0 if the
		// hero is on pointer 0, otherwise from pointer 1; the upper half does the mirror for the
		// hero using touchE.
		if (game.touch.y < height / 2 && !lower) {
			lower = true;
			if (touchH == 0) {
				goE0 = false;
			} else {
				goE1 = false;
			}
		}
		if (game.touch.y > height / 2 && !upper) {
			upper = true;
			if (touchE == 0) {
				goH0 = false;
			} else {
				goH1 = false;
			}
		}

		// Until a drag reaches the lower half, the pointer the hero may not use (pointer 0 first)
		// is opened to the enemy.
		if (!lower) {
			if (!goH0) {
				goE0 = true;
			} else if (!goH1) {
				goE1 = true;
			}
		}

		if (!upper) {
			if (!goE0) {
				goH0 = true;
			} else if (!goE1) {
				goH1 = true;
			}
		}
	}

	/**
	 * Clears each half flag and reopens permissions as a crossed pair, enemy on one pointer and
	 * hero on the other, chosen from the current goE0 or goH0.
	 */
	public void up() {
		if (upper) {
			upper = !upper;

			if (goE0) {
				goE1 = goH0 = true;
			} else {
				goE0 = goH1 = true;
			}

		}
		if (lower) {
			lower = !lower;

			if (goH0) {
				goE0 = goH1 = true;
			} else if (goH1) {
				goH0 = goE1 = true;
			}

		}

	}

}
