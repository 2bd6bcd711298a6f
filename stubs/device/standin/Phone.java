package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import base.Game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.infinity.zombie.air.hockey.Airhockey;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import screens.AbstractScreen;

/**
 * Stand-in for the phone's GPU, screen, touch panel and speaker, under Robolectric. libGDX's
 * Android backend cannot draw here (its EGL check needs natives that Robolectric never replaces),
 * so this Airhockey overrides only the libGDX initialize call: Airhockey.onCreate runs as written
 * and the game goes to this device: Gdx.app is the activity, the screen is 480 x 800 px with a
 * fixed 1/60 s frame, GL20 only hands out ids and passes the status checks, the touch panel is
 * played by the methods below, files are read from the work folder or the classpath, and the
 * speaker tells what plays. Frames run on Robolectric's main thread, the main looper between them.
 */
public class Phone extends Airhockey {
    public static final int WIDTH = 480, HEIGHT = 800, FRAMES_A_SECOND = 60;
    /**
     * Every sound or music that played or stopped, as "click.mp3 plays".
     */
    public final List<String> heard = new ArrayList<>();
    /**
     * Prints each screen, sound, store intent and dialog as it happens.
     */
    public boolean print;
    private final Panel panel = new Panel();
    private long frames;
    private boolean away;
    private AbstractScreen shown;
    private AlertDialog asked;

    /**
     * Creates the activity (create only: resume would reach the real graphics) and the game.
     */
    public static Phone start() {
        Phone phone = Robolectric.buildActivity(Phone.class).create().get();
        // The Android backend calls create from its GL thread once the surface exists; here the
        // test calls it at once, and resume never runs.
        phone.listener.create();
        return phone;
    }

    public Game game() {
        return (Game) listener;
    }

