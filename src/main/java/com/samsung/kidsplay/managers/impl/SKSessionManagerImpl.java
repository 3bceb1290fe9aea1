/*
 * Implements the session interface by mapping each session field to a fixed key in the general
 * store of SharedPreferenceHelper.INSTANCE, so values survive restarts and are visible to any code
 * using the same keys. Plain fields are stored directly; the credit-card response and Kids objects
 * are stored as strings from EncodingUtil and decoded on read, and deleted kid ids are kept as one
 * comma-joined string. The DRM token alone goes to the helper's secure store. Getters fall back to
 * per-field defaults when a key was never written.
 */
package com.samsung.kidsplay.managers.impl;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.rest.models.sync.Kids;
import com.samsung.kidsplay.rest.response.StripeResponse;
import com.samsung.kidsplay.utils.EncodingUtil;

import java.util.Set;

public class SKSessionManagerImpl implements SKSessionManager {

    protected Context context;

    public SKSessionManagerImpl() {
    }

    /**
     * The context is only kept in the protected field; storage is reached through the helper
     * singleton, not through this context.
     */
    public SKSessionManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setUserId(String userId) {
        putString("user_id", userId);
    }

    @Override
    public String getUserId() {
        return getString("user_id", null);
    }

    @Override
    public void setEmailId(String emailId) {
        putString("email_id", emailId);
    }

    @Override
    public String getEmailId() {
        return getString("email_id", null);
    }

    @Override
    public void setLocalPin(String localPin) {
        putString("local_pin", localPin);
    }

    @Override
    public String getLocalPin() {
        // A missing value reads back as the placeholder TEMP rather than null; getServerPin uses
        // the same fallback.
        return getString("local_pin", "TEMP");
    }

    @Override
    public void setServerPin(String serverPin) {
        putString("server_pin", serverPin);
    }

    @Override
    public String getServerPin() {
        return getString("server_pin", "TEMP");
    }

    @Override
    public void setTerritory(String territory) {
        putString("territory", territory);
    }

    @Override
    public String getTerritory() {
        return getString("territory", null);
    }

    @Override
    public void setCountryCode(String countryCode) {
        putString("country_code", countryCode);
    }

    @Override
    public String getCountryCode() {
        return getString("country_code", null);
    }


    @Override
    public void setCountryName(String countryName) {
        putString("country_name", countryName);
    }

    @Override
    public String getCountryName() {
        return getString("country_name", null);
    }

    @Override
    public void setStripeId(String stripeId) {
        putString("stripe_id", stripeId);
    }

    @Override
    public String getStripeId() {
        return getString("stripe_id", null);
    }

    @Override
    public void setCreditCardInfo(StripeResponse stripeResponse) {
        // The response object is stored as the string EncodingUtil.mapToJSONString produces, and
        // getCreditCardInfo decodes it back.
        putString("credit_card_info", EncodingUtil.mapToJSONString(stripeResponse));
    }

    @Override
    public StripeResponse getCreditCardInfo() {
        String jsonString = getString("credit_card_info", null);
        // Missing or empty text gives null without calling the decoder.
        if (!TextUtils.isEmpty(jsonString)) {
            return EncodingUtil.getPOJOFromJSONString(jsonString, StripeResponse.class);
        }
        return null;
    }

    @Override
    public void setSignedIn(boolean isSignedIn) {
        putBoolean("is_signed_in_successfully", isSignedIn);
    }

    @Override
    public boolean isSignedIn() {
        return getBoolean("is_signed_in_successfully", false);
    }

    @Override
    public void setOnboardingState(String onboardingState) {
        putString("onboarding_status", onboardingState);
    }

    @Override
    public String getOnboardingState() {
        return getString("onboarding_status", null);
    }

    @Override
    public void setKidsInfo(Kids kids) {
        // A null argument or an empty kid list leaves the previously saved list in place, so this
        // setter cannot clear the stored kids.
        if (kids != null && kids.getKids().size() > 0) {
            putString("kids_info", EncodingUtil.mapToJSONString(kids));
        }
    }

