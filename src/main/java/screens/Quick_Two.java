/*
 * Match setup screen that reads the saved paddles, background, goal limit and AI strength, and
 * lets arrow tabs step those numbers. Each frame, checkTouch applies taps and may set option. Any
 * nonzero option plays a click, and setNewScreen saves the values and moves to paddle selection,
 * the match or the menu, passing from along. The AI row is shown only when from is 1, and when
 * from is 3 the background row moves up.
 */
package screens;

import android.util.Log;

import base.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import legacy.Prefs;

public class Quick_Two extends AbstractScreen {
	private int ai, goals, bgI, unlock, enemyNumber, heroNumber, bgEnemy, bgHero;
	private final Rectangle aiTab[] = new Rectangle[2];
	private final Rectangle goalTab[] = new Rectangle[2];
	private final Rectangle bgTab[] = new Rectangle[2];
	private final Rectangle enemyTab, heroTab, startTab;
	private TextureAtlas.AtlasRegion vs, startMatch, left, right, lock, bg, enemy, hero;
	private TextureAtlas.AtlasRegion[] bgPlay = new TextureAtlas.AtlasRegion[4];
	private TextureRegion fontRegion;
	private BitmapFont startFont;
	Game game;

	public Quick_Two(Game game) {
		super(game);
		this.game = game;
		enemyTab = new Rectangle();
		heroTab = new Rectangle();
		startTab = new Rectangle();
		aiTab[0] = new Rectangle();
		aiTab[1] = new Rectangle();
		goalTab[0] = new Rectangle();
		goalTab[1] = new Rectangle();
		bgTab[0] = new Rectangle();
		bgTab[1] = new Rectangle();
		game.context.showOrLoadInterstital();
		Log.i("Air", "quick two");
	}

	@Override
	protected void loadAssets() {
		load("startPack");
		load("playersPack");
		// The font texture is created outside the asset loader, so disposed frees it directly.
		fontRegion = new TextureRegion(new Texture(Gdx.files.internal("assets/fonts/start.png")));
		fontRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		startFont = new BitmapFont(Gdx.files.internal("assets/fonts/start.fnt"), fontRegion, false);
		game.context.showAds(true);

	}

	@Override
	protected void declareAssets() {
		get("startPack");
		bg = image("bg");
		left = image("leftarrow");
		right = image("rightArrow");
		lock = image("lock");
		vs = image("vs");
		startMatch = image("startMatch");
		for (int i = 0; i < 4; i++) {
			bgPlay[i] = image("bgPlay (" + (i + 1) + ")");
		}
		getPrefs();
		get("playersPack");
		enemy = image("player" + bgEnemy + " (" + enemyNumber + ")");
		hero = image("player" + bgHero + " (" + heroNumber + ")");
	}

	private void getPrefs() {
		enemyNumber = Prefs.getEnemy();
		heroNumber = Prefs.getHero();
		bgEnemy = Prefs.getEnemyBg();
		bgHero = Prefs.getHeroBg();
		goals = Prefs.getGoals();
		ai = Prefs.getStrength();
		unlock = Prefs.getUnlocked();
		bgI = Prefs.getBackground();
	}

	@Override
	protected void init() {
		// With width 480, the enemy tab starts at 60 and is 120 wide; the hero tab starts at 7 *
		// 60 - 120 = 300 and ends at 420, mirroring it about the center.
		enemyTab.set(width / 8, height * 3.2f / 4, width / 4, height / 7);
		heroTab.set(7 * enemyTab.x - enemyTab.width, enemyTab.y, enemyTab.width, enemyTab.height);
		// Left arrows start half an arrow right of the enemy tab and right arrows at the hero
		// tab's center; the background and goal rows each sit height / 6 lower.
		aiTab[0].set(enemyTab.x + left.getRegionWidth() / 2, height * 2.55f / 4, left.getRegionWidth(), left.getRegionHeight());
		aiTab[1].set(heroTab.x + heroTab.width / 2, aiTab[0].y, aiTab[0].width, aiTab[0].height);
		bgTab[0].set(aiTab[0].x, aiTab[0].y - height / 6, aiTab[0].width, aiTab[0].height);
		bgTab[1].set(aiTab[1].x, bgTab[0].y, aiTab[0].width, aiTab[0].height);
		goalTab[0].set(aiTab[0].x, bgTab[0].y - height / 6, aiTab[0].width, aiTab[0].height);
		goalTab[1].set(aiTab[1].x, goalTab[0].y, aiTab[0].width, aiTab[0].height);
		startTab.set(enemyTab.x * 2, height / 8, startMatch.getRegionWidth(), startMatch.getRegionHeight());
		if (from == 3) {
			// no AI strength row in two-player mode, so the background row moves up
			bgTab[0].y = bgTab[1].y = bgTab[0].y + height / 11;
		}
	}

