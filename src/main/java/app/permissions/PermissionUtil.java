package app.permissions;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Whether the screen may use the location or the camera. When it may not, the permission is
 * asked for and the screen gets the answer in onRequestPermissionsResult (camera: code 5004).
 */
public class PermissionUtil {

    public static final int REQUEST_LOCATION = 5003;
    public static final int REQUEST_CAMERA = 5004;

    public static boolean hasLocationPermission(Fragment fragment) {
        return check(fragment, REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean checkCameraPermission(Fragment fragment) {
        return check(fragment, REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    private static boolean check(Fragment fragment, int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
