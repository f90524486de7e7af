package app.photo.editor.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import app.gallery.PermissionHelper;

import com.solrerio.colorphotoeditor.myactivity.MixerActivity;
import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;

/**
 * Opens the picker from the mixer screen for the first slot, "001". Without storage permission it
 * asks with request code 3, which MixerActivity handles.
 */
public class MixerOpenPickerListener implements View.OnClickListener {
    public final MixerActivity activity;

    public MixerOpenPickerListener(MixerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before the permission check, so the slot is already chosen when the permission
        // result comes back.
        activity.index = "001";
        // Runtime permissions exist only from Android M. Below it, the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !PermissionHelper.hasPermissions(PermissionHelper.STORAGE_PERMISSIONS, activity)) {
            ActivityCompat.requestPermissions(activity, PermissionHelper.STORAGE_PERMISSIONS, 3);
            return;
        }
        // Request code 0, so the picked result comes back to MixerActivity under 0.
        activity.startActivityForResult(new Intent(activity, SelectPictureActivity.class), 0);
    }
}
