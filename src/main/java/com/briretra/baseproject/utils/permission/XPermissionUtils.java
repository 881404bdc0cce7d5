package com.briretra.baseproject.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. The listener of the last request gets the result that
 * BasePermissionAty hands on through onRequestPermissionsResult.
 */
public class XPermissionUtils {

    private static int sRequestCode = -1;
    private static OnPermissionListener sListener;

    public interface OnPermissionListener {
        void onPermissionGranted();

        /**
         * @param alwaysDenied true when the system will not ask again for at least one of them
         */
        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }

    /**
     * Grants at once when every permission is already held; otherwise asks for the missing ones.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        sRequestCode = requestCode;
        sListener = listener;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Asks again; the listener of the earlier request with this code gets the result.
     */
    public static void requestPermissionsAgain(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != sRequestCode || sListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        boolean alwaysDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    alwaysDenied = true;
                }
            }
        }
        // An interrupted request comes back with no results; it counts as denied.
        if (grantResults.length > 0 && denied.isEmpty()) {
            sListener.onPermissionGranted();
        } else {
            sListener.onPermissionDenied(denied.toArray(new String[0]), alwaysDenied);
        }
    }

    /**
     * Whether the camera can really be opened; some systems grant the permission but block it.
     */
    public static boolean isCameraEnable() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    public static void releaseListener() {
        sListener = null;
    }
}
