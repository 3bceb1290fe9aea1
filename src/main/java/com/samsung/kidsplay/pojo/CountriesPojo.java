/*
 * Holds two parallel name arrays for the payment country picker. Entry i of the localized array
 * and entry i of the English array name the same country, so a caller replacing one array must
 * keep the other aligned.
 */
package com.samsung.kidsplay.pojo;

/**
 * Country names for the payment country picker: the localized names shown to the user and, at the
 * same positions, their English names. The English array may be null when only the territory is
 * known.
 */
public class CountriesPojo {

    private String[] mCountries;

    private String[] mCountriesEn;

    public String[] getCountries() {
        return mCountries;
    }

    public void setCountries(String[] countries) {
        mCountries = countries;
    }

    public String[] getCountiresEn() {
        return mCountriesEn;
    }

    public void setCountiresEn(String[] countriesEn) {
        mCountriesEn = countriesEn;
    }
}
