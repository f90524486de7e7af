/*
 * Keeps a persistent count of ad shows and the time of each show in two SharedPreferences files.
 * recordShow adds to both. shouldShowAd reads them back to decide whether another show is allowed.
 */
package app.ads;

import static java.util.concurrent.TimeUnit.DAYS;

import android.content.Context;
import android.content.SharedPreferences;

public class AdxPhotoCounter {
    public static AdxPhotoCounter instance;
    public SharedPreferences countPrefs;
    public SharedPreferences timePrefs;

    public AdxPhotoCounter(Context context) {
        this.countPrefs = context.getSharedPreferences("photoadxInNum", Context.MODE_PRIVATE);
        this.timePrefs = context.getSharedPreferences("photoAdxInTime", Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance the first time it is called. Later calls return that instance and
     * ignore their context.
     */
    public static AdxPhotoCounter getInstance(Context context) {
        if (instance == null) {
            instance = new AdxPhotoCounter(context);
        }
        return instance;
    }

    /**
     * Times are stored under the new count as a string key. For example, going from two shows to
     * three stores the current time under "3". apply() writes to disk in the background.
     */
    public void recordShow() {
        int count = this.countPrefs.getInt("photoadxInNum", 0);
        SharedPreferences.Editor editor = this.countPrefs.edit();
        int newCount = count + 1;
        editor.putInt("photoadxInNum", newCount).apply();
        long now = System.currentTimeMillis();
        this.timePrefs.edit().putLong("" + newCount, now).apply();
    }

    // Allowed until 7 shows; afterwards only if the show six back is older than a day
    public boolean shouldShowAd() {
        // With count 10, oldCount is 4, so the next show is allowed only if show 4 happened more
        // than 24 hours ago. A key that is missing reads as 0, which counts as long ago.
        int count = this.countPrefs.getInt("photoadxInNum", 0);
        if(count < 7) return true;
        int oldCount = count - 6;
        long lastShowTime = this.timePrefs.getLong("" + oldCount, 0);
        long elapsed = System.currentTimeMillis() - lastShowTime;
        return elapsed > DAYS.toMillis(1);
    }
}
