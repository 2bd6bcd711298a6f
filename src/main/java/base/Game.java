/*
 * Game holds the state every screen shares and routes the app's lifecycle and input to whichever
 * screen is current. create reads the prefs and builds the camera, batch, asset manager and UI
 * sounds, then registers the Rectangle tween accessor and wires input: a GestureDetector first and
 * this Game second in a multiplexer. It then builds each screen once and makes Load current
 * through set. Each render advances clock and the tween manager by the frame's delta, clears, and
 * hands drawing to the current screen. pause, resume, dispose and the back key also go to that
 * screen, and drags and lifts go to Play only while it is current.
 */
package base;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.infinity.zombie.air.hockey.Airhockey;

import legacy.Prefs;

import screens.AbstractScreen;
import screens.Campaign;
import screens.Load;
import screens.Menu;
import screens.Over;
import screens.Play;
import screens.Quick_Two;
import screens.SelectPlayer;

/**
 * The game data holder: what every screen shares (assets, camera, clock, sounds), the screens
 * themselves, and the input that reaches the current one.
 */
public class Game extends InputAdapter implements ApplicationListener {
    /**
     * The activity that built this Game; its methods run banner, interstitial, store intents and
     * the exit dialog on the UI thread.
     */
    public Airhockey context;
    public TextureAtlas atlas;
    public AssetManager manager;
    public SpriteBatch batcher;
    public OrthographicCamera camera;
    public final Vector3 touch = new Vector3();
    /**
     * Set once in create from the screen's pixel size; resize is empty, so they never change
     * afterwards.
     */
    public float width, height;
    /**
     * Running clock in seconds; every timer is compared with it.
     */
    public float clock;
    /**
     * Read in create: a saved sound value of 0 means on, and any other value means off.
     */
    public boolean isSoundon;
    public Sound click;
    public Music ui;
    /**
     * Tweened value holder: tween type 1 drives its x.
     */
    public final Rectangle tweened = new Rectangle();
    /**
     * Stepped in render with the same frame delta that is added to clock, so tweens and timers
     * stay in step.
     */
    public final TweenManager tween = new TweenManager();

    public Load load;
    public Menu menu;
    public Quick_Two start;
    public SelectPlayer select;
    public Campaign camp;
    public Play play;
    public Over over;
    public AbstractScreen screen;

    /**
     * Only the activity is kept here, because Gdx is not ready until create runs.
     */
    public Game(Airhockey context) {
        this.context = context;
    }

    @Override
    public void create() {
        // Prefs is created first so that the sound flag below reads the saved value.
        Prefs.createPrefs();
        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();
        camera = new OrthographicCamera();
        // Y points up and one world unit is one pixel, so on a 480 x 800 screen the world spans
        // 0..480 by 0..800.
        camera.setToOrtho(false, width, height);
        batcher = new SpriteBatch();
        manager = new AssetManager();
        click = Gdx.audio.newSound(Gdx.files.internal("assets/sounds/click.mp3"));
        ui = Gdx.audio.newMusic(Gdx.files.internal("assets/sounds/ui.mp3"));
        // Looping is set here, but playing is left to the screens: the music is first heard when
        // the Menu appears.
        ui.setLooping(true);
        isSoundon = Prefs.getSound() == 0;
        // The accessor ignores tweenType and always exchanges a single value, the rectangle's x.
        // It must be registered before any tween targets tweened.
        Tween.registerAccessor(Rectangle.class, new TweenAccessor<Rectangle>() {
            @Override
            public int getValues(Rectangle target, int tweenType, float[] returnValues) {
                returnValues[0] = target.x;
                return 1;
            }

            @Override
            public void setValues(Rectangle target, int tweenType, float[] newValues) {
                target.x = newValues[0];
            }
        });
        // Catching BACK keeps Android from finishing the activity on that key, so keyDown below
        // gets to pass it on.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // The gesture detector sees each event first. Its tap and pan return false, so those
        // events are not consumed and this Game's own handlers can still run.
        Gdx.input.setInputProcessor(new InputMultiplexer(new GestureDetector(new GestureDetector.GestureAdapter() {
            @Override
            public boolean tap(float x, float y, int count, int button) {
                // SelectPlayer.checkTouch reads the tap in world coordinates; its update clears it.
                if (select.inSelect) {
                    // Unprojects in place from screen pixels (y down) to world units: on 480 x
                    // 800, a tap at (60, 168) becomes (60, 632).
                    camera.unproject(select.touch.set(x, y, 0));
                }
                return false;
            }

            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY) {
                // Every pan goes to the current screen with its values cut to ints.
                screen.slide((int) x, (int) y, (int) deltaX, (int) deltaY);
                return false;
            }
        }), this));

        // The screens are built once and reused; later switches only call create on them again.
        load = new Load(this);
        menu = new Menu(this);
        start = new Quick_Two(this);
        select = new SelectPlayer(this);
        camp = new Campaign(this);
        play = new Play(this);
        over = new Over(this);
        set(load);
    }

    /**
     * Makes the screen current and creates it; the old one was disposed by AbstractScreen.setNew.
     */
    public void set(AbstractScreen screen) {
        // The field is assigned before create, so the new screen's create already runs as the
        // current screen.
        this.screen = screen;
        screen.create();
    }

    @Override
    public void render() {
        // At 60 frames a second each frame adds 1/60 s, so clock reaches 3.0 after 180 frames.
        clock += Gdx.graphics.getDeltaTime();
        tween.update(Gdx.graphics.getDeltaTime());
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The batch takes the camera's combined matrix on every frame, before the screen draws.
        batcher.setProjectionMatrix(camera.combined);
        screen.render();
    }

    /**
     * Left empty, so width, height and the camera keep the size read in create.
     */
    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
        screen.pause();
    }

    @Override
    public void resume() {
        screen.resume();
    }

    /**
     * Disposes the current screen and leaves the game.
     */
    @Override
    public void dispose() {
        screen.dispose();
        // The current screen is disposed first, then the app is asked to exit.
        Gdx.app.exit();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Only BACK is forwarded; returning false leaves the key unconsumed.
        if (keycode == Input.Keys.BACK) {
            screen.backKey();
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Only the y coordinate reaches Play, and only while Play is current.
        if (screen == play) {
            play.drag(screenY);
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (screen == play) {
            play.up();
        }
        return false;
    }
}
