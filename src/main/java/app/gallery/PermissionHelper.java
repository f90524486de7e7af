/*
 * Checks whether an activity holds every permission in a given list.
 */
package app.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 저장소 권한이 허용되었는지 확인한다
 */

public class PermissionHelper {

    public static final String [] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
    * 권한 허용 여부 확인
    @param permissions 확인할 권한 목록
    @return 거부된 권한이 하나도 없으면 true
    */
    public static boolean hasPermissions(String[] permissions, Activity activity) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Below Android M nothing is checked, so the result is true; an empty array is also
            // true. Example: if only read storage is granted, write is denied and the result is
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions.size() > 0 ? false : true;
    }
}
