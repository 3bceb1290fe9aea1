package com.samsung.kidsplay.busevents;

import com.samsung.kidsplay.rest.response.BaseResponse;

/**
 * Event to notify about a password change
 */

public class OnPasswordChange extends BaseResponse {
}
