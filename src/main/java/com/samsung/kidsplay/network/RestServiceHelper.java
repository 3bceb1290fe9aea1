/*
 * Each method maps one server operation to the matching WebAPIs method, passing the arguments in
 * the same order. When the helper is built by NetworkModule, every call runs on the shared client,
 * so RequestInterceptor sends it to the configured server. On Android, Retrofit delivers callbacks
 * on the main thread. A Retrofit Call runs only once, so the calls returned here, already queued,
 * must not be executed again; use clone() to retry.
 */
package com.samsung.kidsplay.network;

import com.samsung.kidsplay.busevents.OnPasswordChange;
import com.samsung.kidsplay.rest.models.AccountTypeRequest;
import com.samsung.kidsplay.rest.models.BrightCoveConfig;
import com.samsung.kidsplay.rest.models.BrightCoveVideoSearch;
import com.samsung.kidsplay.rest.models.BrightCoveVideos;
import com.samsung.kidsplay.rest.models.ChangeEmailRequest;
import com.samsung.kidsplay.rest.models.ForgetPasswordRequest;
import com.samsung.kidsplay.rest.models.GetUpdatesReq;
import com.samsung.kidsplay.rest.models.RegisterUser;
import com.samsung.kidsplay.rest.models.SubscriptionUpdateRequest;
import com.samsung.kidsplay.rest.models.TrialMsgRequest;
import com.samsung.kidsplay.rest.models.VerifySecretCode;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.rest.pause_all.GetPauseResponse;
import com.samsung.kidsplay.rest.pause_all.SetPauseStateResponse;
import com.samsung.kidsplay.rest.response.AccountTypeResponse;
import com.samsung.kidsplay.rest.response.AppUpdateInfo;
import com.samsung.kidsplay.rest.response.CountryDetails;
import com.samsung.kidsplay.rest.response.Coupon;
import com.samsung.kidsplay.rest.response.ForgotPasswordResponse;
import com.samsung.kidsplay.rest.response.GetBillboardResponse;
import com.samsung.kidsplay.rest.response.GetUpdatesResponse;
import com.samsung.kidsplay.rest.response.IdentifyDeviceResponse;
import com.samsung.kidsplay.rest.response.PaymentResponse;
import com.samsung.kidsplay.rest.response.StripeResponse;
import com.samsung.kidsplay.rest.response.SubscriptionUpdateResponse;
import com.samsung.kidsplay.rest.response.TrialMsgResponse;
import com.samsung.kidsplay.rest.response.UserExistsResponse;
import com.samsung.kidsplay.rest.response.sync.ChangeEmailResponse;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;

import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Thin layer over WebAPIs used by the webapis/*API classes: each method creates the call, queues
 * it with the given callback and returns it so the caller can cancel it. The Sync variants only
 * create the call; the caller runs it with execute().
 */
public class RestServiceHelper {

    /**
     * The only state. Every method creates its call from this one WebAPIs instance.
     */
    private final WebAPIs mWebService;

    public RestServiceHelper(WebAPIs webService) {
        mWebService = webService;
    }

    /**
     * Returns the same call that was queued, so a later cancel() ends it and Retrofit then reports
     * onFailure to the callback.
     */
    private static <T> Call<T> enqueue(Call<T> call, Callback<T> callback) {
        call.enqueue(callback);
        return call;
    }

    /**
     * Registration and login share RegisterUser as both request and response.
     */
    public Call<RegisterUser> registerUser(RegisterUser user, Callback<RegisterUser> callback) {
        return enqueue(mWebService.registerUser(user), callback);
    }

    public Call<RegisterUser> loginUser(RegisterUser user, Callback<RegisterUser> callback) {
        return enqueue(mWebService.loginUser(user), callback);
    }

    /**
     * The forgot-password, verify-code and change-password steps all send a ForgetPasswordRequest,
     * filled differently for each step.
     */
    public Call<ForgotPasswordResponse> forgotPassword(ForgetPasswordRequest request,
                                                       Callback<ForgotPasswordResponse> callback) {
        return enqueue(mWebService.forgotPassword(request), callback);
    }

    public Call<VerifySecretCode> verifySecretCode(ForgetPasswordRequest request,
                                                   Callback<VerifySecretCode> callback) {
        return enqueue(mWebService.verifySecretCode(request), callback);
    }

