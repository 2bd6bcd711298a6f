/*
 * Plays each job of the app end to end through Phone: taps and drags in screen pixels, the back
 * key, background and return, and elapsed frames at 60 a second. Each test then checks the current
 * screen, the saved prefs, the sounds heard, the store intents started, and the dialog or banner
 * shown. Most tests start with OnPhone's toMenu or quickMatch so that Load and the Menu's entry
 * have passed.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import legacy.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Phone;

/**
 * One test a job of the app, played with taps as a user would.
 */
public class JobsTest extends OnPhone {

    @Test
    public void startShowsLoadForThreeSecondsThenMenuWithMusic() {
        // 2.9 s is 174 frames, still under Load's 3 s; 0.2 s more makes 186 frames and passes it.
        phone.run(2.9f);
        assertSame(game.load, game.screen);
        phone.run(0.2f);
        assertSame(game.menu, game.screen);
        // Counts entries in the sound log: the Menu starts the music exactly once.
        assertEquals(1, heard("ui.mp3 plays"));
    }

    @Test
    public void soundButtonTurnsTheMusicOffAndOnAndIsRemembered() {
        toMenu();
        phone.tap(240, 503); // sound
        assertEquals("ui.mp3 stops", phone.heard.get(phone.heard.size() - 1));
        assertEquals(1, Prefs.getSound());

        // A second start of the app reads the saved 1, so the music is not heard until the sound
        // button is tapped again.
        Phone again = Phone.start();
        again.run(5.5f);
        assertFalse(again.heard.contains("ui.mp3 plays"));
        again.tap(240, 503);
        assertTrue(again.heard.contains("ui.mp3 plays"));
        assertEquals(0, Prefs.getSound());
    }

    @Test
    public void exitAsksFirstAndOnlyYesEndsTheApp() {
        toMenu();
        phone.tap(240, 585); // exit
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Answering no leaves the activity running with the Menu still current.
        phone.answer(false);
        assertFalse(phone.isFinishing());
        assertSame(game.menu, game.screen);

        phone.tap(240, 585);
        phone.answer(true);
        assertTrue(phone.isFinishing());
    }

    @Test
    public void quickMatchSetupStepsTheValuesThenPlaysAgainstTheAi() {
        toMenu();
        phone.tap(240, 260); // Quick match
        phone.tap(384, 266); // AI strength 5 -> 6
        phone.tap(108, 533); // max goals 3 -> 2
        phone.tap(384, 400); // background 1 -> 2, which is locked
        phone.tap(240, 665); // Start
        assertSame(game.play, game.screen);
        assertEquals(6, Prefs.getStrength());
        assertEquals(2, Prefs.getGoals());
        // The locked background 2 is not saved, so 1 remains.
        assertEquals(1, Prefs.getBackground());

        // Copied, because the body's position vector is updated in place as the world steps.
        Vector2 home = game.play.enemy.b.getPosition().cpy();
        phone.run(3);
        assertFalse(game.play.enemy.playTwo);
        // Within 3 s the AI paddle has moved more than 0.5 world units from where it started.
        assertFalse(home.epsilonEquals(game.play.enemy.b.getPosition(), 0.5f));
    }

    @Test
    public void twoPlayerSetupHasNoAiRowAndTheTopPaddleFollowsASecondFinger() {
        toMenu();
        phone.tap(240, 420); // Two players
        phone.tap(384, 266); // where the AI arrow of a quick match is
        phone.tap(240, 665); // Start
        // The two-player setup has no AI row, so the tap where the arrow would be leaves strength
        // at 5.
        assertEquals(5, Prefs.getStrength());
        assertTrue(game.play.enemy.playTwo);

        phone.run(2.5f);
        // Pointer 0 holds the own paddle, so pointer 1 acts as a second finger.
        phone.touch(0, 240, 680); // own paddle
        phone.touch(1, 240, 90); // top paddle
        phone.move(1, 120, 200);
        // screen (120, 200) is world (5, 25): the paddle's centre is under the finger
        Vector2 enemy = game.play.enemy.b.getPosition();
        assertEquals(5, enemy.x + game.play.enemy.r, 0.01f);
        assertEquals(25, enemy.y + game.play.enemy.r, 0.01f);
    }

    @Test
    public void enemyAndOwnPaddleAreChosenFromTheSetupAndSaved() {
        toMenu();
        phone.tap(240, 260); // Quick match
        phone.tap(120, 100); // enemy paddle
        assertSame(game.select, game.screen);
        phone.run(0.5f);
        phone.tap(56, 275); // second player of the first column
        assertSame(game.start, game.screen);
        // The second player of that column is saved as enemy 2 with enemyBg 0.
        assertEquals(2, Prefs.getEnemy());
        assertEquals(0, Prefs.getEnemyBg());

        phone.tap(360, 100); // own paddle
        phone.run(0.5f);
        phone.tap(56, 381); // third player
        assertSame(game.start, game.screen);
        assertEquals(3, Prefs.getHero());
        // Picking the own paddle leaves the enemy chosen before unchanged.
        assertEquals(2, Prefs.getEnemy());
    }

