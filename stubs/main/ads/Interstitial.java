package ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

/**
 * Stand-in for the ad network's interstitial ad (its SDK is not served here): asked for, it is
 * ready a second later, as if it came over the network; shown, it is a plain full-screen
 * placeholder dialog that says "AD" and closes on a tap or the back key.
 */
public class Interstitial {
    private final Context context;
    private boolean loaded;

    public Interstitial(Context context) {
        this.context = context;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load() {
        Log.i("Ads", "interstitial asked for");
        new Handler(Looper.getMainLooper()).postDelayed(() -> loaded = true, 1000);
    }

    public void show() {
        loaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.YELLOW);
        ad.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(ad);
        dialog.show();
        Log.i("Ads", "interstitial shown");
    }
}
