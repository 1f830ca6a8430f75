/*
 * Callback that delivers a device ID and a MAC address string together in one call.
 */
package com.welrarix.net.yodha.callbacks;

public interface HardwareInterface {
    void returnHardwareInfos(String deviceID, String macAddress);
}