    @Override
    public Kids getKidsInfo() {
        String jsonString = getString("kids_info", null);
        if (!TextUtils.isEmpty(jsonString)) {
            return EncodingUtil.getPOJOFromJSONString(jsonString, Kids.class);
        }
        return null;
    }

    @Override
    public void setActiveKid(String activeKidId) {
        putString("active_kid_id", activeKidId);
    }

    @Override
    public String getActiveKid() {
        return getString("active_kid_id", null);
    }

    @Override
    public void setDrmToken(String drmToken){
        // Goes to the secure store under the shared key, where a null or empty token deletes the
        // entry instead of storing it.
        SharedPreferenceHelper.INSTANCE.secureSetString(SharedPreferenceHelper.DRM_KEY, drmToken);
    }

    @Override
    public String getDrmToken(){
        return SharedPreferenceHelper.INSTANCE.secureGetString(SharedPreferenceHelper.DRM_KEY, null);
    }

    @Override
    public void setCurrentVideoPlayed(String videoId) {
        putString("current_video", videoId);
    }

    @Override
    public String getCurrentPlayedVideo() {
        // Defaults to an empty string, not null, so an unset video reads as blank.
        return getString("current_video", "");
    }

    @Override
    public void setVideoPauseState(boolean isPaused) {
        putBoolean("player_paused_state", isPaused);
    }

    @Override
    public boolean getVideoPauseState() {
        return getBoolean("player_paused_state", false);
    }

    @Override
    public void setSeekValue(int seekValue) {
        putInt("player_seek_value", seekValue);
    }

    @Override
    public int getSeekValue() {
        // An unsaved seek position reads as 0.
        return getInt("player_seek_value", 0);
    }

    @Override
    public void setAskPinBeforeSwitchingProfile(boolean isNeedForAskingPin) {
        putBoolean("pin_switch_profile", isNeedForAskingPin);
    }

    @Override
    public boolean shouldAskPinBeforeSwitchingProfile() {
        // Defaults to true, so the PIN is asked until false is saved.
        return getBoolean("pin_switch_profile", true);
    }

    @Override
    public void setAccountType(int accountType) {
        putInt("account_type", accountType);
    }

    @Override
    public int getAccountType() {
        return getInt("account_type", 0);
    }

    /**
     * Returns null when the key has never been written.
     */
    @Override
    public String getSASSOInfo() {
        return getString("sa_sso_info", null);
    }

    @Override
    public void setCarsOn(boolean isMoving) {
        putBoolean("cars_animation_on", isMoving);
    }

    @Override
    public boolean getCarsOn() {
        return getBoolean("cars_animation_on", false);
    }

    /**
     * Appends kidId to a comma-joined list, so calls accumulate and a repeated id is appended
     * again. A null argument stores null, after which getDeletedKidIds returns null. Example:
     * calls with a, then b, store a,b.
     */
    @Override
    public void setDeletedKidId(String kidId) {
        if(kidId == null){
            putString("deleted_kids_ids", null);
            return;
        }
        String previouslySavedDeletedKidIds = getString("deleted_kids_ids", null);
        if(TextUtils.isEmpty(previouslySavedDeletedKidIds)){
            putString("deleted_kids_ids", kidId);
        }else{
            String newValue = previouslySavedDeletedKidIds + "," + kidId;
            putString("deleted_kids_ids", newValue);
        }
    }

    @Override
    public String[] getDeletedKidIds() {
        // Splits on commas; a missing or empty value gives null rather than an empty array, while
        // a,b becomes the two-element array {a, b}.
        String previouslySavedDeletedKidIds = getString("deleted_kids_ids", null);
        if(TextUtils.isEmpty(previouslySavedDeletedKidIds)){
            return null;
        }else{
            return previouslySavedDeletedKidIds.split(",");
        }
    }

