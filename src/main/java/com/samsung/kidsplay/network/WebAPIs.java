/*
 * Declares the server, video, location and payment calls as a Retrofit service interface: Retrofit
 * generates the implementation, and each method returns a Call that sends nothing until the caller
 * executes or enqueues it. Relative paths such as "api/v4/..." are resolved against the base URL
 * of the Retrofit instance that creates this interface. Absolute URLs in the annotations go
 * straight to the Brightcove, geojs and Stripe hosts and ignore that base. Path, query and header
 * values come from the method arguments, and bodies are serialized by the converters registered on
 * that Retrofit instance.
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
import com.samsung.kidsplay.rest.response.StubVersionInfo;
import com.samsung.kidsplay.rest.response.SubscriptionUpdateResponse;
import com.samsung.kidsplay.rest.response.TrialMsgResponse;
import com.samsung.kidsplay.rest.response.UserExistsResponse;
import com.samsung.kidsplay.rest.response.sync.ChangeEmailResponse;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;

import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The WebAPIs interface defines the methods and their parameters that are used through REST API
 * calls to perform/retrieve server operations.
 *
 */
public interface WebAPIs {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("api/v4/fingerprint/getGoogleAccountUserId")
    Call<String> GetGoogleAccountUserId(
            @Query("token") String idToken);

    /**
     * Retrofit URL-encodes userId into the {user_id} segment and throws if it is null, while
     * subject and body become query parameters.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("api/v4/fingerprint/emailSupport/{user_id}")
    Call<Object> emailSupport(
            @Path("user_id") String userId,
            @Query("subject") String subject,
            @Query("body") String body);

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("api/v4/fingerprint/setNotificationToken/{device_id}")
    Call<Object> sendNotificationToken(
            @Path("device_id") String deviceId,
            @Query("notification_token") String token);

    /**
     * The request object is serialized by the registered converter, and the header labels the body
     * as plain text rather than the converter's usual type.
     */
    @Headers("Content-Type:text/plain")
    @POST("api/v2")
    Call<GetUpdatesResponse> getUpdates(
            @Body GetUpdatesReq params);

    @POST("api/v4/fingerprint/registerUser")
    Call<RegisterUser> registerUser(
            @Body RegisterUser params);

    @POST("api/v4/fingerprint/userLogin")
    Call<RegisterUser> loginUser(
            @Body RegisterUser params);

    @POST("api/v4/fingerprint/forgotPassword")
    Call<ForgotPasswordResponse> forgotPassword(
            @Body ForgetPasswordRequest params);

    @GET("api/v4/fingerprint/exists/{user_id}/{device_id}")
    Call<IdentifyDeviceResponse> exists(
            @Path(value = "user_id") String userId,
            @Path(value = "device_id") String deviceId);

    @GET("api/v4/fingerprint/coupons/{coupon_id}/{user_id}/country/{country_code}")
    Call<Coupon> applyCoupon(
            @Path(value = "coupon_id") String couponId,
            @Path(value = "user_id") String userSSOId,
            @Path(value = "country_code") String countryCode);

    /**
     * The int arguments are turned into text for the path, so 5 and 120 produce
     * "api/v4/fingerprint/checkUpdateFrom/5/120".
     */
    @GET("api/v4/fingerprint/checkUpdateFrom/{currentClientVersion}/{versionCode}")
    Call<AppUpdateInfo> checkForUpdate(
            @Path("currentClientVersion") int currentClientVersion,
            @Path("versionCode") int versionCode);

    @POST("api/v4/fingerprint/changeEmail")
    Call<ChangeEmailResponse> changeEmail(@Body ChangeEmailRequest params);

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("api/v4/fingerprint/getNextPayment/{user_id}")
    Call<PaymentResponse> submitPayment(
            @Path(value = "user_id") String userId,
            @Query("plan") String plan,
            @Query("coupon") String couponId,
            @Query("address_zip") String billingZipcode,
            @Query("address_state") String billingState,
            @Query("address_country") String billingCountry);

    @GET
    @Headers("Content-Type:text/xml")
    Call<StubVersionInfo> getStubVersion(@Url String url);

    @GET("api/v8/billboard/{category}")
    @Headers("Content-Type:text/plain")
    Call<GetBillboardResponse> getBillboard(@Path(value = "category") String category);

    /**
     * The body is returned unparsed as a ResponseBody, so the caller must read it, convert it and
     * close it.
     */
    @GET("api/v8/billboards")
    Call<ResponseBody> getBillboards();

    @GET("api/v4/fingerprint/forgotPIN/{user_id}")
    Call<Boolean> getForgotPin(
            @Path(value = "user_id") String userId);

    /**
     * The trailing slash is part of the path and is sent as written.
     */
    @POST("api/v4/fingerprint/sync/")
    Call<SyncResponse> sync(@Body SyncRequest params);

