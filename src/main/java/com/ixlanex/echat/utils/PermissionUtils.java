/*
 * Checks which permissions are granted to the app's own package through PackageManager. has()
 * tests one permission, and check() uses it to collect the permissions that are not granted.
 */
package com.ixlanex.echat.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 权限检查
 * 
 */
public class PermissionUtils {
    /**
     * 是否有权限
     * 
     * @param permission
     * @return
     */
    public static final boolean has(Context ctx, String permission) {
        // The check is made against this app's package name taken from the given context.
        return ctx.getPackageManager().checkPermission(permission, ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查是否有权限
     * 
     * @param permissions
     * @return 返回没有权限的Permission
     */
    public static final List<String> check(Context ctx, String... permissions) {
        List<String> noPermissions = new ArrayList<String>();
        // A null or empty argument list returns an empty list, the same result as when every
        // permission is granted.
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (!has(ctx, permission)) {
                    noPermissions.add(permission);
                }
            }
        }
        return noPermissions;
    }
}
