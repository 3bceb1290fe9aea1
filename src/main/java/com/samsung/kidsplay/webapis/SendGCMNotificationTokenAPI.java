/*
 * Sends a notification token for this device to the server and tracks the server's copy under
 * "gcm_token_in_server" in shared preferences. A successful response stores the raw token, and a
 * failure sets the entry to null. An unsuccessful HTTP status leaves the stored value as it was.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.utils.DeviceUtils;
import com.samsung.kidsplay.utils.Ln;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Response;

public class SendGCMNotificationTokenAPI extends BaseContentRetriever<Object> {

    private String mNotificationToken;

    public void send(String token) {
        // The unencoded token is kept for the preference, while the request gets only the UTF-8
        // URL-encoded form.
        mNotificationToken = token;
        try{
            token = URLEncoder.encode(token,"UTF-8");
            Ln.d("SendGCMNotificationTokenAPI token encoded");
        }catch(UnsupportedEncodingException ignore){
            //this would not be thrown
        }
        mRequest = mRestService.sendNotificationToken(DeviceUtils.getDeviceId(), token, this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        if(response.isSuccessful()) {
            SharedPreferenceHelper.INSTANCE.putString("gcm_token_in_server", mNotificationToken);
        }
    }

    @Override
    public void onFailure(Call<Object> call,Throwable t){
        SharedPreferenceHelper.INSTANCE.putString("gcm_token_in_server", null);
    }

}
