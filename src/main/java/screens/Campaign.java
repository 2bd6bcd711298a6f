/*
 * Shows the briefing before a campaign level: the level's title, the enemy picture, the goals
 * needed to win and the goal differences that earn one, two and three stars. declareAssets reads
 * the background and enemy indexes from Prefs, and init turns the enemy level into a goal count
 * and three star thresholds. Each frame draws them and polls two buttons. Pressing either one
 * stores the goals and thresholds in Prefs, unloads both atlases and hands over to the select or
 * play screen.
 */
package screens;

import base.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import legacy.Prefs;

/**
 * The Campaign is a screen showed before entering a new level in campaign.
 */
public class Campaign extends AbstractScreen {

    /**
     * The game data holder.
     */
    Game game;
    private BitmapFont goalFont;
    private BitmapFont starFont;
    private TextureAtlas.AtlasRegion bg;
    private TextureAtlas.AtlasRegion menu;
    private TextureAtlas.AtlasRegion play;
    private TextureAtlas.AtlasRegion star;
    private TextureAtlas.AtlasRegion title;
    private final Rectangle playTab;
    private final Rectangle menuTab;
    private TextureRegion fontRegion;
    private int goals;
    private int level;
    private TextureAtlas.AtlasRegion enemy;
    private int campaign;
    /**
     * Goal differences for one, two and three stars, filled by init and written to Prefs on
     * leaving.
     */
    private int[] starDiff = new int[3];
    private int i,j;

    /**
     * Constructor.
     * @param game the game data holder (extends: {@link base.Game Game}).
     */
    public Campaign (Game game) {
        super(game);
        this.game = game;
        menuTab = new Rectangle();
        playTab = new Rectangle();
    }

    @Override
    protected void tweenStart() {
        // No animation.
    }

    @Override
    protected void loadAssets() {
        // Both atlases stay loaded together; declareAssets switches the shared game.atlas between
        // them.
        load("playersPack");
        load("campPack");

        fontRegion = new TextureRegion(new Texture(Gdx.files.internal("assets/fonts/camp4.png")));
        fontRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        goalFont = new BitmapFont(Gdx.files.internal("assets/fonts/camp4.fnt"), fontRegion, false);
        fontRegion = new TextureRegion(new Texture(Gdx.files.internal("assets/fonts/camp1.png")));
        fontRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        starFont = new BitmapFont(Gdx.files.internal("assets/fonts/camp1.fnt"), fontRegion, false);
        game.context.showAds(false);
    }

    @Override
    protected void declareAssets() {
        campaign = Prefs.getBackground();
        level = Prefs.getEnemy();
        get("campPack");
        // image reads from whichever atlas the last get made current, so these regions must be
        // fetched before the switch to playersPack.
        bg = image("bg");
        star = image("star");
        title = image("title (" + campaign + ")");
        menu = image("menu");
        play = image("play");
        
        get("playersPack");
        enemy = image("player" + campaign + " (" + level + ")");
    }

    @Override
    protected void init() {
        // The play tab mirrors the menu tab: with width 480 the menu tab starts at 120 and the
        // play tab ends at 360.
        menuTab.set(width/4, height/7, menu.getRegionWidth(), menu.getRegionHeight());
        playTab.set(3*width/4 - menuTab.width, menuTab.y, menuTab.width, menuTab.height);
        switch (level) {
            case 1: goals = 3; break;
            case 2: case 3: goals = 4; break;
            case 4: case 5: goals = 5; break;
            case 6: case 7: goals = 6; break;
            case 8: case 9: goals = 7; break;
            case 10: goals = 8; break;
        }
        // goal differences needed for one, two and three stars.
        starDiff[0] = goals - (level == 1 ? 2 : level%2 == 0 ? goals-1 : goals-2);
        starDiff[1] = goals - (goals-starDiff[0]-2 > 0 ? goals-starDiff[0]-2 : 1);
        // The fallback here is 0 rather than 1, so the three-star difference can equal the full
        // goal count.
        starDiff[2] = goals - (goals-starDiff[1]-2 > -1 ? goals-starDiff[1]-2 : 0);
    }

    @Override
    protected void update() {
        checkTouch();
        // option stays nonzero until disposed clears it, so the transition runs on the first frame
        // after a tab is hit.
        if (option != 0) {
            if (game.isSoundon) {
                game.click.play();
            }
            setNewScreen();
        }
    }

    protected void checkTouch() {
        touch();
        // Menu is tested before play, and a frame with no hit keeps the previous option.
        option = has(menuTab) ? 1 : has(playTab) ? 2 : option;
    }

    @Override
    protected void drawImages(SpriteBatch batch) {
        batch.draw(bg, 0, 0, width, height);
        batch.draw(title, width/10, height*4/5);
        batch.draw(enemy, width/2, height*4/6, enemy.getRegionWidth()*2, enemy.getRegionHeight()*2);
        goalFont.draw(batch, "Goals To Win " + String.valueOf(goals), width/4, height*3/5);
        
        draw(menu, menuTab);
        draw(play, playTab);

        // Row i draws i+1 stars and the text for starDiff[i], each row height/16 below the one
        // before.
        for (i=0;i<3;i++) {
            for (j=0;j<=i;j++) {
                batch.draw(star, width/10 + j*width/15, height*0.9f/2 - i*height/16);
                starFont.draw(batch, "Difference of " + String.valueOf(starDiff[i]) + " goals", width/3, height*0.98f/2 - i*height/16);
            }
        }
    }

    @Override
    protected void drawBounds() {
        bounds(menuTab);
        bounds(playTab);
    }

    protected void setNewScreen() {
        // The atlases are unloaded here because setNew's dispose frees only the fonts.
        unload("playersPack");
        unload("campPack");
        
        Prefs.setGoals(goals);
        Prefs.setTarget(starDiff[0], starDiff[1], starDiff[2]);
        switch (option) {
            case 1: 
                game.select.from = 2;
                setNew(game.select); 
            break;
            case 2: 
                game.play.from = 2;
                setNew(game.play); 
            break;
        }
    }
    
    @Override
    public void backKey() {
        
    }
    
    @Override
    public void slide(int x, int y, int dx, int dy) {
        
    }

    @Override
    protected void resumed() {
        // Recomputes the tab positions from the menu region that resume has just reloaded.
        init();
    }

    @Override
    protected void paused() {
        
    }
    @Override
    protected void disposed() {
        goalFont.dispose();
        starFont.dispose();
        // A font made from a region leaves its page texture to the caller.
        goalFont.getRegion().getTexture().dispose();
        starFont.getRegion().getTexture().dispose();
        // Clearing option stops the screen from leaving again at once when it is next shown.
        option = 0;
    }
}
