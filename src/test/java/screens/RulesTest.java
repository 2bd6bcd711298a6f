/*
 * Checks the rules beneath the jobs by setting prefs and switching screens directly with setNew
 * and OnPhone.match, then tapping only where a rule is decided. It covers the goals and star
 * targets that the briefing and Over's next derive, where next stops at the end, match outcomes
 * and stars, the disk's speed cap and the AI's chase speed, the setup arrows' ranges, and the
 * select screen's locks and back key.
 */
package screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.math.Vector2;

import legacy.Prefs;

import org.junit.Test;

/**
 * The rules under the jobs: star targets, the next level, the end of a match, the disk's speed,
 * the AI's strength, the setup's ranges and the select screen's locks and back key.
 */
public class RulesTest extends OnPhone {

    @Test
    public void briefingAndOversNextLevelDeriveTheSameGoalsAndStarTargets() {
        // One row for each of levels 1-3 of campaign 1: goal count, then the targets for 1, 2 and
        // 3 stars.
        int[][] expected = {{3, 1, 2, 3}, {4, 1, 3, 4}, {4, 2, 3, 4}}; // goals, targets of levels 1-3
        for (int level = 1; level <= 3; level++) {
            Prefs.setBackground(1);
            Prefs.setEnemy(level);
            // The briefing derives and saves the values on entry; its menu button leaves without
            // playing.
            game.screen.setNew(game.camp);
            phone.tap(175, 656); // briefing's menu
            assertArrayEquals(expected[level - 1], goalsAndTargets());

            // Zeroed so that the values after next can only come from Over's own derivation.
            Prefs.setGoals(0);
            Prefs.setTarget(0, 0, 0);
            // the level before: level 1 of campaign 2 follows level 10 of campaign 1
            Prefs.setEnemy(level == 1 ? 10 : level - 1);
            Prefs.setEnemyBg(1);
            wonCampaignOver();
            phone.tap(360, 600); // next
            assertArrayEquals(expected[level - 1], goalsAndTargets());
            // Strength equals the level number, and only level 1 moves to background 2.
            assertEquals(level, Prefs.getStrength());
            assertEquals(level == 1 ? 2 : 1, Prefs.getBackground());
        }
    }

    @Test
    public void oversNextLevelStaysOnTheLastLevelOfTheLastCampaign() {
        Prefs.setEnemy(10);
        Prefs.setEnemyBg(4);
        Prefs.setBackground(4);
        wonCampaignOver();
        phone.tap(360, 600); // next
        assertSame(game.play, game.screen);
        // With enemy 10 on background 4, next replays the same level with its 8 goals.
        assertEquals(10, Prefs.getEnemy());
        assertEquals(4, Prefs.getEnemyBg());
        assertEquals(8, Prefs.getGoals());
    }

    @Test
    public void theMatchEndsWonOrLostWithStarsByMarginOnlyInTheCampaign() {
        Prefs.setGoals(2);
        // Targets 1, 2 and 3: a 2-0 win has margin 2 and earns 2 stars.
        Prefs.setTarget(1, 2, 3);
        match(2);
        goal(true);
        lastGoal(true);
        assertSame(game.over, game.screen);
        assertEquals(1, game.over.type);
        assertEquals(2, Prefs.getStarsWon());

        Prefs.setGoals(1);
        match(1);
        lastGoal(true);
        assertEquals(1, game.over.type);
        // A quick match (from 1) is won but leaves the stars from the earlier match untouched.
        assertEquals(2, Prefs.getStarsWon());

        Prefs.setTarget(2, 3, 4);
        match(2);
        lastGoal(true);
        assertEquals(1, game.over.type);
        // With targets 2, 3 and 4, a 1-0 win's margin of 1 earns no stars.
        assertEquals(0, Prefs.getStarsWon());

        Prefs.setTarget(1, 2, 3);
        match(2);
        lastGoal(false);
        assertEquals(2, game.over.type);
        assertEquals(0, Prefs.getStarsWon());
    }