    public Call<OnPasswordChange> changePassword(ForgetPasswordRequest request,
                                                 Callback<OnPasswordChange> callback) {
        return enqueue(mWebService.changePassword(request), callback);
    }

    /**
     * Changing the email uses its own request and response types.
     */
    public Call<ChangeEmailResponse> changeEmail(ChangeEmailRequest request,
                                                 Callback<ChangeEmailResponse> callback) {
        return enqueue(mWebService.changeEmail(request), callback);
    }

    /**
     * The callback comes first here, as AccountTypeAPI passes it.
     */
    public Call<AccountTypeResponse> getAccountType(Callback<AccountTypeResponse> callback,
                                                    AccountTypeRequest request) {
        // Only the parameter order differs from the other methods; the call is queued the same
        // way.
        return enqueue(mWebService.getAccountType(request), callback);
    }

    @SuppressWarnings("deprecation")
    public Call<UserExistsResponse> isUserExists(SSOInfo ssoInfo, Callback<UserExistsResponse> callback) {
        // The SSO info, as stored in the session after a Google sign-in, is sent to ask whether a
        // user exists.
        return enqueue(mWebService.isUserExists(ssoInfo), callback);
    }

    public Call<IdentifyDeviceResponse> deviceExists(String userId, String deviceId,
                                                     Callback<IdentifyDeviceResponse> callback) {
        // userId comes before deviceId. Both are Strings, so swapping them still compiles.
        return enqueue(mWebService.exists(userId, deviceId), callback);
    }

    public Call<CountryDetails> getCountryDetails(Callback<CountryDetails> callback) {
        // Takes no arguments apart from the callback.
        return enqueue(mWebService.getCountryDetails(), callback);
    }

    public Call<SyncResponse> sync(SyncRequest request, Callback<SyncResponse> callback) {
        // The queued call returned here is what SyncBaseActivity keeps and cancels.
        return enqueue(mWebService.sync(request), callback);
    }

    public Call<GetUpdatesResponse> getUpdates(GetUpdatesReq request, Callback<GetUpdatesResponse> callback) {
        return enqueue(mWebService.getUpdates(request), callback);
    }

    public Call<GetUpdatesResponse> getUpdatesSync(GetUpdatesReq request) {
        // Not queued. execute() blocks, so calling it on the main thread fails on Android.
        return mWebService.getUpdates(request);
    }

    public Call<TrialMsgResponse> getTrialMsg(TrialMsgRequest request, Callback<TrialMsgResponse> callback) {
        return enqueue(mWebService.getTrialMsg(request), callback);
    }

    public Call<Object> emailSupport(String userId, String subject, String body, Callback<Object> callback) {
        // A body typed Object is left untyped, so callers get Gson's generic maps and lists.
        return enqueue(mWebService.emailSupport(userId, subject, body), callback);
    }

    public Call<Object> sendNotificationToken(String deviceId, String token, Callback<Object> callback) {
        // deviceId comes before token; both are Strings, so the order is not checked by the
        // compiler.
        return enqueue(mWebService.sendNotificationToken(deviceId, token), callback);
    }

    public Call<Boolean> getForgotPinNum(String id, Callback<Boolean> callback) {
        // The helper's name differs from the WebAPIs method it calls, getForgotPin.
        return enqueue(mWebService.getForgotPin(id), callback);
    }

    public Call<Coupon> applyCoupon(String couponId, String userId, String countryCode, Callback<Coupon> callback) {
        // The order is couponId, userId, countryCode; all are Strings, so a mix-up still compiles.
        return enqueue(mWebService.applyCoupon(couponId, userId, countryCode), callback);
    }

    public Call<PaymentResponse> submitPayment(String userId, String plan, String couponId, String zip,
                                               String state, String country, Callback<PaymentResponse> callback) {
        // Six String arguments in a fixed order: user, plan, coupon, zip, state, country. A swap
        // compiles and reaches the server silently.
        return enqueue(mWebService.submitPayment(userId, plan, couponId, zip, state, country), callback);
    }

