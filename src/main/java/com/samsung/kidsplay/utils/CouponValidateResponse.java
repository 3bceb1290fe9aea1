/*
 * Lists the five results a coupon validation check can report.
 */
package com.samsung.kidsplay.utils;

public enum  CouponValidateResponse {
  VALID,
  INVALID,
  ALREADY_REDEEMED,
  DUPLICATE_CODE,
  UNKNOWN
}
