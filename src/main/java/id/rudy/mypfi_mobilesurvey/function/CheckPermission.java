/*
 * Lists the runtime permissions the app uses, checks which are not yet granted and requests only
 * those in one dialog. It returns true only when none is missing. The user's answer comes back
 * through onRequestPermissionsResult with REQUEST_ID_MULTIPLE_PERMISSIONS.
 */
package id.rudy.mypfi_mobilesurvey.function;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Asks at once for the runtime permissions the app's screens need and the user has not granted yet. */
public class CheckPermission {
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    public static boolean checkAndRequestPermissions(Activity activity) {
        List<String> wanted = new ArrayList<>();
        wanted.add(Manifest.permission.ACCESS_FINE_LOCATION);
        wanted.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        wanted.add(Manifest.permission.CAMERA);
        // Storage writing and phone state are asked for only below Android 10 (API 29); from Q on,
        // only location and camera are checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            wanted.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            wanted.add(Manifest.permission.READ_PHONE_STATE);
        }
        List<String> missing = new ArrayList<>();
        for (String p : wanted) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            // false means the request dialog was started, not that a permission was refused; the
            // outcome arrives later in the callback.
            return false;
        }
        return true;
    }
}
