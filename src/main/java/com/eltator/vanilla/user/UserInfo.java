/*
 * Holds one serializable DeviceInfo reference, which starts null, is read by getDevice and is
 * replaced by setDivice.
 */
package com.eltator.vanilla.user;

import com.eltator.vanilla.js.DeviceInfo;

import java.io.Serializable;

public final class UserInfo implements Serializable {
    private DeviceInfo device;

    public final DeviceInfo getDevice() {
        return device;
    }

    public final void setDivice(DeviceInfo device) {
        this.device = device;
    }
}