    @Override
    public void setFirstAppLaunchTime(long timeInMillis) {
        putLong("first_app_launch_time", timeInMillis);
    }

    @Override
    public long getFirstAppLaunchTime() {
        return getLong("first_app_launch_time", 0L);
    }

    @Override
    public void setAppOpenTime(long timeInMillis) {
        putLong("app_open_time", timeInMillis);
    }

    @Override
    public long getAppOpenTime() {
        return getLong("app_open_time", 0L);
    }

    @Override
    public void setFirstLogInTime(long timeInMillis) {
        putLong("first_login", timeInMillis);
    }

    @Override
    public long getFirstLogInTime(){
        return getLong("first_login", 0L);
    }

    @Override
    public void setBillingState(String stateOrProvince) {
        putString("billing_state", stateOrProvince);
    }

    @Override
    public String getBillingState() {
        return getString("billing_state", null);
    }

    @Override
    public void setBillingPostalCode(String postalCode) {
        putString("billing_zip_code", postalCode);
    }

    @Override
    public String getBillingPostalCode() {
        return getString("billing_zip_code", null);
    }

    @Override
    public boolean shouldSyncChildren() {
        return getBoolean("sync_children", false);
    }

    @Override
    public void setSyncChildren(boolean syncChildren) {
        putBoolean("sync_children", syncChildren);
    }

    @Override
    public void setSkipAppUpdateVersionCode(int versionCode) {
        putInt("skip_app_update_version", versionCode);
    }

    @Override
    public int getSkipAppUpdateVersionCode() {
        // A never-written key reads as 1.
        return getInt("skip_app_update_version", 1);
    }


    @Override
    public boolean shouldFetchNewTrialMsg() {
        // Defaults to true until false is saved.
        return getBoolean("new_trial_msg", true);
    }

    @Override
    public void setFetchNewTrialMsg(boolean fetchNewTrialMsg) {
        putBoolean("new_trial_msg", fetchNewTrialMsg);
    }

    /**
     * The public writers below are interface methods, so callers can store any key in the same
     * store as the fixed session keys above and must avoid reusing those names; the matching
     * readers stay private.
     */
    @Override
    public void putBoolean(String key, boolean value){
        SharedPreferenceHelper.INSTANCE.setPrefBoolean(key, value);
    }

    private boolean getBoolean(String key, boolean defaultValue){
        return SharedPreferenceHelper.INSTANCE.getPrefBoolean(key, defaultValue);
    }

    @Override
    public void putFloat(String key, float value){
        SharedPreferenceHelper.INSTANCE.putFloat(key, value);
    }

    private float getFloat(String key, float defaultValue){
        return SharedPreferenceHelper.INSTANCE.getFloat(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value){
        SharedPreferenceHelper.INSTANCE.setPrefLong(key, value);
    }

    /**
     * Reads through getPreflong, which sees the entries written through setPrefLong in putLong.
     */
    private long getLong(String key, long defaultValue){
        return SharedPreferenceHelper.INSTANCE.getPreflong(key, defaultValue);
    }

    @Override
    public void putInt(String key, int value){
        SharedPreferenceHelper.INSTANCE.putInt(key, value);
    }

    private int getInt(String key, int defaultValue){
       return SharedPreferenceHelper.INSTANCE.getInt(key, defaultValue);
    }

    @Override
    public void putString(String key, String value){
        SharedPreferenceHelper.INSTANCE.putString(key, value);
    }

    @Override
    public void putStringSet(String key, Set<String> values){
        SharedPreferenceHelper.INSTANCE.setStringSet(key, values);
    }

    @Override
    public Set<String> getStringSet(String key){
        return SharedPreferenceHelper.INSTANCE.getStringSet(key);
    }

    private String getString(String key, String defaultValue){
        return SharedPreferenceHelper.INSTANCE.getString(key, defaultValue);
    }
}