	@Override
	protected void update() {
		checkTouch();
		if (option != 0) {
			if (game.isSoundon)
				game.click.play();
			setNewScreen();
		}

	}

	@Override
	protected void checkTouch() {
		touch();
		if (from == 1) {
			// One tap steps by one, checking the left arrow first; strength stays within 1 to 10,
			// goals 1 to 9 and background 1 to 4.
			ai = (has(aiTab[0]) && ai > 1) ? ai - 1 : (has(aiTab[1]) && ai < 10) ? ai + 1 : ai;
		}

		goals = (has(goalTab[0]) && goals > 1) ? goals - 1 : (has(goalTab[1]) && goals < 9) ? goals + 1 : goals;
		bgI = (has(bgTab[0]) && bgI > 1) ? bgI - 1 : (has(bgTab[1]) && bgI < 4) ? bgI + 1 : bgI;
		// Tabs checked in order enemy, hero, start; option keeps its value until disposed resets
		// it.
		option = (has(enemyTab)) ? 1 : (has(heroTab)) ? 2 : (has(startTab)) ? 3 : option;
	}

	@Override
	protected void drawImages(SpriteBatch batch) {
		batch.draw(bg, 0, 0, width, height);

		draw(startMatch, startTab);
		draw(left, goalTab[0]);
		draw(left, bgTab[0]);
		draw(right, goalTab[1]);
		draw(right, bgTab[1]);
		draw(enemy, enemyTab);
		draw(hero, heroTab);
		batch.draw(vs, (enemyTab.x + heroTab.x) / 2 + 10, enemyTab.y);
		// bgPlay is 0-based with four entries, so bgI must lie in 1 to 4.
		batch.draw(bgPlay[bgI - 1], bgTab[0].x + enemyTab.x, bgTab[0].y - enemyTab.x / 2);
		// A background above the unlocked count shows a lock, raised by height / 11 whenever from
		// is not 1.
		if (bgI > unlock) {
			if (from == 1) {
				batch.draw(lock, width / 2 - lock.getRegionWidth() / 2, height / 2);
			} else {
				batch.draw(lock, width / 2 - lock.getRegionWidth() / 2, height / 2 + height / 11);
			}

		}

		if (from == 1) {
			startFont.draw(batch, "AI STRENGTH: " + String.valueOf(ai), width / 3, aiTab[0].y + height / 21);
			draw(left, aiTab[0]);
			draw(right, aiTab[1]);

		}
		startFont.draw(batch, "MAX GOALS: " + String.valueOf(goals), width / 3 + width / 30, goalTab[0].y + height / 30);
	}

	@Override
	protected void drawBounds() {
		bounds(heroTab);
		bounds(startTab);
		bounds(enemyTab);
		if (from == 1) {
			bounds(aiTab[0]);
			bounds(aiTab[1]);

		}

		bounds(goalTab[0]);
		bounds(goalTab[1]);
		bounds(bgTab[0]);
		bounds(bgTab[1]);
	}

	@Override
	protected void setNewScreen() {
		// Values are saved whichever option leaves the screen.
		setPrefs();
		unload("playersPack");
		unload("startPack");
		switch (option) {
		case 1:
			// Type 1 is sent for the enemy tab, 2 for the hero tab.
			game.select.type = 1;
			game.select.from = from;
			setNew(game.select);
			break;
		case 2:
			game.select.type = 2;
			game.select.from = from;
			setNew(game.select);
			break;
		case 3:
			game.play.from = from;
			setNew(game.play);
			break;
		case 4:
			setPrefs();
			setNew(game.menu);
			break;
		}
	}

	private void setPrefs() {

		// a locked background is not saved
		if (bgI <= unlock)
			Prefs.setBackground(bgI);
		Prefs.setEnemy(enemyNumber);
		Prefs.setHero(heroNumber);
		Prefs.setGoals(goals);
		Prefs.setStrength(ai);
	}

	@Override
	protected void paused() {

	}

	@Override
	protected void resumed() {
		// Rebuilds the tab layout.
		init();
	}

	@Override
	protected void disposed() {
		startFont.dispose();
		startFont.getRegion().getTexture().dispose();
		// Reset so a later visit starts with no pending choice and no mode.
		option = 0;
		from = 0;
		type = 0;
	}

	@Override
	public void slide(int x, int y, int dx, int dy) {

	}

	@Override
	protected void tweenStart() {

	}

	@Override
	public void backKey() {
		// update sees the nonzero option on the next frame and leaves for the menu.
		option = 4;
	}

}
