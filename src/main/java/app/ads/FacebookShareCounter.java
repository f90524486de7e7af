/*
 * Limits an action to seven per rolling 24 hours using two preference files: one holds a running
 * count, the other a timestamp keyed by each action's 1-based sequence number. recordShare appends
 * an entry, and canShare checks the timestamp seven entries back.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class FacebookShareCounter {

    public SharedPreferences numPrefs;
    public SharedPreferences timePrefs;
    public static FacebookShareCounter instance = null;

    public FacebookShareCounter(Context context) {
        numPrefs =
                context.getSharedPreferences("photoFacebookNum", Context.MODE_PRIVATE);
        timePrefs =
                context.getSharedPreferences("photoFacebookTime", Context.MODE_PRIVATE);
    }

    public static FacebookShareCounter getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookShareCounter(context);
        }

        return instance;
    }

    public void recordShare() {
        int num = numPrefs.getInt("photoFacebookNum", 0);
        numPrefs.edit().putInt("photoFacebookNum", num + 1).apply();

        String key = "" + (num + 1);
        long now = System.currentTimeMillis();
        timePrefs.edit().putLong(key, now).apply();
    }

    public boolean canShare() {
        int num = numPrefs.getInt("photoFacebookNum", 0);

        if (num < 7) {
            return true;
        }

        // Example: with num 10 the last seven entries are 4 to 10, so another is allowed once
        // entry 4 is over 86,400,000 ms old. A missing timestamp reads as 0 and also allows it.
        String key = "" + (num - 6);
        long lastshow = timePrefs.getLong(key, 0);
        long now = System.currentTimeMillis();

        if ((now - lastshow) > (24 * 1000 * 60 * 60)) {
            return true;
        }

        return false;
    }

}
