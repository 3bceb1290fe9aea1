/*
 * Maps API error cases to string resource ids. Several cases share one resource; for example, both
 * GET_STRIP entries use payment_detail_incorrect.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.R;

public interface ErrorMessage {
    int CANCELLATION_FAILED = R.string.cancellation_failed;
    int SUBMIT_PAYMENT_API_ERROR = R.string.plan_update_failed;
    int GET_STRIP_TOKEN_API_ERROR = R.string.payment_detail_incorrect;
    int GET_STRIP_API_ERROR = R.string.payment_detail_incorrect;
    int SUBSCRIPTION_UPDATE_API_ERROR = R.string.plan_update_failed;
    int EMAIL_SUPPORT_API_ERROR = R.string.error_email_send;
    int GET_FORGOT_PIN_API_ERROR = R.string.error_email_send;
}