    @Test
    public void theDiskSpeedIsCappedByTheStrength() {
        Prefs.setStrength(5);
        match(1);
        game.play.disk.b.setLinearVelocity(40, -40);
        phone.frame();
        // At strength 5 each velocity component is held to 30 after one frame.
        assertEquals(new Vector2(30, -30), game.play.disk.b.getLinearVelocity());
    }

    @Test
    public void theAiChasesTheDiskAtTheSpeedOfItsStrength() {
        // Pairs of strength and expected speed: strength 1 chases at 1.2 and strength 10 at 9.3.
        float[][] speeds = {{1, 1.2f}, {10, 9.3f}};
        for (float[] level : speeds) {
            Prefs.setStrength((int) level[0]);
            game.play.from = 1;
            game.screen.setNew(game.play);
            game.play.disk.b.setTransform(2, 20, 0); // up left, in the AI's half
            phone.frame();
            // sideways at its speed, and down at 2 more
            assertEquals(new Vector2(-level[1], -level[1] - 2), game.play.enemy.b.getLinearVelocity());
        }
    }

    @Test
    public void theSetupArrowsStopAtTheEndsOfTheirRanges() {
        // The arrows start at strength 10, goals 1 and background 1, the ends these taps push
        // against.
        Prefs.setStrength(10);
        Prefs.setGoals(1);
        toMenu();
        phone.tap(240, 260); // Quick match
        phone.tap(384, 266); // AI strength up
        phone.tap(108, 533); // max goals down
        phone.tap(108, 400); // background down
        phone.back();
        assertEquals(10, Prefs.getStrength());
        assertEquals(1, Prefs.getGoals());
        assertEquals(1, Prefs.getBackground());

        Prefs.setStrength(1);
        Prefs.setGoals(9);
        Prefs.setBackground(4);
        // All four backgrounds are opened so that only the range end, not a lock, can stop the
        // arrow at 4.
        Prefs.setUnlocked(4);
        // Waits for the Menu's buttons to come in again after back.
        phone.run(2);
        phone.tap(240, 260);
        phone.tap(108, 266); // AI strength down
        phone.tap(384, 533); // max goals up
        phone.tap(384, 400); // background up
        phone.back();
        assertEquals(1, Prefs.getStrength());
        assertEquals(9, Prefs.getGoals());
        assertEquals(4, Prefs.getBackground());
    }

    @Test
    public void theSelectScreenPicksOnlyOpenPlayers() {
        toMenu();
        phone.tap(240, 260); // Quick match
        phone.tap(120, 100); // enemy paddle
        phone.run(0.5f);
        phone.tap(216, 275); // campaign 1's second player: locked
        // Tapping a locked player changes nothing, and the select screen stays current.
        assertSame(game.select, game.screen);
        phone.tap(216, 168); // its first player: open
        assertSame(game.start, game.screen);
        assertEquals(1, Prefs.getEnemyBg());
        assertEquals(1, Prefs.getEnemy());
    }

    @Test
    public void theSelectScreensBackKeyGoesWhereItCameFrom() {
        // from 2 means the campaign map, whose back key leads to the Menu.
        game.select.from = 2; // the campaign map
        game.screen.setNew(game.select);
        phone.back();
        assertSame(game.menu, game.screen);

        game.select.from = 3; // two players' setup
        game.select.type = 1;
        game.screen.setNew(game.select);
        phone.back();
        assertSame(game.start, game.screen);
        // The setup is entered again with from 3, so it stays the two-player one.
        assertEquals(3, game.start.from);
    }

    /**
     * Makes Over current as after a won campaign match, the case that offers next.
     */
    private void wonCampaignOver() {
        game.over.from = 2;
        game.over.type = 1;
        game.screen.setNew(game.over);
    }

    private int[] goalsAndTargets() {
        // Same order as the rows of expected: goals, then the three star targets.
        return new int[] {Prefs.getGoals(), Prefs.getTarget(0), Prefs.getTarget(1), Prefs.getTarget(2)};
    }
}
