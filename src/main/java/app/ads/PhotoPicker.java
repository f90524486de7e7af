/*
 * Opens SelectPictureActivity for a result. The result comes back to the given activity's
 * onActivityResult with the requestCode the caller chose.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;

public class PhotoPicker {
    public static PhotoPicker instance;

    public void launch(int requestCode, Activity activity) {
        activity.startActivityForResult(new Intent(activity, SelectPictureActivity.class), requestCode);
    }
}
