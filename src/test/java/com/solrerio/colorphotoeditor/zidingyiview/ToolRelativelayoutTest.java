/*
 * Checks that toolRelativelayout sends a tap to the child DCustomHeadView whose polygon contains
 * it, not just whose rectangle does. Two triangular slots cover the same 100x100 square, and a tap
 * inside either triangle starts an activity for a result whose request code is that slot's id.
 * Taps beside the square are still reported as handled but start nothing.
 */
package com.solrerio.colorphotoeditor.zidingyiview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.ads.PhotoRegistry;
import app.gallery.PointPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ToolRelativelayoutTest {

    /**
     * Corners are given as x, y pairs in the view's own coordinates, and the id becomes the
     * request code of the started activity.
     */
    static DCustomHeadView slot(Activity activity, int id, int... corners) {
        PointPath path = new PointPath();
        for (int i = 0; i < corners.length; i += 2) {
            path.addPoint(new Point(corners[i], corners[i + 1]));
        }
        return new DCustomHeadView(activity, path, 100, 100, id, 0, 0);
    }

    /**
     * The non-short-circuit & makes sure the UP event is always dispatched; the result is true
     * only if both events were handled.
     */
    static boolean tap(View view, int x, int y) {
        long t = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
                & view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void touchGoesToTheSlotWhosePolygonHoldsIt() {
        // PhotoRegistry.items is static and shared between tests, so it is emptied first.
        PhotoRegistry.items.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        toolRelativelayout layout = new toolRelativelayout(activity);
        // Two triangles halving the same 100x100 square at (50, 50): upper right slot 1, lower left slot 2
        for (DCustomHeadView view : new DCustomHeadView[] {slot(activity, 1, 0, 0, 100, 0, 100, 100), slot(activity, 2, 0, 0, 100, 100, 0, 100)}) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
            // Both slots sit at (50, 50), so the square spans 50 to 150 on each axis.
            params.leftMargin = params.topMargin = 50;
            layout.addView(view, params);
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 200);
        ShadowActivity shadow = shadowOf(activity);

        // (130, 70) is (80, 20) inside the slots, above the diagonal from (0, 0) to (100, 100), so
        // it lies in slot 1. (70, 130) is (20, 80), below the diagonal, so it lies in slot 2.
        assertTrue(tap(layout, 130, 70));
        assertEquals(1, shadow.getNextStartedActivityForResult().requestCode);
        assertTrue(tap(layout, 70, 130));
        assertEquals(2, shadow.getNextStartedActivityForResult().requestCode);
        // x = 40 lies left of the square and x = 170 right of it, so neither slot takes these
        // taps.
        assertTrue(tap(layout, 40, 100));
        assertTrue(tap(layout, 170, 100));
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
