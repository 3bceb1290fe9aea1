package com.samsung.kidsplay.managers;

import com.samsung.kidsplay.rest.models.sync.Kids;
import com.samsung.kidsplay.rest.response.StripeResponse;

import java.util.Set;

/**
 * Interface to abstract the session key-value store. Keys are defined inside, along with
 * typed accessors for the known values.
 */
public interface SKSessionManager {
    /**
     * Each string is the name a value is stored under. Renaming a constant is harmless, but
     * changing its string leaves values saved under the old name unreachable.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_IS_SIGNED_IN = "is_signed_in_successfully";
    public static final String KEY_LOCAL_PIN = "local_pin";
    public static final String KEY_EMAIL_ID = "email_id";
    public static final String KEY_SERVER_PIN = "server_pin";
    public static final String KEY_CREDIT_CARD_INFO = "credit_card_info";
    public static final String KEY_FIRST_LOGIN = "first_login";
    public static final String KEY_ACTIVE_KID_ID = "active_kid_id";
    /**
     * The stored name "deleted_kids_ids" differs in spelling from the constant. The string is what
     * must stay stable.
     */
    public static final String KEY_DELETED_KID_IDS = "deleted_kids_ids";
    public static final String KEY_KIDS_INFO = "kids_info";
    public static final String KEY_SYNC_CHILDREN = "sync_children";
    public static final String KEY_STRIPE_ID = "stripe_id";
    public static final String KEY_ACCOUNT_TYPE = "account_type";
    public static final String KEY_NEW_TRIAL_MSG_FETCHED = "new_trial_msg";
    public static final String KEY_CARS_ON = "cars_animation_on";
    public static final String KEY_ONBOARDING_STATUS = "onboarding_status";
    public static final String KEY_COUNTRY_CODE = "country_code";
    public static final String KEY_COUNTRY_NAME = "country_name";
    public static final String KEY_CURRENT_VIDEO = "current_video";
    public static final String KEY_VIDEO_PAUSE_STATE = "player_paused_state";
    public static final String KEY_VIDEO_SEEK_VALUE = "player_seek_value";
    public static final String KEY_ASK_PIN_BEFORE_SWITCH_PROFILE = "pin_switch_profile";
    public static final String KEY_FIRST_APP_LAUNCH_TIME = "first_app_launch_time";
    public static final String KEY_FIRST_APP_UNINSTALLED_TIME = "first_uninstall_time";
    public static final String KEY_APP_OPEN_TIME = "app_open_time";
    public static final String KEY_SKIPPED_APP_UPDATE_VERSION = "skip_app_update_version";
    public static final String KEY_FIRST_WHITELISTED_APP_TIME = "first_whitelisted_app_time";
    public static final String KEY_SA_SSO_INFO = "sa_sso_info";
    public static final String KEY_BILLING_STATE = "billing_state";
    /**
     * Stored as "billing_zip_code" despite the postal-code constant name. Keep the string
     * unchanged.
     */
    public static final String KEY_BILLING_POSTAL_CODE = "billing_zip_code";
    public static final String KEY_TERRITORY = "territory";


    // user specific
    String getUserId();
    /**
     * Typed accessors pair a getter and setter per value, so callers need neither the key nor the
     * stored type.
     */
    void setUserId(String userId);

    boolean isSignedIn();
    void setSignedIn(boolean isSignedIn);

    long getFirstLogInTime();
    void setFirstLogInTime(long time);

    String getOnboardingState();
    void setOnboardingState(String onboardingState);

    long getAppOpenTime();
    void setAppOpenTime(long time);

    void setFetchNewTrialMsg(boolean fetchNewMsg);
    boolean shouldFetchNewTrialMsg();

    // drm
    void setDrmToken(String drmToken);
    String getDrmToken();

    // local pin
    void setLocalPin(String pin);
    String getLocalPin();

    //Server pin
    void setServerPin(String pin);
    String getServerPin();

    //account type
    void setAccountType(int accountType);
    int getAccountType();

    void setCarsOn(boolean on);
    boolean getCarsOn();

    /**
     * The setter takes one id at a time, while the getter returns all ids as an array.
     */
    void setDeletedKidId(String id);
    String[] getDeletedKidIds();

    String getEmailId();
    void setEmailId(String emailId);

    /**
     * Card details are read and written as one whole StripeResponse rather than as separate
     * fields.
     */
    StripeResponse getCreditCardInfo();
    void setCreditCardInfo(StripeResponse source);

    String getStripeId();
    void setStripeId(String id);

    // kids specific
    String getActiveKid();
    void setActiveKid(String kidId);

    Kids getKidsInfo();
    void setKidsInfo(Kids kidsList);

    void setSyncChildren(boolean value);
    boolean shouldSyncChildren();

    String getCountryCode();
    void setCountryCode(String code);

    String getCountryName();
    void setCountryName(String name);

    void setCurrentVideoPlayed(String videoId);
    String getCurrentPlayedVideo();

    void setVideoPauseState(boolean state);
    boolean getVideoPauseState();

    void setSeekValue(int value);
    int getSeekValue();

    void setSkipAppUpdateVersionCode(int appVersion);
    int getSkipAppUpdateVersionCode();

    void setFirstAppLaunchTime(long time);
    long getFirstAppLaunchTime();

    void setAskPinBeforeSwitchingProfile(boolean askPin);
    boolean shouldAskPinBeforeSwitchingProfile();

    void setTerritory(String territory);
    String getTerritory();

    /**
     * Only a getter is declared for this value here.
     */
    String getSASSOInfo();

    String getBillingState();
    void setBillingState(String state);

    String getBillingPostalCode();
    void setBillingPostalCode(String postalCode);


    // UX related

    /**
     * <p>
     * Set a string value
     * </p>
     *
     * @param key key used to lookup value. Recommend using a key constant.
     * @param value object to associate with key.
     */
    public abstract void putString(String key, String value);

    /**
     * <p>
     * Set a boolean value
     * </p>
     *
     * @param key key used to lookup value. Recommend using a key constant.
     * @param value object to associate with key.
     */
    public abstract void putBoolean(String key, boolean value);

    /**
     * <p>
     * Set an int value
     * </p>
     *
     * @param key key used to lookup value. Recommend using a key constant.
     * @param value object to associate with key.
     */
    public abstract void putInt(String key, int value);

    /**
     * <p>
     * Set a long value
     * </p>
     *
     * @param key key used to lookup value. Recommend using a key constant.
     * @param value object to associate with key.
     */
    public abstract void putLong(String key, long value);

    /**
     * <p>
     * Set a Float value
     * </p>
     *
     * @param key key used to lookup value. Recommend using a key constant.
     * @param value object to associate with key.
     */
    public abstract void putFloat(String key, float value);

    /**
     * <p>
     * Get a set of string values
     * </p>
     * @param key used to lookup value. Recommend using a key constant.
     * @return the stored set of values.
     */
    public abstract Set<String> getStringSet(String key);
    /**
     * <p>
     * Set a Set of string values
     * </p>
     *
     * @param key key used to lookup value. Recommend using a key constant.
     * @param value object to associate with key.
     */
    public abstract void putStringSet(String key, Set<String> value);

}
