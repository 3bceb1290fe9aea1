/*
 * Sends a subscription-change request for the signed-in user and reports the outcome on the event
 * bus as a SubscriptionUpdateResponse. update stores the plan and country in fields.
 * executeRequest then builds the request body from those fields plus session data, and the REST
 * helper calls back onResponse or onFailure on this object. Every failure path builds its reply
 * through createError, which reads mPlanName, so update must run before any callback arrives.
 */
package com.samsung.kidsplay.webapis;

import android.text.TextUtils;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.models.SubscriptionUpdateRequest;
import com.samsung.kidsplay.rest.response.SubscriptionUpdateResponse;
import com.samsung.kidsplay.utils.ErrorUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class SubscriptionUpdateAPI extends BaseContentRetriever<SubscriptionUpdateResponse> {

    /**
     * Plan name that marks a cancellation; createError chooses the cancellation message when
     * mPlanName equals this value.
     */
    private static final String CANCEL = "cancel";
    private String mPlanName;
    private String mCountry;

    /**
     * Short form of update: no coupon is sent and the session's payment token is attached.
     */
    public void update(String planName, String countryCode) {
        update(null, planName, true, countryCode);
    }

    public void update(String coupon, String planName, boolean appendToken, String countryCode) {
        mCountry = countryCode;
        mPlanName = planName;
        executeRequest(coupon, planName, appendToken);
    }

    private void executeRequest(String coupon, String planName, boolean appendToken) {
        SubscriptionUpdateRequest body = new SubscriptionUpdateRequest();
        body.setUser_id(mSessionManager.getUserId());
        // When appendToken is false, the token field is never set on the body.
        if (appendToken) {
            body.setToken_id(mSessionManager.getStripeId());
        }

        body.setCountry_code(mCountry);
        body.setPlan(planName);
        // A null coupon leaves the field unset, while an empty string is still sent.
        if (coupon != null) {
            body.setCoupon(coupon);
        }

        mRequest = mRestService.updateSubscription(body, this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<SubscriptionUpdateResponse> call, Response<SubscriptionUpdateResponse> response) {
        SubscriptionUpdateResponse updateResponse = response.body();

        // A 200 reply with a body still fails when isSuccess() is false, and the server's message
        // is kept. Any other status, or a missing body, gets the default message that createError
        // picks from the plan name.
        if (response.code() == HTTP_OK && updateResponse != null) {
            if (!updateResponse.isSuccess()) {
                updateResponse = createError(updateResponse.getMessage());
            }
        } else {
            updateResponse = createError("");
        }

        mEventBus.post(updateResponse);
    }

    @Override
    public void onFailure(Call<SubscriptionUpdateResponse> call, Throwable t) {
        super.onFailure(call, t);
        EventBus.getDefault().post(createError(""));
    }

    private SubscriptionUpdateResponse createError(String message) {
        SubscriptionUpdateResponse response = new SubscriptionUpdateResponse();

        // An empty or null message falls back to a string resource. For example, createError("")
        // with mPlanName "cancel" yields cancellation_failed, and any other plan yields
        // plan_update_failed.
        if (TextUtils.isEmpty(message)) {
            String messageStr;
            if (mPlanName.equals(CANCEL)) {
                messageStr = ErrorUtils.getErrorMessage(R.string.cancellation_failed);
            } else {
                messageStr = ErrorUtils.getErrorMessage(R.string.plan_update_failed);
            }
            response.setMessage(messageStr);
        } else {
            response.setMessage(message);
        }

        return response;
    }
}
