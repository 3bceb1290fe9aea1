/*
 * Fetches the device's country through the REST helper, stores the code and name in the session
 * manager, and posts a CountryDetails on the event bus. On failure or an empty body it falls back
 * to code "US" with the localized United States name, and in both cases the posted object is
 * marked successful. If the body has an empty country code, it is posted without its success flag
 * set here, and the session is left untouched.
 */
package com.samsung.kidsplay.webapis;

import android.text.TextUtils;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.response.CountryDetails;
import com.samsung.kidsplay.utils.Ln;

import retrofit2.Call;
import retrofit2.Response;

public class CountryDetailsAPI extends BaseContentRetriever<CountryDetails> {

    public static final String TAG = CountryDetailsAPI.class.getSimpleName();

    /**
     * Takes no input, and the pending call is held in mRequest.
     */
    public void get() {
        mRequest = mRestService.getCountryDetails(this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<CountryDetails> call, Response<CountryDetails> response) {
        CountryDetails countryDetails = response.body();
        if (countryDetails == null) {
            Ln.i(TAG + " Response from GEO Server is Null");
            // The default object carries only the success flag, while the country itself is
            // written to the session, not to the posted object.
            countryDetails = setDefaultCountryDetails();
        } else {
            // Only a non-empty code counts as success. For example, a body with code "" is posted
            // as-is, and the session keeps its earlier code and name.
            if (!TextUtils.isEmpty(countryDetails.getCountry_code())) {
                countryDetails.setSuccess(true);
                mSessionManager.setCountryCode(countryDetails.getCountry_code());
                mSessionManager.setCountryName(countryDetails.getCountry_name());
            }
        }
        mEventBus.post(countryDetails);
    }

    @Override
    public void onFailure(Call<CountryDetails> call, Throwable t) {
        // Unlike the sibling classes, this does not call the base onFailure; it only logs the
        // error before applying the default.
        Ln.e(TAG + " onFailure : Error while fetching the country code");
        CountryDetails countryDetails = setDefaultCountryDetails();
        mEventBus.post(countryDetails);
    }

    /**
     * Writes the fallback code and name into the session as a side effect, then returns a new
     * object with success true and no country fields set.
     */
    private CountryDetails setDefaultCountryDetails() {
        Ln.i(TAG + " Setting the default country name and country code");
        CountryDetails countryDetails = new CountryDetails();
        countryDetails.setSuccess(true);
        mSessionManager.setCountryCode("US");
        mSessionManager.setCountryName(SKApplication.getInstance().getResources().getString(R.string.country_united_states));
        return countryDetails;
    }
}
