/*
 * Bundles a subscription, a copy of the plan list and the territory plans filed under the stripe
 * key, then answers country lookups by scanning that territory map. Each territory maps a code to
 * a TerritoryPlans whose country-name map pairs language codes with translated names. The lookups
 * match names in any language, so they translate between localized names, territory codes and
 * plans.
 */
package com.samsung.kidsplay.account;

import android.text.TextUtils;

import com.samsung.kidsplay.rest.response.sync.PlanNext;
import com.samsung.kidsplay.rest.response.sync.SubscriptionInfo;
import com.samsung.kidsplay.rest.response.sync.TerritoryPlans;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SubInfo {
        final SubscriptionInfo mSubscription;
        final List<PlanNext> mPlans;
        final Map<String, TerritoryPlans> mDefaultPlans;

        /**
         * The plan list is copied, and null or empty becomes an empty list. territoryPlans must
         * not be null, and the lookups below expect it to contain a stripe entry.
         */
        public SubInfo(SubscriptionInfo subInfo, List<PlanNext> plans, Map<String, Map<String, TerritoryPlans>> territoryPlans) {
            mSubscription = subInfo;
            mPlans = new ArrayList<>();
            if (plans != null && !plans.isEmpty()) {
                mPlans.addAll(plans);
            }
            mDefaultPlans = territoryPlans.get("stripe");
        }

        public List<PlanNext> getPlans() {
            // Returns the internal list itself, so caller changes alter this object.
            return mPlans;
        }

        public SubscriptionInfo getSubscription() {
            return mSubscription;
        }

        public List<String> getPlansCountryNamesForLocale(String lang, Map<String, String> languageCountryCodes){
            List<String> countries = new ArrayList<>();
            if (TextUtils.isEmpty(lang)) {
                Ln.w("getPlansCountryNames - invalid locale language - using " + Locale.ENGLISH.getLanguage());
                lang = Locale.ENGLISH.getLanguage();
            }
            // Each territory adds two names: the one for lang, or English when lang has none, and
            // then the English one again. With lang fr and names en Germany, fr Allemagne, this
            // adds Allemagne then Germany; with en it adds Germany twice.
            for (Map.Entry<String, TerritoryPlans> entry : mDefaultPlans.entrySet()) {
                Map<String, String> countryTranslation = mDefaultPlans.get(entry.getKey()).getCountryName();
                if (countryTranslation.get(lang) != null) {
                    countries.add(countryTranslation.get(lang));
                } else {
                    countries.add(countryTranslation.get(Locale.ENGLISH.getLanguage()));
                }
                countries.add(countryTranslation.get(Locale.ENGLISH.getLanguage()));

                // Every translated name is written into the caller's map pointing to the territory
                // code, overwriting earlier entries with the same name.
                for (Map.Entry<String, String> c : countryTranslation.entrySet()) {
                    languageCountryCodes.put(c.getValue(), entry.getKey());
                }
            }
            Ln.d("getPlansCountryNamesForLocale lang " + lang + " " + TextUtils.join(",", countries));
            return countries;
        }

        /**
         * Returns the first territory whose names contain country in any language, or null; lang
         * only affects the log line.
         */
        public String getPlanTerritoryForCountryName(String country, String lang) {
            String territoryCode = null;
            if (TextUtils.isEmpty(lang)) {
                Ln.w("getPlanTerritoryCodeForCountryName - invalid locale language - using " + Locale.ENGLISH.getLanguage());
                lang = Locale.ENGLISH.getLanguage();
            }
            for (Map.Entry<String, TerritoryPlans> entry : mDefaultPlans.entrySet()) {
                Map<String, String> countryTranslation = mDefaultPlans.get(entry.getKey()).getCountryName();
                for (Map.Entry<String, String> c : countryTranslation.entrySet()) {
                    if (c.getValue().equals(country)) {
                        territoryCode = entry.getKey();
                        Ln.d("getPlanTerritoryForCountryName " + country + " -> " + territoryCode  + " lang " + lang);
                        return territoryCode;
                    }
                }
            }
            return territoryCode;
        }

        /**
         * Matches the same way as getPlanTerritoryForCountryName but returns the territory's
         * plans.
         */
        public TerritoryPlans getCountryPlans(String country) {
            TerritoryPlans plan = null;
            for (Map.Entry<String, TerritoryPlans> entry : mDefaultPlans.entrySet()) {
                TerritoryPlans temp = mDefaultPlans.get(entry.getKey());
                Map<String, String> countryTranslation = temp.getCountryName();
                for (Map.Entry<String, String> c : countryTranslation.entrySet()) {
                    if (c.getValue().equals(country)) {
                        plan = temp;
                        return plan;
                    }
                }
            }
            return plan;
        }

    /**
     * Compares the argument with the language keys of each country-name map, not with territory
     * codes, and returns the first territory that has such a key.
     */
    public TerritoryPlans getCountryPlansUsingCountryCode(String countryCode) {
        TerritoryPlans plan = null;
        for (Map.Entry<String, TerritoryPlans> entry : mDefaultPlans.entrySet()) {
            TerritoryPlans temp = mDefaultPlans.get(entry.getKey());
            Map<String, String> countryTranslation = temp.getCountryName();
            for (Map.Entry<String, String> c : countryTranslation.entrySet()) {
                if (c.getKey().equals(countryCode)) {
                    plan = temp;
                    return plan;
                }
            }
        }
        return plan;
    }

    public String getCountryNameUsingCountryCode(String territoryCode) {
        // A direct map lookup by territory code. A missing territory, or one without plans, gives
        // null; otherwise it returns the English name.
        TerritoryPlans plan = mDefaultPlans.get(territoryCode);
        if (plan != null && plan.hasPlans()) {
            Map<String, String> countryTranslation = plan.getCountryName();
            return countryTranslation.get(Locale.ENGLISH.getLanguage());
        } else {
            return null;
        }
    }
}
