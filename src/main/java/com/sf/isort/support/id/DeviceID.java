/*
 * Value key for a device made of its type and number, with equals and hashCode so it can index
 * maps.
 */
package com.sf.isort.support.id;

import java.util.Objects;

/**
 * 描述: 设备id
 *
 */
public class DeviceID {
    int deviceType;
    int deviceNo;

    public DeviceID(int deviceType, int deviceNo) {
        this.deviceType = deviceType;
        this.deviceNo = deviceNo;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDeviceNo() {
        return deviceNo;
    }

    @Override
    public String toString() {
        // Renders as type-number: type 3 with number 12 gives "3-12".
        return deviceType + "-" + deviceNo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DeviceID deviceID = (DeviceID) o;
        // Equality needs both fields to match, so 3-12 and 12-3 differ.
        return deviceType == deviceID.deviceType && deviceNo == deviceID.deviceNo;
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceType, deviceNo);
    }
}
