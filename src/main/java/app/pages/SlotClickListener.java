/*
 * Click handler for one slot in ImageListAdapter. It writes a label for the slot into
 * MixerActivity.index. It then opens the picture selector, or first asks for storage permission
 * when that permission is needed.
 */
package app.pages;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import app.gallery.PermissionHelper;

import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;

public class SlotClickListener implements View.OnClickListener {
    public final ImageListAdapter owner;
    public final int index;

    @Override
    public void onClick(View v) {
        ImageListAdapter.ImageCallback callback = owner.listener;
        int index = this.index;
        // The cast throws ClassCastException if the adapter's listener is any other ImageCallback.
        MixerSlotListener slot = (MixerSlotListener) callback;
        // The label is "00" followed by the 1-based slot number, so index 0 gives "001" and index
        // 9 gives "0010".
        slot.activity.index = new StringBuilder("00").append(index + 1).toString();
        Intent intent;
        // From Android M on, storage permission is granted at runtime. If it is missing, the
        // permission is requested with code 3 and the picker is not opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionHelper.hasPermissions(PermissionHelper.STORAGE_PERMISSIONS, slot.activity)) {
                ActivityCompat.requestPermissions(slot.activity, PermissionHelper.STORAGE_PERMISSIONS, 3);
                return;
            }
            intent = new Intent(slot.activity, SelectPictureActivity.class);
        } else {
            intent = new Intent(slot.activity, SelectPictureActivity.class);
        }
        // The picker is started with request code 0 on both paths.
        slot.activity.startActivityForResult(intent, 0);
    }

    public SlotClickListener(ImageListAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }
}
