/*
 * Sends a support email for the current user and reports the result as an EmailSupportResponse on
 * the event bus. The body is typed as Object and inspected at run time. A Boolean becomes the
 * success flag, and anything else becomes an error message. Posting goes to EventBus.getDefault()
 * rather than the injected mEventBus, so delivery depends on registration with the default bus.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.response.EmailSupportResponse;
import com.samsung.kidsplay.utils.ErrorUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class EmailSupportAPI extends BaseContentRetriever<Object> {


    public EmailSupportAPI() {
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        Object object = response.body();
        EmailSupportResponse emailSupportResponse = new EmailSupportResponse();
        // instanceof is false for null, so a missing body yields the email-send error. A Boolean
        // false sets success to false with no error message.
        if (object instanceof Boolean) {
            emailSupportResponse.setSuccess((Boolean) object);
        } else {
            emailSupportResponse.setError(ErrorUtils.getErrorMessage(R.string.error_email_send));
        }

        EventBus.getDefault().post(emailSupportResponse);
    }


    /**
     * The user id is read from the session when the call is made, and the title and description
     * are passed unchanged.
     */
    public void sendEmail(String title, String description) {
        mRequest = mRestService.emailSupport(mSessionManager.getUserId(),
                title, description, this);
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        super.onFailure(call, t);
        // On failure the posted response has neither a success flag nor an error message set here.
        EmailSupportResponse emailSupportResponse = new EmailSupportResponse();
        EventBus.getDefault().post(emailSupportResponse);
    }
}
