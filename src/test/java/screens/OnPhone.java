package screens;

import base.Game;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.Collections;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Phone;

/**
 * Starts the app on the phone stand-in before each test; the taps and moves that tests share.
 * Taps are in screen pixels of the 480 x 800 screen, from the top left.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OnPhone {
    protected Phone phone;
    protected Game game;

    @Before
    public void startApp() {
        phone = Phone.start();
        game = phone.game();
    }

    /**
     * Load takes 3 s, then the Menu's buttons bounce in for 2 s.
     */
    protected void toMenu() {
        // 3 s of Load, 2 s of buttons, and half a second to spare.
        phone.run(5.5f);
    }

    protected void quickMatch() {
        toMenu();
        phone.tap(240, 260); // Quick match
        phone.tap(240, 665); // Start
        // The "ready" message, during which the match waits.
        phone.run(2.5f); // "ready"
    }

    /**
     * Starts a match from the saved prefs, as the setup (from 1 or 3) or the briefing (2) does.
     */
    protected void match(int from) {
        game.play.from = from;
        // setNew disposes the current screen before play is created.
        game.screen.setNew(game.play);
        phone.run(2.5f);
    }

    /**
     * Puts the disk into the top goal (the hero scores) or the bottom one; the message passes.
     */
    protected void goal(boolean byHero) {
        Body disk = game.play.disk.b;
        disk.setLinearVelocity(0, 0);
        // x 9 is the middle of the table; y 0 is the bottom goal's line, height the top one's.
        disk.setTransform(9, byHero ? game.play.height : 0, 0);
        // The goal's message lasts under 2.5 s.
        phone.run(2.5f);
    }

    /**
     * The goal that ends the match: its message, then the result for 2 s, then Over.
     */
    protected void lastGoal(boolean byHero) {
        goal(byHero);
        // The result shows 2 s before Over.
        phone.run(2);
    }

    protected int heard(String what) {
        return Collections.frequency(phone.heard, what);
    }
}
