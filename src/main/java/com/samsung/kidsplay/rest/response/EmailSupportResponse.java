/*
 * Adds no fields and carries only what BaseResponse itself holds.
 */
package com.samsung.kidsplay.rest.response;

public class EmailSupportResponse extends BaseResponse {
}
