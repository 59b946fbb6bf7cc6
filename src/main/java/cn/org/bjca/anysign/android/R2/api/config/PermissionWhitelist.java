/*
 * Keeps two static, process-wide permission-name lists and answers membership questions against
 * them. isUndeclared checks the declared list and isGranted checks the unsupported list.
 * REQUIRED_PERMISSIONS holds the names that ConfigManager.getUnsupportedPermissions looks for
 * among the package's requested permissions.
 */
package cn.org.bjca.anysign.android.R2.api.config;

import java.util.ArrayList;

public final class PermissionWhitelist {
    public static final String[] REQUIRED_PERMISSIONS = new String[] { "android.permission.INTERNET",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
            "android.permission.RECORD_AUDIO", "android.permission.CAMERA",
            "android.permission.ACCESS_FINE_LOCATION", };

    private static ArrayList<String> declaredPermissions;

    private static ArrayList<String> getDeclaredPermissions() {
        return declaredPermissions;
    }

    public static void setDeclaredPermissions(ArrayList<String> registeredPermissions) {
        PermissionWhitelist.declaredPermissions = registeredPermissions;
    }

    /**
     * If no list has been set, this returns false, so nothing counts as undeclared. Otherwise it
     * returns true unless an equal entry exists. permissionName must be non-null once a list is
     * set.
     */
    public static boolean isUndeclared(String permissionName) {
        if (null != declaredPermissions) {
            for (String permission : declaredPermissions) {
                if (permissionName.equals(permission)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    private static ArrayList<String> unsupportedPermissions;

    /**
     * The permissions the manifest lacks, as found by ConfigManager; null or empty means none.
     */
    public static void setUnsupportedPermissions(ArrayList<String> permissions) {
        PermissionWhitelist.unsupportedPermissions = permissions;
    }

    /**
     * A null list makes every name count as granted. Otherwise only names not in the list count.
     */
    public static boolean isGranted(String permissionName) {
        return unsupportedPermissions == null || !unsupportedPermissions.contains(permissionName);
    }
}
