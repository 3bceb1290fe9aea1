/*
 * Wraps a DeviceInfo under the JSON key "device_info" for a trial message request.
 */
package com.samsung.kidsplay.rest.models;

import com.google.gson.annotations.SerializedName;
import com.samsung.kidsplay.rest.models.sync.DeviceInfo;

public class TrialMsgRequest {

    @SerializedName("device_info")
    private DeviceInfo mDeviceInfo;

    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

}
