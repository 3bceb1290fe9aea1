/*
 * Lists two coupon kinds, once and repeating, as enum constants.
 */
package com.samsung.kidsplay.utils;

public enum CouponType {
  once,
  repeating
}