    @Test
    public void campaignMapScrollsAndLeadsThroughTheBriefingToPlayOrBackToTheMap() {
        // Opens player index 0 of campaign index 1, so that campaign's first player can be picked.
        Prefs.setPlayerLock(0, 1); // first player of campaign 2 is open
        toMenu();
        phone.tap(240, 340); // Campaign
        phone.run(0.5f);
        // Taken before the map, briefing and map round trip; an equal count afterwards shows the
        // briefing released its font pages.
        int textures = Texture.getNumManagedTextures();
        phone.drag(400, 400, 240, 400); // one column to the left
        phone.tap(60, 168); // at once: taken as the swipe's end
        assertSame(game.select, game.screen);
        phone.run(0.5f);
        phone.tap(60, 168); // campaign 2, player 1
        phone.tap(136, 210); // own paddle: the first
        assertSame(game.camp, game.screen);
        phone.tap(175, 656); // briefing's menu: back to the map
        assertSame(game.select, game.screen);
        assertEquals(textures, Texture.getNumManagedTextures()); // the fonts' pages are freed
        // The briefing already saved campaign 2, player 1 and its 3 goals, even though the match
        // was not started.
        assertEquals(2, Prefs.getBackground());
        assertEquals(1, Prefs.getEnemy());
        assertEquals(3, Prefs.getGoals());

        phone.run(0.5f);
        phone.tap(56, 168); // campaign 1, player 1
        phone.tap(136, 210);
        phone.tap(305, 656); // briefing's play
        assertSame(game.play, game.screen);
        // from 2 marks a match begun from the briefing; OnPhone.match gives 1 or 3 for the setup.
        assertEquals(2, game.play.from);
        assertEquals(1, Prefs.getBackground());
    }

    @Test
    public void matchIsPlayedWithThePaddleToTheGoalCountThenOver() {
        quickMatch();
        phone.touch(0, 240, 680);
        phone.move(0, 120, 600);
        // screen (120, 600) is world (5, 8.33): the paddle's centre is under the finger
        assertEquals(5, game.play.hero.b.getPosition().x + game.play.hero.r, 0.01f);
        assertEquals(8.33f, game.play.hero.b.getPosition().y + game.play.hero.r, 0.01f);
        phone.lift(0);

        // Up to 40 rounds of a long upward swipe followed by 3 s of play. The loop stops as soon
        // as Over is current, and the cap ends a match that never finishes.
        for (int i = 0; i < 40 && game.screen == game.play; i++) {
            phone.drag(240, 680, 240, 300);
            phone.run(3);
        }
        assertSame(game.over, game.screen);
        // Each goal plays goal.mp3 and exactly one of cry or laugh, so their counts add up to the
        // goal count.
        int won = heard("cry.mp3 plays"), lost = heard("laugh.mp3 plays");
        assertEquals(won + lost, heard("goal.mp3 plays"));
        assertEquals(3, Math.max(won, lost));
        // Over's type is 1 when the cry count reached 3, and 2 otherwise.
        assertEquals(won == 3 ? 1 : 2, game.over.type);
    }

    @Test
    public void campaignWinGivesStarsByMarginUnlocksTheNextLevelAndNextPlaysIt() {
        toMenu();
        phone.tap(240, 340); // Campaign
        phone.run(0.5f);
        phone.tap(56, 168); // campaign 1, player 1: 3 goals to win
        phone.tap(136, 210);
        phone.tap(305, 656); // play
        phone.run(2.5f);
        // A 3-0 win: a margin of 3 earns 3 stars, the record, the campaign total and an open
        // second player.
        goal(true);
        goal(true);
        lastGoal(true);
        assertSame(game.over, game.screen);
        assertEquals(3, Prefs.getStarsWon());
        assertEquals(3, Prefs.getStars(0, 0));
        assertEquals(3, Prefs.getCampaignStars(0));
        assertTrue(Prefs.getPlayerLock(1, 0));

        phone.tap(360, 600); // next
        assertSame(game.play, game.screen);
        assertEquals(2, Prefs.getEnemy());
        // Next plays enemy 2 at once, with the 4 goals derived for it.
        assertEquals(4, Prefs.getGoals());
    }