    public Call<SubscriptionUpdateResponse> updateSubscription(SubscriptionUpdateRequest request,
                                                               Callback<SubscriptionUpdateResponse> callback) {
        // One request object carries the subscription change, so the fields cannot be misordered.
        return enqueue(mWebService.updateSubscription(request), callback);
    }

    public Call<GetPauseResponse> getPauseState(String userId, String deviceId, Callback<GetPauseResponse> callback) {
        // userId comes before deviceId, as in deviceExists.
        return enqueue(mWebService.getPauseState(userId, deviceId), callback);
    }

    public Call<List<SetPauseStateResponse>> setPauseState(String userId, int delaySeconds, String deviceId,
                                                           String kidId, boolean notifyToSelf,
                                                           Callback<List<SetPauseStateResponse>> callback) {
        // delaySeconds is an int, and the response is a list with one SetPauseStateResponse per
        // entry the server returns.
        return enqueue(mWebService.setPauseState(userId, delaySeconds, deviceId, kidId, notifyToSelf), callback);
    }

    public Call<BrightCoveConfig> getBrightcoveConfig(Callback<BrightCoveConfig> callback) {
        // The config fetched here supplies the policy key and account id taken by the two video
        // methods below.
        return enqueue(mWebService.getBrightcoveConfig(), callback);
    }

    public Call<BrightCoveVideos> getBrightcoveVideos(String policyKey, String accountId, String playlistId,
                                                      String offset, String limit, Callback<BrightCoveVideos> callback) {
        // offset and limit are sent as Strings, so paging numbers must be turned into text by the
        // caller.
        return enqueue(mWebService.getBrightcoveVideos(policyKey, accountId, playlistId, offset, limit), callback);
    }

    public Call<BrightCoveVideoSearch> getBrightcoveVideoSearch(String policyKey, String accountId, String query,
                                                                String offset, String limit,
                                                                Callback<BrightCoveVideoSearch> callback) {
        // Built through the Sync variant, so the queued and blocking searches always use the same
        // endpoint and argument order.
        return enqueue(getBrightcoveVideoSearchSync(policyKey, accountId, query, offset, limit), callback);
    }

    public Call<BrightCoveVideoSearch> getBrightcoveVideoSearchSync(String policyKey, String accountId, String query,
                                                                    String offset, String limit) {
        // Not queued; run it once with execute() off the main thread.
        return mWebService.getBrightcoveSearchVideos(policyKey, accountId, query, offset, limit);
    }

    public Call<ResponseBody> getBillboards(Callback<ResponseBody> callback) {
        // The raw ResponseBody has to be read or closed by the callback, or OkHttp keeps the
        // connection.
        return enqueue(mWebService.getBillboards(), callback);
    }

    public Call<GetBillboardResponse> getBillboard(String category, Callback<GetBillboardResponse> callback) {
        // Unlike getBillboards, this one is parsed into GetBillboardResponse for a single
        // category.
        return enqueue(mWebService.getBillboard(category), callback);
    }

    public Call<AppUpdateInfo> checkForUpdate(int currentVersionCode, int storeVersionCode,
                                              Callback<AppUpdateInfo> callback) {
        // Both version codes are ints passed in the order current, then store.
        return enqueue(mWebService.checkForUpdate(currentVersionCode, storeVersionCode), callback);
    }

    public Call<String> getGoogleAccountUserId(String idToken, Callback<String> callback) {
        // The body is a bare string, which the lenient Gson in NetworkModule accepts;
        // GoogleActivity turns the token into a user id this way.
        return enqueue(mWebService.GetGoogleAccountUserId(idToken), callback);
    }

    public Call<LinkedHashMap<String, String>> getPublishableStripeKey(String userId,
                                                                      Callback<LinkedHashMap<String, String>> callback) {
        // LinkedHashMap keeps the response keys in the order they arrived.
        return enqueue(mWebService.getPublishableStripeKey(userId), callback);
    }

    public Call<StripeResponse> getStripeToken(String authorization, String number, String expYear, String expMonth,
                                               String cvc, String address, String state, String zip, String country,
                                               Callback<StripeResponse> callback) {
        // Nine String arguments passed straight through in a fixed order. The card fields and the
        // address fields cannot be told apart by type.
        return enqueue(mWebService.getStripeToken(authorization, number, expYear, expMonth, cvc, address, state,
                zip, country), callback);
    }
}
