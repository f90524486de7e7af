/*
 * Click handler that closes PosterActivity by finishing it, returning the user to the screen
 * beneath it on the back stack.
 */
package app.pages;

import android.view.View;

import com.solrerio.colorphotoeditor.myactivity.PosterActivity;

public class PosterCloseListener implements android.view.View.OnClickListener{

    public final PosterActivity activity;

    public PosterCloseListener(PosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