    @Test
    public void pauseMenuFreezesResumesRatesShowsMoreAppsRestartsAndLeaves() {
        quickMatch();
        goal(false);
        phone.tap(445, 400); // pause
        Vector2 disk = game.play.disk.b.getPosition().cpy();
        // The velocity is given while paused; an unchanged position 0.5 s later shows the world is
        // not stepped.
        game.play.disk.b.setLinearVelocity(0, 5);
        phone.run(0.5f);
        assertEquals(disk, game.play.disk.b.getPosition());
        phone.tap(240, 240); // resume
        phone.run(0.5f);
        assertTrue(game.play.disk.b.getPosition().y > disk.y);

        phone.tap(445, 400);
        phone.tap(240, 460); // rate
        // The rate tap starts two store intents, consumed in order: a search first, then this
        // app's details page.
        assertTrue(started().startsWith("market://search"));
        assertEquals("market://details?id=com.infinity.zombie.air.hockey", started());
        phone.tap(445, 400);
        phone.tap(240, 523); // more
        assertTrue(started().startsWith("market://search"));

        phone.tap(445, 400);
        phone.tap(240, 310); // restart
        // Restart resets the toast state and puts the disk back at x 9, where goal() also places
        // it.
        assertEquals(0, game.play.toast.state);
        assertEquals(9, game.play.disk.b.getPosition().x, 0.01f);
        phone.tap(445, 400);
        phone.tap(240, 383); // menu
        assertSame(game.menu, game.screen);
    }

    @Test
    public void overGoesToTheStoreReplaysAndBackToTheSetup() {
        // A single goal ends the match.
        Prefs.setGoals(1);
        quickMatch();
        lastGoal(true);
        assertSame(game.over, game.screen);
        phone.tap(360, 600); // rate
        assertEquals("market://details?id=com.infinity.zombie.air.hockey", started());
        // Over's rate only starts the store intent; Over stays current.
        assertSame(game.over, game.screen);

        phone.tap(240, 600); // replay
        assertSame(game.play, game.screen);
        phone.run(2.5f);
        lastGoal(false);
        assertSame(game.over, game.screen);
        // Type 2 follows the enemy's winning goal.
        assertEquals(2, game.over.type);
        phone.tap(120, 600); // menu
        // Over's menu returns to the quick-match setup, not to the Menu.
        assertSame(game.start, game.screen);
    }

    @Test
    public void backKeyLeavesTheSetupSavedTheSelectScreenAndLoad() {
        toMenu();
        phone.tap(240, 260); // Quick match
        phone.tap(384, 533); // max goals 3 -> 4
        phone.back();
        assertSame(game.menu, game.screen);
        // Back from the setup keeps the stepped value saved.
        assertEquals(4, Prefs.getGoals());

        phone.run(2);
        phone.tap(240, 260);
        phone.tap(120, 100); // enemy paddle
        phone.back();
        // Back from the select screen returns to the setup it was opened from.
        assertSame(game.start, game.screen);

        Phone again = Phone.start();
        again.back();
        // Back pressed on Load, in a freshly started app, finishes the activity.
        assertTrue(again.isFinishing());
    }

    @Test
    public void aMatchSentToTheBackgroundReloadsAndComesBackInThePauseMenu() {
        quickMatch();
        game.play.disk.b.setLinearVelocity(0, 5);
        Vector2 disk = game.play.disk.b.getPosition().cpy();
        // The time left until the AI's next move. It must match after resume within 0.05 s, so the
        // time spent away does not count.
        float aiWaits = game.play.enemy.time - game.clock;
        phone.background();
        // Pausing unloads the play atlas, and 0.5 s in the background loads nothing.
        assertFalse(game.manager.isLoaded("assets/images/playPack"));
        phone.run(0.5f);
        phone.comeBack();
        assertTrue(game.manager.isLoaded("assets/images/playPack"));
        assertTrue(game.manager.isLoaded("assets/images/pausePack"));
        phone.run(0.5f);
        // After coming back the match waits in the pause menu, so the disk given a velocity has
        // not moved.
        assertEquals(disk, game.play.disk.b.getPosition());
        phone.tap(240, 240); // resume
        assertEquals(aiWaits, game.play.enemy.time - game.clock, 0.05f);
        phone.run(0.5f);
        assertTrue(game.play.disk.b.getPosition().y > disk.y);
    }

    @Test
    public void bannerFollowsTheScreensAndAnInterstitialIsAskedForThenShown() {
        // The layout built in onCreate holds the game's view at index 0 and the banner at index 1.
        View banner = ((ViewGroup) ((ViewGroup) phone.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        phone.frame();
        // The banner stays hidden while Load shows, and no dialog has appeared yet.
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        toMenu();
        assertEquals(View.VISIBLE, banner.getVisibility());

        Prefs.setGoals(1);
        phone.tap(240, 260); // Quick match
        phone.tap(240, 665); // Start
        // The banner is hidden during play and shown again when Over comes; the interstitial then
        // shows as a dialog.
        assertEquals(View.GONE, banner.getVisibility());
        phone.run(2.5f);
        lastGoal(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
    }

    /**
     * Takes the next started activity, so each call consumes one intent; it checks the action is
     * ACTION_VIEW and returns the URI text.
     */
    private String started() {
        Intent intent = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
