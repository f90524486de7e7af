/*
 * Click handler that closes EffectActivity by finishing it, returning the user to the screen
 * beneath it on the back stack.
 */
package app.pages;

import android.view.View;

import com.solrerio.colorphotoeditor.myactivity.EffectActivity;

public class EffectCloseListener implements android.view.View.OnClickListener{

    public final EffectActivity activity;

    public EffectCloseListener(EffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
