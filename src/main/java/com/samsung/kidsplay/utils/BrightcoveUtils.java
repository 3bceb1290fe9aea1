/*
 * Holds the base URL of the Brightcove playback API and the account ID and policy key that go with
 * it.
 */
package com.samsung.kidsplay.utils;

public class BrightcoveUtils {

    public static final String BRIGHT_COVE_HEADER = "https://edge.api.brightcove.com/playback/v1";
    public static final String mAccountId = "YOUR_BRIGHTCOVE_ACCOUNT_ID";
    public static final String mPolicyKey = "YOUR_BRIGHTCOVE_POLICY_KEY";
}
