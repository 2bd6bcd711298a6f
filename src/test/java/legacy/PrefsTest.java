/*
 * Checks the prefs store directly: createPrefs keeps saved values and reopens the first player, a
 * level's star record only rises, and a campaign's total swaps an old record for the new one. A
 * result opens the next player, and enough stars open the next campaign. Enemy and background are
 * set 1-based, while records and locks are read with 0-based player and campaign indexes.
 */
package legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import screens.OnPhone;

/**
 * The saved settings and the campaign progress, on the prefs of the running app.
 */
public class PrefsTest extends OnPhone {

    @Test
    public void createPrefsKeepsSavedValuesButAlwaysOpensTheFirstPlayer() {
        Prefs.setGoals(7);
        Prefs.setHeroBg(3);
        // The first player's lock is written closed by hand, so only createPrefs can reopen it;
        // getPlayerLock returns true for an open player.
        Prefs.mPrefs.putBoolean("c0p0lock", false);
        Prefs.createPrefs();
        assertEquals(7, Prefs.getGoals());
        assertEquals(3, Prefs.getHeroBg());
        assertTrue(Prefs.getPlayerLock(0, 0));
        assertFalse(Prefs.getPlayerLock(1, 0));
    }

    @Test
    public void aStarRecordOnlyRises() {
        // The record becomes 2; the 1 after it is ignored, and the 3 replaces it.
        Prefs.setStars(4, 2, 2);
        Prefs.setStars(4, 2, 1);
        assertEquals(2, Prefs.getStars(4, 2));
        Prefs.setStars(4, 2, 3);
        assertEquals(3, Prefs.getStars(4, 2));
    }

    @Test
    public void aResultSwapsTheOldRecordInTheCampaignTotalAndOpensTheNextPlayer() {
        Prefs.setBackground(2);
        Prefs.setEnemy(5);
        // Zero stars still opens the next player: enemy 5 is index 4, so index 5 of campaign index
        // 1 opens.
        Prefs.setStars(0);
        assertTrue(Prefs.getPlayerLock(5, 1));
        assertEquals(0, Prefs.getCampaignStars(1));

        Prefs.setStars(1);
        Prefs.setStars(3);
        // The total went 0 + 1 = 1, then 1 - 1 + 3 = 3 when the record rose.
        assertEquals(3, Prefs.getCampaignStars(1));
        Prefs.setStars(2);
        // The lower result 2 is still reported as this match's stars, but the record and the total
        // stay at 3.
        assertEquals(2, Prefs.getStarsWon());
        assertEquals(3, Prefs.getStars(4, 1));
        assertEquals(3, Prefs.getCampaignStars(1));

        Prefs.setEnemy(10); // the last player has no next one
        Prefs.setStars(1);
        assertEquals(4, Prefs.getCampaignStars(1));
    }

    @Test
    public void theNextCampaignOpensAtTenFifteenAndTwentyStars() {
        for (int campaign = 1; campaign <= 4; campaign++) {
            // For campaign 2 the mark is 15: the total is set to 12, and 2 stars make 14, so it
            // stays shut; 1 more star reaches 15 and opens campaign 3. Unlocked stays capped at 4.
            int mark = 5 + 5 * campaign;
            Prefs.setBackground(campaign);
            Prefs.mPrefs.putInteger(campaign + "campStars", mark - 3);
            Prefs.setEnemy(1);
            Prefs.setStars(2);
            assertEquals(campaign, Prefs.getUnlocked());
            Prefs.setEnemy(2);
            Prefs.setStars(1);
            assertEquals(Math.min(campaign + 1, 4), Prefs.getUnlocked());
            if (campaign < 4) {
                assertTrue(Prefs.getPlayerLock(0, campaign));
            }
        }
        Prefs.setBackground(1); // a new record on the first campaign keeps the later ones open
        Prefs.setEnemy(3);
        Prefs.setStars(3);
        assertEquals(4, Prefs.getUnlocked());
    }
}
