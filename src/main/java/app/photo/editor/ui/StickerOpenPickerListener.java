package app.photo.editor.ui;

import android.view.View;

import app.gallery.PermissionHelper;

import com.solrerio.colorphotoeditor.myactivity.StickerActivity;

/**
 * Opens the picker from the sticker screen, asking for storage permission first when it is
 * missing. The activity's index is left as it is.
 */
public class StickerOpenPickerListener implements View.OnClickListener {
    public final StickerActivity activity;

    public StickerOpenPickerListener(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // There is no SDK check here; the helper's answer alone decides.
        if (!PermissionHelper.hasPermissions(PermissionHelper.STORAGE_PERMISSIONS, activity)) {
            // The picker is not opened on this path.
            activity.askStoragePermissions(0);
        } else {
            activity.openPicker();
        }
    }
}
