/*
 * Tile click handler for MakeTypeFragment. It records the tile's type code in the fragment, then
 * opens SelectPictureActivity for result 0. On Android M and later it first asks for storage
 * permissions with request code 3 if they are missing.
 */
package app.pages;

import android.content.Intent;
import android.os.Build;

import app.gallery.PermissionHelper;
import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;

public class MakeItemClickListener implements TextImageAdapter.OnItemClickListener {
    public final MakeTypeFragment fragment;

    public MakeItemClickListener(MakeTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int i) {
        // The number is appended without padding, so position 0 gives "001" and position 9 gives
        // "0010".
        fragment.type = new StringBuilder("00").append(i + 1).toString();
        // Below Android M, storage permissions are granted at install, so the picker opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasStoragePermission = PermissionHelper.hasPermissions(PermissionHelper.STORAGE_PERMISSIONS, fragment.activity);
            if (!hasStoragePermission) {
                fragment.requestPermissions(PermissionHelper.STORAGE_PERMISSIONS, 3);
                return;
            }
            Intent intent = new Intent(fragment.activity, SelectPictureActivity.class);
            fragment.startActivityForResult(intent, 0);
            return;
        }
        Intent intent = new Intent(fragment.activity, SelectPictureActivity.class);
        fragment.startActivityForResult(intent, 0);
    }
}
