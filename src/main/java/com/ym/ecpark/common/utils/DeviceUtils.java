/*
 * Switches the torch on or off through Camera2's CameraManager. It picks the camera by its flash
 * flag and reports neither success nor failure to the caller.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

public class DeviceUtils {

    /**
     * 手电筒开关：作用于第一个带闪光灯的摄像头，失败时忽略
     */
    public static void setTorchMode(Context context, boolean enabled) {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            for (String id : manager.getCameraIdList()) {
                // The characteristic can be null, hence the Boolean.TRUE.equals check.
                Boolean hasFlash = manager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(hasFlash)) {
                    manager.setTorchMode(id, enabled);
                    // Stops after the first camera that has a flash, so at most one torch is
                    // switched.
                    return;
                }
            }
        } catch (Exception e) {
            // Exceptions such as CameraAccessException are printed and dropped.
            e.printStackTrace();
        }
    }
}
