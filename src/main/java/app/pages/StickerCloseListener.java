/*
 * Click handler that closes StickerActivity by finishing it, returning the user to the screen
 * beneath it on the back stack.
 */
package app.pages;

import android.view.View;

import com.solrerio.colorphotoeditor.myactivity.StickerActivity;

public class StickerCloseListener implements android.view.View.OnClickListener{

    public final StickerActivity activity;

    public StickerCloseListener(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
