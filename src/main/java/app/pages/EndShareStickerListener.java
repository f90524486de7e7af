/*
 * Click handler on the end-share page that opens StickerActivity and then finishes the share page,
 * so pressing back from the sticker screen does not return to it.
 */
package app.pages;

import android.content.Intent;
import android.view.View;

import com.solrerio.colorphotoeditor.myactivity.EndSharePictureActivity;
import com.solrerio.colorphotoeditor.myactivity.StickerActivity;

public class EndShareStickerListener implements android.view.View.OnClickListener {

    public final EndSharePictureActivity activity;

    public EndShareStickerListener(EndSharePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, StickerActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
