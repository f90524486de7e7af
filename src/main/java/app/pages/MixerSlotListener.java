/*
 * An ImageListAdapter.ImageCallback that holds a MixerActivity. SlotClickListener casts the
 * adapter's callback to this type to reach that activity.
 */
package app.pages;

import com.solrerio.colorphotoeditor.myactivity.MixerActivity;

public class MixerSlotListener implements ImageListAdapter.ImageCallback {
    public final MixerActivity activity;

    public MixerSlotListener(MixerActivity activity) {
        this.activity = activity;
    }
}
