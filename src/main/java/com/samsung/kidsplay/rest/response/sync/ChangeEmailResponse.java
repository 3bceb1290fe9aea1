/*
 * Adds no fields and carries only what BaseResponse itself holds.
 */
package com.samsung.kidsplay.rest.response.sync;

import com.samsung.kidsplay.rest.response.BaseResponse;

public class ChangeEmailResponse extends BaseResponse {
}
