/*
 * Handles a tap on an overlay tile by loading the matching overlay and thumbnail images into
 * MakeLuoxuanActivity's two image views.
 */
package app.ui.adapter;

import android.view.View;

import app.ui.listener.ThumbnailSelectListener;

import com.solrerio.colorphotoeditor.makeactivity.MakeLuoxuanActivity;

public class LuoxuanItemClickListener implements View.OnClickListener {
    public LuoxuanItemClickListener(OverlayAdapter overlayAdapter, int i) {
        this.adapter = overlayAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        OverlayAdapter.OnLuoxuanClickListener luoxuanClickListener = this.adapter.listener;
        // If no listener is set on the adapter, the tap does nothing.
        if (luoxuanClickListener != null) {
            // The cast expects a ThumbnailSelectListener, which carries the activity reference;
            // another implementation throws ClassCastException.
            ThumbnailSelectListener selectListener = (ThumbnailSelectListener) luoxuanClickListener;
            MakeLuoxuanActivity activity = selectListener.activity;
            // Both overlayIds and thumbnailIds must be at least as long as the adapter's resourceIds,
            // since they share one index.
            activity.lianggLuoView_one.setImageResource(activity.overlayIds[this.position]);
            // For example, position 2 puts overlayIds[2] in view one and thumbnailIds[2] in view
            // two.
            activity.lianggLuoView_two.setImageResource(activity.thumbnailIds[this.position]);
        }
    }

    public final OverlayAdapter adapter;
    public final int position;
}
