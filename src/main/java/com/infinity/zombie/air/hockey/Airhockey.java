package com.infinity.zombie.air.hockey;

import ads.Banner;
import ads.Interstitial;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import base.Game;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The app's start: the activity that runs the game full screen with a banner ad below it, and
 * serves the ads, the store pages and the exit dialog to the screens.
 */
public class Airhockey extends AndroidApplication {
    /**
     * The running activity, for the static moreapps.
     */
    private static Airhockey running;
    private Banner banner;
    private Interstitial interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // moreapps is static and uses this; it needs onCreate to have run first.
        running = this;
        // Android allows window features only before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        RelativeLayout layout = new RelativeLayout(this);
        // The game view is child 0 and the banner child 1, so the banner draws over the bottom of
        // the game.
        layout.addView(initializeForView(new Game(this), config));

        banner = new Banner(this);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(banner, bannerParams);
        setContentView(layout);
        interstitial = new Interstitial(this);
    }

    /**
     * Shows or hides the banner; the screens call it from the game's thread.
     */
    public void showAds(final boolean show) {
        // Views may change only on the UI thread; the screens run on the game's thread.
        runOnUiThread(() -> banner.setVisibility(show ? View.VISIBLE : View.GONE));
    }

    /**
     * With no interstitial ready, a call only starts loading one, and a later call shows it.
     */
    public void showOrLoadInterstital() {
        runOnUiThread(() -> {
            if (interstitial.isLoaded()) {
                interstitial.show();
            } else {
                interstitial.load();
            }
        });
    }

    /**
     * The pause menu opens: the banner is shown over it.
     */
    public void adHandler() {
        showAds(true);
    }

    public void rate() {
        // The store page of this app's own package name.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    public static void moreapps() {
        running.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Infinity")));
    }

    /**
     * Asks whether to exit; yes ends the app, no leaves the Menu as it is.
     */
    public void showDialogConfimation() {
        // The dialog is built on the UI thread; a null listener on No only closes the dialog.
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setMessage("Exit the game?")
                .setPositiveButton("Yes", (dialog, which) -> exit())
                .setNegativeButton("No", null)
                .show());
    }
}
