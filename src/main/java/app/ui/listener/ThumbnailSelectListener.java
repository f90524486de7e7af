/*
 * Implements the method-less OnLuoxuanClickListener only to carry a MakeLuoxuanActivity reference,
 * which LuoxuanItemClickListener reads after casting.
 */
package app.ui.listener;

import app.ui.adapter.OverlayAdapter;

import com.solrerio.colorphotoeditor.makeactivity.MakeLuoxuanActivity;

public class ThumbnailSelectListener implements OverlayAdapter.OnLuoxuanClickListener {
    public ThumbnailSelectListener(MakeLuoxuanActivity activity) {
        this.activity = activity;
    }

    public final MakeLuoxuanActivity activity;
}
