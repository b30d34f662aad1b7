package unnamed;

import android.app.Activity;

/**
 * Stand-in for the support library's ActivityCompat.requestPermissions: the result arrives in the
 * activity's onRequestPermissionsResult.
 */
public final class ActivityPermissions {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
