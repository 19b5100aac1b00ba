package com.solmelix.permissionutil;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions: request() asks the system for the ones not yet granted and tells
 * the activity, when it is a PermissionCallback, which ones it already holds.
 */
public class EasyPermission {

    /** The screens override one of these two names; the first hands on to the second by default. */
    public interface PermissionCallback {
        default void onPermissionsGranted(int requestCode, List<String> perms) {
            onPermissionResult(requestCode, perms);
        }

        default void onPermissionResult(int requestCode, List<String> perms) {
        }
    }

    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private EasyPermission(Activity activity) {
        this.activity = activity;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public static EasyPermission getInstance(Activity activity) {
        return with(activity);
    }

    public void addRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setRequestCode(int requestCode) {
        addRequestCode(requestCode);
    }

    public void permissions(String... permissions) {
        this.permissions = permissions;
    }

    public void setPermissions(String... permissions) {
        permissions(permissions);
    }

    public void addPermissions(String... permissions) {
        permissions(permissions);
    }

    public void request() {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            List<String> list = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED ? granted : missing;
            if (!list.contains(permission)) {
                list.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
        if (activity instanceof PermissionCallback) {
            ((PermissionCallback) activity).onPermissionsGranted(requestCode, granted);
        }
    }
}
