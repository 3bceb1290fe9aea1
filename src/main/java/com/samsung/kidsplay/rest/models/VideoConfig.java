/*
 * Video account credentials exposed through BrightCoveConfig.getConfig, read as public fields.
 */
package com.samsung.kidsplay.rest.models;

public class VideoConfig {
    public String accountId;
    public String policyKey;
}
