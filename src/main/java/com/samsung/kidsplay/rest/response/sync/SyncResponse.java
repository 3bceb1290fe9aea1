/*
 * Carries an account's sync result: kids, sessions, subscription, pin, partner, key, email,
 * onboarding state, territory and a nested plan table. getPlansNext reads only the stripe branch
 * of that table, picks a territory starting from AccountMgr's content territory, and returns a new
 * list of that territory's plans. getPlans_next exposes the raw table.
 */
package com.samsung.kidsplay.rest.response.sync;

import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.playtime.SyncSessions;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.response.BaseResponse;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class SyncResponse extends BaseResponse {

    private List<Kid> kids = null;

    private boolean hideSkip;

    private SyncSessions sessions;

    /**
     * The outer key is a payment option such as stripe and the inner key a territory code, for
     * example plans_next.get("stripe").get("US").
     */
    private Map<String, Map<String, TerritoryPlans>> plans_next;

    private SubscriptionInfo subscription;

    private String pin;
    private String partner;
    private String drmKey;

    private String email_id;

    private String onboarding_state;
    private String territory;

    public Map<String, Map<String, TerritoryPlans>> getPlans_next() {
        return plans_next;
    }

    public List<PlanNext> getPlansNext() {

        // A new list on each call; it stays empty when no stripe entry or no plans are found.
        List<PlanNext> planNextList = new ArrayList<>();

        // A missing stripe key returns the empty list without logging; only a stripe entry that is
        // present but null reaches the error log below.
        if (plans_next != null && plans_next.containsKey("stripe")) {
            Map<String, TerritoryPlans> territoryPlansMap = plans_next.get("stripe");
            if (territoryPlansMap != null) {

                String selectedContentTerritory = AccountMgr.INSTANCE.getContentTerritory();
                String defaultTerritory = "ROW";


                // The fallback order is the content territory, then ROW, then US. For example,
                // content territory "FR" with only ROW and US present selects ROW. US is taken
                // without checking that it exists, so a table lacking all three ends in the error
                // log and an empty list.
                if (!territoryPlansMap.containsKey(selectedContentTerritory)) {
                    selectedContentTerritory = defaultTerritory;
                    if (!territoryPlansMap.containsKey(selectedContentTerritory)) {
                        selectedContentTerritory = "US";
                    }
                }

                Ln.i("getPlansNext for content territory " + selectedContentTerritory);

                TerritoryPlans territoryPlans = territoryPlansMap.get(selectedContentTerritory);

                // The hasPlans check must come first, because getPlans would throw on a null plans
                // list.
                if (territoryPlans != null && territoryPlans.hasPlans()) {
                    planNextList.addAll(territoryPlans.getPlans());
                } else {
                    Ln.e("getPlansNext no plans for content territory " + selectedContentTerritory);
                }
            } else {
                Ln.e("getPlansNext no territory plans for payment option stripe");
            }
        }

        return planNextList;
    }

    public SyncSessions getSessions() {
        return sessions;
    }

    public void setSessions(SyncSessions sessions) {
        this.sessions = sessions;
    }

    public boolean getHideSkip() {
        return hideSkip;
    }

    public void setHideSkip(boolean hideSkip) {
        this.hideSkip = hideSkip;
    }

    public SubscriptionInfo getSubscription() {
        return subscription;
    }

    public void setSubscription(SubscriptionInfo subscription) {
        this.subscription = subscription;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public List<Kid> getKids() {
        return kids;
    }

    public void setKids(List<Kid> kids) {
        this.kids = kids;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getOnboarding_state() {
        return onboarding_state;
    }

    public void setOnboarding_state(String onboarding_state) {
        this.onboarding_state = onboarding_state;
    }

    public String getTerritory() {
        return territory;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }

    public String getDrmKey() {
        return drmKey;
    }
}
