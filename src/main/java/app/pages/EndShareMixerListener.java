/*
 * Click handler on the end-share page that opens MixerActivity and then finishes the share page,
 * so pressing back from the mixer does not return to it.
 */
package app.pages;

import android.content.Intent;
import android.view.View;

import com.solrerio.colorphotoeditor.myactivity.EndSharePictureActivity;
import com.solrerio.colorphotoeditor.myactivity.MixerActivity;

public class EndShareMixerListener implements android.view.View.OnClickListener {

    public final EndSharePictureActivity activity;

    public EndShareMixerListener(EndSharePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity , MixerActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
