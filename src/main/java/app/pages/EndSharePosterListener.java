/*
 * Click handler on the end-share page that opens PosterActivity and then finishes the share page,
 * so pressing back from the poster screen does not return to it.
 */
package app.pages;

import android.content.Intent;
import android.view.View;

import com.solrerio.colorphotoeditor.myactivity.EndSharePictureActivity;
import com.solrerio.colorphotoeditor.myactivity.PosterActivity;

public class EndSharePosterListener implements android.view.View.OnClickListener {

    public final EndSharePictureActivity activity;

    public EndSharePosterListener(EndSharePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PosterActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
