/*
 * Click handler that finishes MixerActivity. It ignores the clicked view.
 */
package app.pages;

import android.view.View;

import com.solrerio.colorphotoeditor.myactivity.MixerActivity;

public class MixerCloseListener implements View.OnClickListener {
    public final MixerActivity activity;

    public MixerCloseListener(MixerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
