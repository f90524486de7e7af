/*
 * Click handler on the end-share page that opens EffectActivity and then finishes the share page,
 * so pressing back from the effect screen does not return to it.
 */
package app.pages;

import android.content.Intent;
import android.view.View;

import com.solrerio.colorphotoeditor.myactivity.EffectActivity;
import com.solrerio.colorphotoeditor.myactivity.EndSharePictureActivity;

public class EndShareEffectListener implements android.view.View.OnClickListener {

    public final EndSharePictureActivity activity;

    public EndShareEffectListener(EndSharePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, EffectActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
