/*
 * Stores the game's settings and campaign progress in one libGDX Preferences store, which every
 * static method reads and writes. createPrefs must run first. It opens the store, writes a default
 * only for keys the store lacks, and fills the static key-name arrays. The per-enemy, per-campaign
 * and target methods index into those arrays, so before that call they would read null keys. Each
 * setter flushes at once, and the one-argument setStars turns a match result into campaign totals
 * and unlocks.
 */
package legacy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Prefs {
	/**
	 * The store is looked up by this name, so changing it opens a separate store without the saved
	 * progress.
	 */
	public static final String prefsName = "Monster Air Hockey 1.0";
	/**
	 * Key names indexed [enemy 0-9][campaign 0-3]; campaign 2, enemy 4 gives "c2p4lock", and the
	 * same pair in stars gives "c2p4star".
	 */
	private static String playerUnLock[][] = new String[10][4];
	private static String stars[][] = new String[10][4];
	/**
	 * Keys "1star" to "3star" hold the goal margins needed for one, two and three stars; camp
	 * holds "1campStars" to "4campStars", each campaign's star total.
	 */
	private static String target[] = new String[3];
	private static String camp[] = new String[4];
	public static Preferences mPrefs;

	public static void createPrefs() {
		int i;

		// Existing values are kept, because each check below fills only a missing key, so calling
		// this again does not reset progress.
		mPrefs = Gdx.app.getPreferences(prefsName);

		if (!mPrefs.contains("sound")) {
			mPrefs.putInteger("sound", 0); // 0 = no mute, 1 = mute
		}

		if (!mPrefs.contains("goals")) {
			mPrefs.putInteger("goals", 3);
		}

		if (!mPrefs.contains("strength")) {
			mPrefs.putInteger("strength", 5); // difficulty
		}

		if (!mPrefs.contains("background")) {
			mPrefs.putInteger("background", 1);
		}

		if (!mPrefs.contains("enemy")) {
			mPrefs.putInteger("enemy", 1); // battle n''th enemy
		}

		if (!mPrefs.contains("hero")) {
			mPrefs.putInteger("hero", 1);
		}
		if (!mPrefs.contains("unlocked")) {
			mPrefs.putInteger("unlocked", 1);
		}
		// create id for each campaign
		for (i = 0; i < 4; i++) {
			camp[i] = String.valueOf(i + 1) + "campStars";
			if (!mPrefs.contains(camp[i])) {
				mPrefs.putInteger(camp[i], 0);
			}

			// create id for each player
			for (int j = 0; j < 10; j++) {
				playerUnLock[j][i] = "c" + String.valueOf(i) + "p" + String.valueOf(j) + "lock";
				stars[j][i] = "c" + String.valueOf(i) + "p" + String.valueOf(j) + "star";
				// Lock
				if (!mPrefs.contains(playerUnLock[j][i])) {
					mPrefs.putBoolean(playerUnLock[j][i], false);
				}
				// stars
				if (!mPrefs.contains(stars[j][i])) {
					mPrefs.putInteger(stars[j][i], 0);
				}
			}

		}

		//star target
		for (i = 0; i < 3; i++) {
			target[i] = String.valueOf(i + 1) + "star";
			if (!mPrefs.contains(target[i])) {
				// Default margins are 0, 1 and 2 for one, two and three stars.
				mPrefs.putInteger(target[i], i);
			}
		}
		// Written on every call, so this flag is true afterwards even if the store held false.
		mPrefs.putBoolean(playerUnLock[0][0], true); // first enemy unlocked from beginning of game
		// bg
		if (!mPrefs.contains("bgHero")) {
			mPrefs.putInteger("bgHero", 0);
		}
		if (!mPrefs.contains("bgEnemy")) {
			mPrefs.putInteger("bgEnemy", 1);
		}
		// current stars
		if (!mPrefs.contains("currentStars")) {
			mPrefs.putInteger("currentStars", 10);
		}
		mPrefs.flush();
	}

	public static int getSound() {
		return mPrefs.getInteger("sound");
	}

	public static void setSound() {
		// Toggles between 0 and 1: 0 (sound on) becomes 1 (muted), and 1 becomes 0.
		mPrefs.putInteger("sound", (mPrefs.getInteger("sound") + 1) % 2);
		mPrefs.flush();
	}

	public static int getGoals() {
		return mPrefs.getInteger("goals");
	}

	public static int getStrength() {
		return mPrefs.getInteger("strength");
	}

	public static void setGoals(int nValue) {
		mPrefs.putInteger("goals", nValue);
		mPrefs.flush();

	}

	public static void setStrength(int nValue) {
		mPrefs.putInteger("strength", nValue);
		mPrefs.flush();
	}

	public static int getBackground() {
		return mPrefs.getInteger("background");
	}

	public static void setBackground(int background) {
		mPrefs.putInteger("background", background);
		mPrefs.flush();
	}

	public static int getEnemy() {
		return mPrefs.getInteger("enemy");
	}

	public static void setEnemy(int enemy) {
		mPrefs.putInteger("enemy", enemy);
		mPrefs.flush();
	}

	public static int getHero() {
		return mPrefs.getInteger("hero");
	}

	public static void setHero(int hero) {
		mPrefs.putInteger("hero", hero);
		mPrefs.flush();
	}

	public static int getUnlocked() {
		return mPrefs.getInteger("unlocked");
	}

	public static void setUnlocked(int unlocked) {
		mPrefs.putInteger("unlocked", unlocked);
		mPrefs.flush();
	}

	/**
	 * True once that enemy is open in that campaign; no method here writes false to a key that
	 * already exists.
	 */
	public static boolean getPlayerLock(int enemy, int campaign) {
		return mPrefs.getBoolean(playerUnLock[enemy][campaign]);
	}

	public static void setPlayerLock(int enemy, int campaign) {
		mPrefs.putBoolean(playerUnLock[enemy][campaign], true);
		mPrefs.flush();
	}

	public static int getStars(int enemy, int background) {
		return mPrefs.getInteger(stars[enemy][background]);
	}

	/**
	 * Keeps the best result: a value not above the stored one is ignored and not flushed, so a
	 * weaker replay never lowers the record.
	 */
	public static void setStars(int enemy, int background, int value) {
		if (value > mPrefs.getInteger(stars[enemy][background])) {
			mPrefs.putInteger(stars[enemy][background], value);
			mPrefs.flush();
		}
	}

	public static int getEnemyBg() {
		return mPrefs.getInteger("bgEnemy");
	}

	public static int getHeroBg() {
		return mPrefs.getInteger("bgHero");
	}

	public static void setEnemyBg(int background) {
		mPrefs.putInteger("bgEnemy", background);
		mPrefs.flush();
	}

	public static void setHeroBg(int background) {
		mPrefs.putInteger("bgHero", background);
		mPrefs.flush();
	}

	public static void setTarget(int star1, int star2, int star3) {
		mPrefs.putInteger(target[0], star1);
		mPrefs.putInteger(target[1], star2);
		mPrefs.putInteger(target[2], star3);
		mPrefs.flush();
	}

	public static int getTarget(int index) {
		return mPrefs.getInteger(target[index]);

	}

	/**
	 * Converts the 1-based "enemy" and "background" values to array indexes, so they must lie in
	 * 1-10 and 1-4. "currentStars" records this result even when it does not beat the stored best.
	 */
	public static void setStars(int stars) {
		int enemy = getEnemy() - 1;
		int bg = getBackground() - 1;
		int currentStars = getStars(enemy, bg);
		int starCampaign = getCampaignStars(bg);
		mPrefs.putInteger("currentStars", stars);

		if (stars > currentStars) {
			// The campaign total swaps the old best for the new one: a total of 12, an old best of
			// 1 and a new result of 3 give 12 - 1 + 3 = 14.
			mPrefs.putInteger(camp[bg], starCampaign - currentStars);
			setStars(enemy, bg, stars);
			mPrefs.putInteger(camp[bg], starCampaign - currentStars + stars);
			// Flushed before the total is read back: Android's preferences read only what is
			// flushed.
			mPrefs.flush();
			//Unlock new campaigns and same enemy on next campaign
			if (bg < 3 && mPrefs.getInteger(camp[bg]) >= 10 + bg * 5) {
				// Thresholds rise by 5 per campaign. 10 stars in campaign 0 open campaign 1, 15 in
				// campaign 1 open 2, and 20 in 2 open 3. The last campaign has no successor, hence
				// bg < 3.
				setPlayerLock(0, bg + 1);
				// "unlocked" holds a 1-based count, so reaching campaign index bg+1 stores bg+2,
				// unless a later campaign is already open.
				setUnlocked(Math.max(getUnlocked(), bg + 2));

			}
		}
		// Runs whether or not the result improved, so even a zero-star result opens the next
		// enemy; index 9 is the last.
		if (enemy < 9) { // unlock next enemy on same campaign
			setPlayerLock(enemy + 1, bg);
		}

		mPrefs.flush();
	}

	public static int getStarsWon() {
		return mPrefs.getInteger("currentStars");
	}

	public static int getCampaignStars(int campaign) {
		return mPrefs.getInteger(camp[campaign]);
	}
}
