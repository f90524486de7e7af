/*
 * Click handler for background items in FirePageActivity. It stores the clicked position, then
 * either asks for storage permission or opens the picture selector.
 */
package app.pages;

import app.gallery.PermissionHelper;
import app.ui.adapter.BackgroundAdapter;

import com.solrerio.colorphotoeditor.myactivity.FirePageActivity;

public class FirePermissionCallback implements BackgroundAdapter.OnBackgroundClickListener {
    public final FirePageActivity activity;

    public FirePermissionCallback(FirePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        FirePageActivity firePageActivity = this.activity;
        // The index is stored before the permission check, so it is still there after a permission
        // request. Position 2 is stored as "2".
        firePageActivity.selectedIndex = position + "";
        if (!PermissionHelper.hasPermissions(PermissionHelper.STORAGE_PERMISSIONS, firePageActivity)) {
            activity.requestStoragePermissions(0);
        } else {
            activity.openPictureSelector();
        }
    }
}
