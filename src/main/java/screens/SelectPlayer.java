/*
 * Shows a horizontally scrolling picker of ten heroes in each of five background columns, loads
 * unlock flags and star counts from Prefs, and turns a tap into stored preferences before
 * switching screens. The int option steers update, checkTouch and drawImages: 0 is the column
 * grid, 1 is a second pick from a list of heroes on the first background, and any other value
 * makes update call setNewScreen. slide changes the scroll offsets slideX and slideY, update
 * rebuilds the rectangles from them, and checkTouch and drawImages read those same rectangles.
 * disposed resets scroll and state so the next visit starts at option 0.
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
import com.badlogic.gdx.math.Vector3;

import legacy.Prefs;

public class SelectPlayer extends AbstractScreen{
	private TextureAtlas.AtlasRegion[] bgRegions = new TextureAtlas.AtlasRegion[5];
	private TextureAtlas.AtlasRegion[] title = new TextureAtlas.AtlasRegion[5];
	private TextureAtlas.AtlasRegion[] spot = new TextureAtlas.AtlasRegion[2];
	/**
	 * Indexed [hero][background], like playerBounds; image names use hero + 1.
	 */
	private TextureAtlas.AtlasRegion[][] players = new TextureAtlas.AtlasRegion[10][5];
	private TextureAtlas.AtlasRegion starRegion, lock, bgWarrior, voidStar;
	private TextureRegion fontRegion;
	/**
	 * This array and unlock have four background slots, because column 0 has no stars or lock;
	 * column b reads slot b - 1.
	 */
	private int[][] starCounts = new int[10][4];
	private BitmapFont startFont;
	public boolean inSelect;
	/**
	 * Vertical scroll per column, kept between 0 and minus 5.5 row heights by slide.
	 */
	private int[] slideY = new int[5];
	private boolean slided;
	private int[] totalStars = new int[4];
	private boolean [][] unlock = new boolean[10][4];
	private int slideX;
	/**
	 * ground and player keep the last tapped cell (column and 1-based hero) until setNewScreen
	 * writes them to Prefs.
	 */
	private int bgIndex, heroIndex, starIndex, ground, player;
	private float slideTime;
	private final float bgWidth, marginX, marginY;
	private final Rectangle[][] playerBounds = new Rectangle[10][5];
	private final Rectangle[] bgBounds = new Rectangle[5];
	public final Vector3 touch;
	public SelectPlayer(Game game) {
		super(game);
		game.context.showOrLoadInterstital();
		Log.i("Air", "select player");
		// Every rectangle is allocated once here, so update only resets their values and never
		// allocates.
		for(bgIndex = 0; bgIndex < 5; bgIndex++){
			bgBounds[bgIndex] = new Rectangle();
			for(heroIndex = 0; heroIndex < 10; heroIndex++){
				playerBounds[heroIndex][bgIndex] = new Rectangle();
			}
		}
		
		// A column is a third of the screen, so three columns are visible at once; with width 900,
		// bgWidth is 300 and column 2 starts at x 600 minus slideX.
		bgWidth = width / 3f;
		marginX = width / 30f;
		marginY = height / 30f;
		touch = new Vector3();
	}

	@Override
	protected void loadAssets() {
		load("playersPack");
		load("selectPack");
		// The font texture is loaded by hand rather than through the packs, so disposed frees it
		// separately.
		fontRegion = new TextureRegion(new Texture(Gdx.files.internal("assets/fonts/start.png")));
		fontRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		startFont = new BitmapFont(Gdx.files.internal("assets/fonts/start.fnt"), fontRegion, false);
		game.context.showAds(false);
	}

	@Override
	protected void declareAssets() {
		get("selectPack");
		for(bgIndex = 0; bgIndex < 5; bgIndex++){
			bgRegions[bgIndex] = image("bg ("+bgIndex+")");
			title[bgIndex] = image("title ("+bgIndex+")");
		}
		bgWarrior = image("bg");
		spot[0] = image("spot");
		spot[1] = image("selectSpot");
		starRegion = image("star");
		voidStar = image("voidStar");
		lock = image("lock");

		get("playersPack");
		for(bgIndex = 0; bgIndex < 5; bgIndex++){
			for(heroIndex = 0; heroIndex < 10; heroIndex++){
				players[heroIndex][bgIndex] = image("player" +bgIndex + " ("+(heroIndex + 1)+")");
			}
		}
	}

	@Override
	protected void init() {
		// Touches are ignored for half a second after the screen opens.
		time = game.clock + .5f;
		for(bgIndex = 0; bgIndex < 4; bgIndex++){
			totalStars[bgIndex] = Prefs.getCampaignStars(bgIndex);
			for(heroIndex = 0; heroIndex < 10; heroIndex++){
				unlock[heroIndex][bgIndex] = Prefs.getPlayerLock(heroIndex, bgIndex);
				starCounts[heroIndex][bgIndex] = Prefs.getStars(heroIndex, bgIndex);
			}
		}
		// Entering with from == 2 starts scrolled one column right, hiding column 0, matching the
		// slide clamp for that case.
		if(from == 2) slideX = (int)bgWidth;
		inSelect = true;
	}

	@Override
	protected void update() {
		// Until a slide has happened, the touch delay keeps 0.1s behind, so touches are
		// checked every frame; a slide pushes it 0.5s out, so the drag does not also count as a
		// tap.
		if(!slided) slideTime = game.clock - .1f;
		if(game.clock > slideTime) checkTouch();
		// The touch point is cleared after each check so the same point is not tested again next
		// frame.
		touch.set(0f, 0f, 0f);
		if(option == 0){ 
			bgBounds[0].set(0 - slideX, 0f, bgWidth, height);

			for(heroIndex = 0; heroIndex < 10; heroIndex++){
				// Rows step down by one region height plus marginY from 3.7/5 of the height;
				// slideY is zero or negative, so slideY of -100 lifts the whole column 100 pixels.
				playerBounds[heroIndex][0].set(0 + marginX - slideX, ((height * 3.7f / 5f) - (heroIndex * players[heroIndex][0].getRegionHeight())) - (heroIndex*marginY) - slideY[0], players[heroIndex][0].getRegionWidth(), players[heroIndex][0].getRegionHeight());
			}

			for(bgIndex = 1; bgIndex < 5; bgIndex++){
				bgBounds[bgIndex].set((bgIndex)*bgWidth - slideX, 0, bgWidth, height);
				for(heroIndex = 0; heroIndex < 10; heroIndex++){
					playerBounds[heroIndex][bgIndex].set(((bgIndex) *bgWidth) + marginX - slideX, ((height * 3.7f / 5f) - (heroIndex * players[heroIndex][bgIndex].getRegionHeight())) - (heroIndex*marginY)- slideY[bgIndex], players[heroIndex][bgIndex].getRegionWidth(), players[heroIndex][bgIndex].getRegionHeight());
				}
			}
			

		}
		else if(option == 1){
			// Two columns of five heroes at 1/5 and 3/5 of the width; hero i + 5 shares the row of
			// hero i. Only x and y change, so the sizes stay as option 0 last set them.
			for(heroIndex = 0; heroIndex < 5; heroIndex++){
				playerBounds[heroIndex][0].setX(width/5f);
				playerBounds[heroIndex + 5][0].setX(width * 3f/5f);
				playerBounds[heroIndex][0].setY((height * 5.5f / 8f) - (heroIndex * players[heroIndex][0].getRegionHeight()) - (heroIndex*marginY));
				playerBounds[heroIndex + 5][0].setY((playerBounds[heroIndex][0].y));
			}
			
		}
		else setNewScreen();
	}

	@Override
	protected void checkTouch() {
		if(time < game.clock){
			switch(option){
			case 1:
				for(heroIndex = 0; heroIndex < 10; heroIndex ++){
					if(playerBounds[heroIndex][0].contains(touch.x, touch.y)){
						// In this second pick the hero is always stored with background 0.
						Prefs.setHero(heroIndex + 1);
						Prefs.setHeroBg(0);
						option = 2;
						if(game.isSoundon) game.click.play();
					}
				}
				break;
			case 0:
				for(bgIndex = 0; bgIndex < 5; bgIndex++){
					for(heroIndex = 0; heroIndex < 10; heroIndex ++){
						// the first background is always available, the others need an unlock
						if(bgIndex == 0 || (bgIndex > 0 && unlock[heroIndex][bgIndex - 1])){
							if((playerBounds[heroIndex][bgIndex].contains(touch.x, touch.y))){
								ground = bgIndex;
								player = heroIndex + 1;
								// With from == 2 the first tap only records the cell and opens the
								// hero list; otherwise it goes straight on to setNewScreen.
								option = from == 2 ? 1 : 2;
								if(game.isSoundon) game.click.play();
							}
						}
					}
				}
				break;
			}
		}
	}

	@Override
	protected void drawImages(SpriteBatch batch) {
		if(option == 0){
			for(bgIndex = 0; bgIndex < 5; bgIndex++){
				draw(bgRegions[bgIndex], bgBounds[bgIndex]);
				for(heroIndex = 0; heroIndex < 10; heroIndex++){
					batch.draw(spot[0], playerBounds[heroIndex][bgIndex].x - marginX, playerBounds[heroIndex][bgIndex].y - marginY);
					if(Gdx.input.isTouched()){
						// The pointer is unprojected into game.touch before has() tests the
						// rectangle, so the highlight spot follows the finger while it is down.
						game.camera.unproject(game.touch.set(Gdx.input.getX(), Gdx.input.getY(), 0));
						if(has(playerBounds[heroIndex][bgIndex]))
							batch.draw(spot[1], playerBounds[heroIndex][bgIndex].x - marginX, playerBounds[heroIndex][bgIndex].y - marginY);
					}
					draw(players[heroIndex][bgIndex], playerBounds[heroIndex][bgIndex]);
					if(from == 2){
						// Three empty stars stack upward at 6 margins right of the hero; filled
						// stars cover the first starCounts of them, so a count of 2 fills indices
						// 0 and 1 and leaves index 2 empty. Column 0 never gets filled stars.
						for(starIndex = 0; starIndex < 3; starIndex++){
							batch.draw(voidStar, playerBounds[heroIndex][bgIndex].x + marginX * 6f, playerBounds[heroIndex][bgIndex].y + (starIndex * marginY), marginX * 1.5f, marginY);
							if(bgIndex > 0 && starIndex < starCounts[heroIndex][bgIndex - 1]) batch.draw(starRegion, playerBounds[heroIndex][bgIndex].x + marginX * 6f, playerBounds[heroIndex][bgIndex].y + (starIndex * marginY), marginX * 1.5f, marginY);
						}
					}
					if(bgIndex > 0){
						if(!unlock[heroIndex][bgIndex - 1]) batch.draw(lock, playerBounds[heroIndex][bgIndex].x + marginX * 2f, playerBounds[heroIndex][bgIndex].y + marginY);
					}
				}
				batch.draw(title[bgIndex], bgBounds[bgIndex].x, bgBounds[bgIndex].y + height - title[bgIndex].getRegionHeight());
				if(bgIndex > 0){
					// Shows the campaign's star total out of 30, centred under the title.
					if(from == 2) startFont.draw(batch, totalStars[bgIndex - 1]+"" +"/" + 30, bgBounds[bgIndex].x + (bgBounds[bgIndex].width / 3f),bgBounds[bgIndex].y + height - title[bgIndex].getRegionHeight() / 2);
				}
			}
		}
		else if(option == 1){
			batch.draw(bgWarrior, 0, 0, width, height);
			for(heroIndex = 0; heroIndex < 10; heroIndex++){
				batch.draw(spot[0], playerBounds[heroIndex][0].x - marginX, playerBounds[heroIndex][0].y - marginY);
				if(Gdx.input.isTouched()){
					game.camera.unproject(game.touch.set(Gdx.input.getX(), Gdx.input.getY(), 0));
					if(has(playerBounds[heroIndex][0]))
						batch.draw(spot[1], playerBounds[heroIndex][0].x - marginX, playerBounds[heroIndex][0].y - marginY);
				}
				draw(players[heroIndex][0], playerBounds[heroIndex][0]);
			}
		}
	}

	@Override
	protected void drawBounds() {
		if(option == 1){
			for (heroIndex = 0; heroIndex < 10; heroIndex ++){
				bounds(playerBounds[heroIndex][0]);
			}
			return;
		}
		for(bgIndex = 0; bgIndex < 5; bgIndex++){
			bounds(bgBounds[bgIndex]);
			for(heroIndex = 0; heroIndex < 10; heroIndex ++){
				bounds(playerBounds[heroIndex][bgIndex]);
			}
		}
	}

	@Override
	protected void setNewScreen() {
		// Both atlases are unloaded before the switch, whatever option leads here.
		unload("selectPack");
		unload("playersPack");
		switch (option) {
		case 4:
			setNew(game.menu);
			break;
		case 3:
			game.start.from = from;
			setNew(game.start);
			break;
		case 2:
			// From the campaign, the grid pick becomes the enemy and its background, also stored
			// as background and strength, while the hero was stored during option 1.
			if(from == 2){
				Prefs.setBackground(ground);
				Prefs.setStrength(player);
				Prefs.setEnemyBg(ground);
				Prefs.setEnemy(player);
				setNew(game.camp);
			}else{
				// type 1 stores the pick as the enemy, type 2 as the hero; any other type stores
				// nothing but still opens the start screen.
				switch(type){
				case 1: Prefs.setEnemy(player); Prefs.setEnemyBg(ground); break;
				case 2: Prefs.setHero(player); Prefs.setHeroBg(ground); break;
				}
				game.start.from = from;
				setNew(game.start);
			}
			break;

		default: break;
		}
	}

	@Override
	protected void tweenStart() {

	}

	@Override
	protected void resumed() {
		init();
	}

	@Override
	protected void paused() {

	}

	@Override
	protected void disposed() {
		// Clearing option, from and type leaves nothing for the next visit to act on.
		slideX = 0;
		for(bgIndex = 0; bgIndex < 5; bgIndex++){
			slideY[bgIndex] = 0;
		}
		option = 0;
		from = 0;
		type = 0;
		slided = false;
		startFont.dispose();
		// The font does not own the texture it was built from, so the texture is disposed
		// separately.
		startFont.getRegion().getTexture().dispose();
		inSelect = false;
	}

	@Override
	public void backKey() {
		// Only sets option; update sees the new value next frame and calls setNewScreen. From 1 or
		// 3 it goes to the start screen, from 2 to the menu.
		switch (from) {
		case 1:
			option = 3;
			break;
		case 2:
			option = 4;
			break;
		case 3:
			option = 3;
			break;
		default:
			break;
		}
	}

	@Override
	public void slide(int x, int y, int dx, int dy) {
		slided = true;
		// Holds touch checks off for half a second after each drag.
		slideTime = game.clock + .5f;
		if(option == 0){
			slideX -= dx;
			if(from == 2){
				// From the campaign the scroll stays between one and two columns; otherwise
				// between zero and two columns, so at most columns 2 to 4 show.
				if(slideX < bgWidth) slideX = (int)bgWidth;
				else if(slideX > bgWidth * 2)  slideX = (int)bgWidth * 2;
			}else{
				if(slideX < 0) slideX = 0;
				else if(slideX > bgWidth*2) slideX = (int)bgWidth * 2;
			}
		}
		// Finds the column under the finger; the loop leaves bgIndex at 5 when none matches.
		for(bgIndex = 0; bgIndex < 5; bgIndex++){
			if(has(bgBounds[bgIndex])) break;
		}
		// no column under the touch
		if(bgIndex >= 5) return;
		slideY[bgIndex] += dy;
		// slideY never goes above 0, so the top rows never move below their start.
		if(slideY[bgIndex] > 0) slideY[bgIndex] = 0;
		else if(slideY[bgIndex] < -(playerBounds[0][0].height * 5.5f)) slideY[bgIndex] = (int) -(playerBounds[0][0].height * 5.5f);
	}
}
