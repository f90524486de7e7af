/*
 * Click handler for background items in HappPageActivity. It stores the clicked position, then
 * either asks for storage permission or opens the picture selector.
 */
package app.pages;

import app.gallery.PermissionHelper;
import app.ui.adapter.BackgroundAdapter;

import com.solrerio.colorphotoeditor.myactivity.HappPageActivity;

public class HappPermissionCallback implements BackgroundAdapter.OnBackgroundClickListener {
    public final HappPageActivity activity;

    public HappPermissionCallback(HappPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        HappPageActivity happPageActivity = this.activity;
        // The index is stored before the permission check, so it is still there after a permission
        // request. Position 0 is stored as "0".
        happPageActivity.selectedIndex = position + "";
        if (!PermissionHelper.hasPermissions(PermissionHelper.STORAGE_PERMISSIONS, happPageActivity)) {
            this.activity.requestStoragePermissions(0);
        } else {
            this.activity.openPictureSelector();
        }
    }
}