    @Override
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        GdxNativesLoader.load();
        setApplicationLogger(new AndroidApplicationLogger());
        this.listener = listener;
        handler = new Handler();
        Gdx.app = this;
        Gdx.graphics = new Screen();
        Gdx.gl = Gdx.gl20 = gl();
        Gdx.input = panel;
        Gdx.files = new HeadlessFiles();
        Gdx.audio = new Speaker();
        // A bare View that draws nothing, where libGDX returns its GL surface view.
        return new View(this);
    }

    /**
     * One frame: the game renders, unless the app is in the background, then the activity's UI work
     * of that time runs.
     */
    public void frame() {
        if (!away) {
            listener.render();
        }
        panel.just = false;
        frames++;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(1_000_000_000L / FRAMES_A_SECOND));
        if (print) {
            watch();
        }
    }

    public void run(float seconds) {
        for (int i = Math.round(seconds * FRAMES_A_SECOND); i > 0; i--) {
            frame();
        }
    }

    /**
     * Puts finger pointer down at screen pixel x, y.
     */
    public void touch(int pointer, int x, int y) {
        panel.x[pointer] = x;
        panel.y[pointer] = y;
        panel.down[pointer] = true;
        panel.just = true;
        panel.processor.touchDown(x, y, pointer, Input.Buttons.LEFT);
        frame();
    }

    /**
     * Slides the finger that is down to x, y in a quarter of a second.
     */
    public void move(int pointer, int x, int y) {
        int x0 = panel.x[pointer], y0 = panel.y[pointer], steps = FRAMES_A_SECOND / 4;
        for (int i = 1; i <= steps; i++) {
            panel.x[pointer] = x0 + (x - x0) * i / steps;
            panel.y[pointer] = y0 + (y - y0) * i / steps;
            panel.processor.touchDragged(panel.x[pointer], panel.y[pointer], pointer);
            frame();
        }
    }

    public void lift(int pointer) {
        panel.down[pointer] = false;
        panel.processor.touchUp(panel.x[pointer], panel.y[pointer], pointer, Input.Buttons.LEFT);
        frame();
    }

    public void tap(int x, int y) {
        touch(0, x, y);
        lift(0);
    }

    public void drag(int x1, int y1, int x2, int y2) {
        touch(0, x1, y1);
        move(0, x2, y2);
        lift(0);
    }

    public void back() {
        panel.processor.keyDown(Input.Keys.BACK);
        panel.processor.keyUp(Input.Keys.BACK);
        frame();
    }

    /**
     * The app is sent to the background: the game is paused, as the phone's GL thread would, and
     * renders no frame until it comes back.
     */
    public void background() {
        listener.pause();
        away = true;
    }

    public void comeBack() {
        away = false;
        listener.resume();
        frame();
    }

    /**
     * Answers the dialog that shows: yes or no.
     */
    public void answer(boolean yes) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new IllegalStateException("no dialog shows");
        }
        dialog.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        frame();
    }

    private void hear(String what) {
        heard.add(what);
        if (print) {
            System.out.println("sound: " + what);
        }
    }

    private void watch() {
        if (game().screen != shown) {
            shown = game().screen;
            System.out.println("screen: " + shown.getClass().getSimpleName());
        }
        for (Intent started; (started = shadowOf(this).getNextStartedActivity()) != null; ) {
            System.out.println("activity started: " + started.getAction() + " " + started.getData());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != asked && dialog != null && dialog.isShowing()) {
            asked = dialog;
            System.out.println("dialog: " + shadowOf(dialog).getMessage());
        }
    }

    /**
     * GL20 that hands out fresh ids from its create and gen calls and writes 1 into the compile and
     * link status queries, so that shaders compile and link; it does nothing else.
     */
    private static GL20 gl() {
        int[] ids = {0};
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    Class<?> type = method.getReturnType();
                    if (type == int.class && (name.startsWith("glGen") || name.startsWith("glCreate"))) {
                        return ++ids[0];
                    }
                    if (name.matches("glGet(Shader|Program)iv")
                            && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                        ((IntBuffer) args[2]).put(0, 1);
                    }
                    // Every other GL call does nothing and returns 0, false or null, where a real
                    // driver draws and answers.
                    return type == int.class ? 0 : type == boolean.class ? false : type == float.class ? 0f : null;
                });
    }

    private static class Screen extends MockGraphics {
        @Override
        public int getWidth() {
            return WIDTH;
        }

        @Override
        public int getHeight() {
            return HEIGHT;
        }

        @Override
        public float getDeltaTime() {
            // A fixed 1/60 s, where libGDX measures the time between frames.
            return 1f / FRAMES_A_SECOND;
        }
    }

    /**
     * Two fingers (pointers 0 and 1) and the back key; its events go to the game's InputProcessor.
     */
    private class Panel extends MockInput {
        /**
         * Only pointers 0 and 1 exist; libGDX's Android input tracks many more.
         */
        final int[] x = new int[2], y = new int[2];
        final boolean[] down = new boolean[2];
        boolean just;
        InputProcessor processor;

        @Override
        public int getX() {
            return x[0];
        }

        @Override
        public int getX(int pointer) {
            return x[pointer];
        }

        @Override
        public int getY() {
            return y[0];
        }

        @Override
        public int getY(int pointer) {
            return y[pointer];
        }

        @Override
        public boolean isTouched() {
            return down[0] || down[1];
        }

        @Override
        public boolean isTouched(int pointer) {
            return down[pointer];
        }

        @Override
        public boolean justTouched() {
            return just;
        }

        @Override
        public long getCurrentEventTime() {
            return frames * 1_000_000_000L / FRAMES_A_SECOND;
        }

        @Override
        public void setInputProcessor(InputProcessor processor) {
            this.processor = processor;
        }

        @Override
        public InputProcessor getInputProcessor() {
            return processor;
        }
    }

    private class Speaker extends MockAudio {
        @Override
        public Sound newSound(FileHandle file) {
            return new MockSound() {
                @Override
                public long play() {
                    hear(file.name() + " plays");
                    return 0;
                }
            };
        }

        @Override
        public Music newMusic(FileHandle file) {
            return new MockMusic() {
                boolean playing;

                @Override
                public void play() {
                    if (!playing) {
                        hear(file.name() + " plays");
                    }
                    playing = true;
                }

                @Override
                public void stop() {
                    if (playing) {
                        hear(file.name() + " stops");
                    }
                    playing = false;
                }

                @Override
                public boolean isPlaying() {
                    return playing;
                }
            };
        }
    }
}
