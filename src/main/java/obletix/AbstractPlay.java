/*
 * Base for bodies in the Box2D play world; subclasses get the game, field size and a shared
 * BodyDef.
 */
package obletix;

import base.Game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

public abstract class AbstractPlay {
	protected BodyDef bdf;
	protected World world;
	protected Game game;
	protected float width, height;

	protected AbstractPlay(Game game, float width, float height) {
		this.game = game;
		this.width = width;
		this.height = height;
		bdf = new BodyDef();

	}

	protected TextureAtlas.AtlasRegion image(String str) {
		return game.atlas.findRegion(str);
	}

	public abstract void assets();

	/**
	 * game.play.world must exist before this call; it is set before create() so subclasses can
	 * build bodies in it.
	 */
	public void init() {
		world = game.play.world;
		create();
	}

	protected abstract void create();

	public abstract void render();

	public abstract void update();

}
