package support.outline;

import app.pages2.PageSlot;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

/**
 * Small helpers shared by the pages, the ad listeners and the views.
 */
public class StringHelper {
    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    /**
     * A fresh ad request for each load.
     */
    public static AdRequest newAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static void addPicture(int resId, ArrayList<PageSlot> list) {
        list.add(new PageSlot(resId));
    }

    /**
     * (a - b) * t + c: with a, b two x values of an edge and c = b, the x where the edge crosses a height at fraction t.
     */
    public static float interpolate(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }
}
