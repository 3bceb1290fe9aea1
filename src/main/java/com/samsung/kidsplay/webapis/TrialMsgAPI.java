/*
 * Requests trial message data for this device and posts the result on the event bus. On a
 * successful reply with a body, it marks the response successful, records payment_mandatory
 * through AccountMgr and persists the message. Only if that persist succeeds does it clear the
 * session's fetch-new-trial flag. A failed or empty reply goes to onFailure, which posts a bare
 * TrialMsgResponse.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.rest.models.TrialMsgRequest;
import com.samsung.kidsplay.rest.response.TrialMsgResponse;
import com.samsung.kidsplay.utils.DeviceUtils;
import com.samsung.kidsplay.utils.TrialMsgUtils;

import retrofit2.Call;
import retrofit2.Response;

public class TrialMsgAPI extends BaseContentRetriever<TrialMsgResponse> {

    public void getTrialInfo() {
        TrialMsgRequest body = new TrialMsgRequest();
        body.setDeviceInfo(DeviceUtils.getDeviceInfoObj());

        mRequest = mRestService.getTrialMsg(body, this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<TrialMsgResponse> call, Response<TrialMsgResponse> response) {
        TrialMsgResponse trialResponse = response.body();
        if (response.isSuccessful() && trialResponse != null) {
            trialResponse.setSuccess(true);
            AccountMgr.INSTANCE.setKidsTablet(trialResponse.payment_mandatory);

            boolean isPersisted = TrialMsgUtils.persistTrialMsg(trialResponse);
            // If persisting fails, the flag stays set, so a later check still asks for a new
            // message; the response is posted either way.
            if (isPersisted) {
                mSessionManager.setFetchNewTrialMsg(false);
            }

            mEventBus.post(trialResponse);
        } else {
            // Reuses the failure path, so a bad status and a transport error post the same empty
            // response.
            onFailure(call, new Throwable());
        }
    }

    @Override
    public void onFailure(Call<TrialMsgResponse> call, Throwable t) {
        // The posted object never has setSuccess(true) called on it, unlike the success path.
        TrialMsgResponse trialResponse = new TrialMsgResponse();
        mEventBus.post(trialResponse);
    }
}
