/*
 * Gets the device ID and MAC address for a HardwareInterface, asking for READ_PHONE_STATE first
 * when it is not held. With the permission already granted, the callback fires at once. Otherwise
 * the callback is kept and the system dialog is shown. The activity must forward its permission
 * result, and a grant repeats the request.
 */
package com.welrarix.net.yodha;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.welrarix.net.yodha.callbacks.HardwareInterface;

/**
 * Asks for the phone-state permission and hands the device ID and MAC address to a
 * HardwareInterface once they may be read. The activity passes its permission result on to
 * onRequestPermissionsResult.
 */
public class PermissionUtils {
    private static final int PHONE_STATE_REQUEST = 101;
    private final Activity activity;
    /**
     * Kept only when a permission request is pending, so the result handler knows which callback
     * to answer.
     */
    private HardwareInterface hardwareInterface;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public void requestPhoneState(Activity activity, HardwareInterface hardwareInterface) {
        // Reading the identifiers is only attempted once the permission check passes.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            hardwareInterface.returnHardwareInfos(Utils.getIMEI(activity), Utils.retrieveMac());
        } else {
            this.hardwareInterface = hardwareInterface;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, PHONE_STATE_REQUEST);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, another request code or an empty result (as when the dialog is interrupted)
        // does nothing, and the callback is not called.
        if (requestCode == PHONE_STATE_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && hardwareInterface != null) {
            // Calling requestPhoneState again now takes the granted branch and hands over the
            // identifiers.
            requestPhoneState(activity, hardwareInterface);
        }
    }
}
