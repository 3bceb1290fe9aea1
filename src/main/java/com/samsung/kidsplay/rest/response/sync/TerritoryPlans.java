/*
 * Holds a territory's plan list and a string-to-string map of country names.
 */
package com.samsung.kidsplay.rest.response.sync;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TerritoryPlans {

    private Map<String, String> countryName;

    private List<PlanNext> plans;

    public Map<String, String> getCountryName() {
        return countryName;
    }

    public void setCountryName(Map<String, String> countryName) {
        this.countryName = countryName;
    }

    /**
     * Returns a read-only view and throws NullPointerException when plans is null, so call
     * hasPlans first.
     */
    public List<PlanNext> getPlans() {
        return Collections.unmodifiableList(plans);
    }

    public boolean hasPlans() {
        return plans != null && !plans.isEmpty();
    }
}
