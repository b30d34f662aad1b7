package unnamed;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for the support library's ContextCompat.checkSelfPermission: asks the context whether
 * this process holds the permission.
 */
public final class ContextPermissions {
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
