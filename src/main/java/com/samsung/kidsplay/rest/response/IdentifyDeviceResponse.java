/*
 * Adds a pin and a new-device flag to BaseResponse. @SerializedName binds the JSON key bNewDevice
 * to the isNewDevice field.
 */
package com.samsung.kidsplay.rest.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("CanBeFinal")
public class IdentifyDeviceResponse extends BaseResponse {
	private String pin;

	@SerializedName("bNewDevice")
	private boolean isNewDevice;

	public boolean isNewDevice() {
		return isNewDevice;
	}

	public void setNewDevice(boolean newDevice) {
		isNewDevice = newDevice;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}
}
