/*
 * Click handler for one ThemeAdapter sticker tile. It stores the tile code on StickerActivity,
 * then asks for storage permissions if they are missing, or opens the picker if they are already
 * held.
 */
package app.pages;

import android.view.View;

import app.gallery.PermissionHelper;

public class StickerItemClickListener implements android.view.View.OnClickListener {

    public final int position;
    public final ThemeAdapter holder;

    public StickerItemClickListener(ThemeAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing until a listener is set. The listener must be a StickerCallback, or the
        // cast below throws ClassCastException.
        if (holder.listener != null) {
            int i = position;
            StickerCallback callback = (StickerCallback) holder.listener;
            // The number is appended without padding, so position 0 gives "001" and position 9
            // gives "0010".
            callback.activity.index = new StringBuilder("00").append(i + 1).toString();
            boolean hasStoragePermission = PermissionHelper.hasPermissions(PermissionHelper.STORAGE_PERMISSIONS, callback.activity);
            if (!hasStoragePermission) {
                callback.activity.askStoragePermissions(0);
            } else {
                callback.activity.openPicker();
            }
        }
    }
}
