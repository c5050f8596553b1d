/*
 * Decides whether a process may use a permission in two stages: the regular permission check
 * first, then the app op tied to that permission. A permission with no app op is granted on the
 * first check alone. When no package name is given, the first package registered for the uid is
 * used for the app-op check. The result is PERMISSION_GRANTED, PERMISSION_DENIED, or -2 when only
 * the app op refuses.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.core.app.AppOpsManagerCompat;

/**
 * Checks a permission together with the app op that belongs to it.
 */
public final class PermissionChecker {

    /**
     * Returns as soon as a stage decides, so the app op is only noted when the plain check passes.
     */
    public static int checkPermission(Context context, String permission, int pid, int uid,
                               String packageName) {
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        String op = AppOpsManagerCompat.permissionToOp(permission);
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        if (packageName == null) {
            // A uid can be shared by several packages; the first listed is checked, and a uid with
            // none is denied.
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packageNames[0];
        }
        // noteProxyOp records the access on behalf of packageName; any mode other than
        // MODE_ALLOWED gives -2.
        if (AppOpsManagerCompat.noteProxyOp(context, op, packageName)
                != AppOpsManagerCompat.MODE_ALLOWED) {
            // denied by the app op
            return -2;
        }
        return PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Passes this process's pid, uid and own package name, so the uid-to-package lookup is
     * skipped.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return checkPermission(context, permission, Process.myPid(), Process.myUid(),
                context.getPackageName());
    }
}
