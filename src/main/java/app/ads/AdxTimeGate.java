/*
 * Uses the same seven-show, one-day rule as AdxPhotoCounter, but reads its own preference files
 * "photoadxNum" and "photoAdxTime". This class only reads the count and the times; it has no
 * method that writes them.
 */
package app.ads;

import static java.util.concurrent.TimeUnit.DAYS;

import android.content.Context;
import android.content.SharedPreferences;

public class AdxTimeGate {
    public static AdxTimeGate instance;
    public SharedPreferences countPrefs;
    public SharedPreferences timePrefs;

    public AdxTimeGate(Context context) {
        this.countPrefs = context.getSharedPreferences("photoadxNum", Context.MODE_PRIVATE);
        this.timePrefs = context.getSharedPreferences("photoAdxTime", Context.MODE_PRIVATE);
    }

    public static AdxTimeGate getInstance(Context context) {
        if (instance == null) {
            instance = new AdxTimeGate(context);
        }
        return instance;
    }

    // Allowed until 7 shows; afterwards only if the show six back is older than a day
    public boolean shouldShowAd() {
        // If no count has been stored, it reads 0, so the ad is allowed. For example, count 8
        // checks the time stored under key "2".
        int count = this.countPrefs.getInt("photoadxNum", 0);
        if(count < 7) return true;
        int oldCount = count - 6;
        long lastShowTime = this.timePrefs.getLong(""+oldCount, 0);
        long elapsed = System.currentTimeMillis() - lastShowTime;
        return elapsed > DAYS.toMillis(1);
    }
}