    /**
     * The int and boolean values are written into the query string as text, for example
     * delaySeconds=300 and bNotifySelf=true.
     */
    @POST("api/v4/fingerprint/setPauseState/{user_id}")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Call<List<SetPauseStateResponse>> setPauseState(
            @Path(value = "user_id") String userId,
            @Query("delaySeconds") int delaySeconds,
            @Query("device_id") String deviceId,
            @Query("kid_id") String kidId,
            @Query("bNotifySelf") boolean notifyToSelf);

    @POST("api/v4/fingerprint/getPauseState/{user_id}")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Call<GetPauseResponse> getPauseState(
            @Path(value = "user_id") String userId,
            @Query("device_id") String deviceId);

    /**
     * This call goes to the app's own server, unlike the three Brightcove playback calls below,
     * which use absolute URLs.
     */
    @GET("api/v4/fingerprint/brightcove/configNext")
    Call<BrightCoveConfig> getBrightcoveConfig();

    /**
     * The absolute URL bypasses the base URL, and the BCOV-POLICY header is set per call from the
     * caller's argument. Offset and limit are strings, and a null one is left out of the query.
     */
    @GET("https://edge.api.brightcove.com/playback/v1/accounts/{account_id}/playlists/{playlist_id}")
    Call<BrightCoveVideos> getBrightcoveVideos(
            @Header("BCOV-POLICY") String bcovPolicy,
            @Path(value = "account_id") String account_id,
            @Path(value = "playlist_id") String playlistId,
            @Query("offset") String offset,
            @Query("limit") String limit);

    /**
     * This call returns the videos related to a single videoId. Only limit is sent, so paging by
     * offset is not available here.
     */
    @GET("https://edge.api.brightcove.com/playback/v1/accounts/{account_id}/videos/{video_id}/related")
    Call<BrightCoveVideos> getRelatedVideos(
            @Header("BCOV-POLICY") String bcovPolicy,
            @Path(value = "account_id") String account_id,
            @Path(value = "video_id") String videoId,
            @Query("limit") String limit);

    /**
     * The search text q goes in as a query parameter, so a null q omits it and the search runs
     * without a term.
     */
    @GET("https://edge.api.brightcove.com/playback/v1/accounts/{account_id}/videos")
    Call<BrightCoveVideoSearch> getBrightcoveSearchVideos(
            @Header("BCOV-POLICY") String bcovPolicy,
            @Path(value = "account_id") String account_id,
            @Query("q") String q,
            @Query("offset") String offset,
            @Query("limit") String limit);

    /**
     * This call takes no parameters: the public geojs service works out the country from the
     * caller's IP address.
     */
    @GET("https://get.geojs.io/v1/ip/country.json")
    Call<CountryDetails> getCountryDetails();

    /**
     * verifySecretCode and changePassword post the same ForgetPasswordRequest type as
     * forgotPassword but expect different response types.
     */
    @POST("api/v4/fingerprint/verifySecret")
    Call<VerifySecretCode> verifySecretCode(@Body ForgetPasswordRequest request);

    @POST("api/v4/fingerprint/changePassword")
    Call<OnPasswordChange> changePassword(@Body ForgetPasswordRequest request);

    @POST("api/v8/samsung/logintype")
    Call<AccountTypeResponse> getAccountType(@Body AccountTypeRequest params);

    @POST("api/v8/samsung/userexists")
    @Deprecated
    Call<UserExistsResponse> isUserExists(@Body SSOInfo ssoInfo);

    @POST("api/v8/deviceconfig")
    Call<TrialMsgResponse> getTrialMsg(@Body TrialMsgRequest params);

    @POST("api/v4/fingerprint/updateSubscriptionNext")
    Call<SubscriptionUpdateResponse> updateSubscription(@Body SubscriptionUpdateRequest request);

    /**
     * The declared LinkedHashMap keeps the response's key order when the map is built.
     */
    @GET("api/v4/fingerprint/getPublishableStripeKeyNext/{user_id}")
    Call<LinkedHashMap<String, String>> getPublishableStripeKey(
            @Path(value = "user_id") String userId);

    /**
     * The caller passes the complete Authorization header value. The card and address fields are
     * sent as bracket-named query parameters, and any that are null are omitted.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("https://api.stripe.com/v1/tokens")
    Call<StripeResponse> getStripeToken(
                                          @Header("Authorization") String authorization,
                                          @Query("card[number]") String number,
                                          @Query("card[exp_year]") String expYear,
                                          @Query("card[exp_month]") String expMonth,
                                          @Query("card[cvc]") String cvc,
                                          @Query("card[address_line1]") String address,
                                          @Query("card[address_state]") String state,
                                          @Query("card[address_zip]") String zip,
                                          @Query("card[address_country]") String country
    );

}
