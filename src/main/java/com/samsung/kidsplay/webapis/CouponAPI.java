/*
 * Applies a coupon for the current user and plan, then posts a Coupon on the event bus. The user
 * id is read from the session manager at call time. A coupon counts as successful only when its id
 * is non-empty. Null bodies and failures post an empty Coupon instead.
 */
package com.samsung.kidsplay.webapis;

import android.text.TextUtils;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.response.Coupon;

import retrofit2.Call;
import retrofit2.Response;

public class CouponAPI extends BaseContentRetriever<Coupon> {


    public CouponAPI() {
    }

    public void apply(String couponId, String currentPlanId) {
        // Arguments go to applyCoupon in this order: coupon id, user id, plan id, then this as the
        // callback.
        mRequest = mRestService.applyCoupon(couponId,mSessionManager.getUserId(),currentPlanId,this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<Coupon> call, Response<Coupon> response) {
        Coupon coupon = response.body();
        if(coupon == null) {
            // Substituting an empty Coupon lets the id check below run safely and still sends
            // subscribers an event.
            coupon = new Coupon();
        }

        // A body whose id is null or empty keeps its success flag as received.
        if (!TextUtils.isEmpty(coupon.getId())) {
            coupon.setSuccess(true);
        }

        mEventBus.post(coupon);
    }

    @Override
    public void onFailure(Call<Coupon> call, Throwable t) {
        super.onFailure(call, t);
        Coupon coupon = new Coupon();

        mEventBus.post(coupon);
    }
}
