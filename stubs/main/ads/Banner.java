package ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner view (its SDK is not served here): a plain placeholder
 * strip that says "AD", and logs when it is shown or hidden.
 */
public class Banner extends TextView {
    public Banner(Context context) {
        super(context);
        setText("AD");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.YELLOW);
        setPadding(200, 40, 200, 40);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        Log.i("Ads", visibility == VISIBLE ? "banner shown" : "banner hidden");
    }
}
