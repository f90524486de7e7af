/*
 * Click handler that closes FirePageActivity by finishing it, returning the user to the screen
 * beneath it on the back stack.
 */
package app.pages;

import android.view.View;

import com.solrerio.colorphotoeditor.myactivity.FirePageActivity;

public class FirePageCloseListener implements android.view.View.OnClickListener{

    public final FirePageActivity activity;

    public FirePageCloseListener(FirePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
