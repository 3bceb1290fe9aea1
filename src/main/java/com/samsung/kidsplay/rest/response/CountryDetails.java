/*
 * @SerializedName maps the service's short keys onto descriptive field names. Either field stays
 * null when the reply lacks its key.
 */
package com.samsung.kidsplay.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * Country of the device's IP address, as the country-by-IP service answers it: the two-letter code
 * under "country" and the English name under "name".
 */
public class CountryDetails extends BaseResponse {

    @SerializedName("country")
    private String country_code;

    @SerializedName("name")
    private String country_name;

    public String getCountry_code() {
        return country_code;
    }

    public String getCountry_name() {
        return country_name;
    }
}
