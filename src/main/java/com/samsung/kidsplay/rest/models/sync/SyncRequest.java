/*
 * Gathers everything sent in one sync call: the profiles and the ids of deleted ones, play
 * sessions, app versions, device and sign-in details, territory, partner, onboarding state, two
 * PIN values, names and two flags. It has no logic, only getters and setters, and it checks
 * nothing. Any reference that is never set stays null, and unset primitives stay 0 or false. The
 * setters keep the objects they are given by reference, so later changes to a DeviceInfo, SSOInfo
 * or Kid also show up in this request.
 */
package com.samsung.kidsplay.rest.models.sync;

import com.samsung.kidsplay.playtime.SyncSessions;

/**
 * Sync request object to be sent to Kids Play servers.
 */
public class SyncRequest {

    /**
     * Removed profile ids are kept in their own array, apart from kids; nothing here checks that
     * an id appears in only one of the two.
     */
    private String[] deletedKids;

    private SyncSessions sessions;

    private AppVersions appVersions;

    private String territory;

    /**
     * pin and localPin are two separate fields; setting one leaves the other unchanged.
     */
    private String localPin;

    private String appsflyerUID;

    private DeviceInfo device;

    private SSOInfo sso;

    private String partner;

    private String onboarding_state;

    /**
     * An array rather than the List used by Kids, so a caller holding a Kids list has to convert
     * it before calling setKids.
     */
    private Kid[] kids;

    /**
     * Defaults to 0 when never set; no unit is enforced here.
     */
    private long clientTime;

    /**
     * Its accessors are named isbEnableGlobalPayment and setbEnableGlobalPayment, keeping the
     * lowercase b from the field name.
     */
    private boolean bEnableGlobalPayment;

    private String pin;

    private boolean isOnStartRequest;

    private String firstName;

    private String lastName;

    public String[] getDeletedKids() {
        return deletedKids;
    }

    public void setDeletedKids(String[] deletedKids) {
        this.deletedKids = deletedKids;
    }

    public SyncSessions getSessions() {
        return sessions;
    }

    public void setSessions(SyncSessions sessions) {
        this.sessions = sessions;
    }

    public AppVersions getAppVersions() {
        return appVersions;
    }

    public void setAppVersions(AppVersions appVersions) {
        this.appVersions = appVersions;
    }

    public String getTerritory() {
        return territory;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }

    public String getLocalPin() {
        return localPin;
    }

    public void setLocalPin(String localPin) {
        this.localPin = localPin;
    }

    public String getAppsflyerUID() {
        return appsflyerUID;
    }

    public void setAppsflyerUID(String appsflyerUID) {
        this.appsflyerUID = appsflyerUID;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public SSOInfo getSso() {
        return sso;
    }

    public void setSso(SSOInfo sso) {
        this.sso = sso;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getOnboarding_state() {
        return onboarding_state;
    }

    public void setOnboarding_state(String onboarding_state) {
        this.onboarding_state = onboarding_state;
    }

    public Kid[] getKids() {
        return kids;
    }

    public void setKids(Kid[] kids) {
        this.kids = kids;
    }

    public long getClientTime() {
        return clientTime;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public boolean isbEnableGlobalPayment() {
        return bEnableGlobalPayment;
    }

    public void setbEnableGlobalPayment(boolean bEnableGlobalPayment) {
        this.bEnableGlobalPayment = bEnableGlobalPayment;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public boolean isOnStartRequest() {
        return isOnStartRequest;
    }

    /**
     * The parameter name differs from the is-prefixed field, so the assignment needs no this
     * qualifier.
     */
    public void setOnStartRequest(boolean onStartRequest) {
        isOnStartRequest = onStartRequest;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
