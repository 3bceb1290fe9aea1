/*
 * Carries account sign-in details as eleven string fields with plain getters and setters and no
 * checks, so any field may be null. SyncRequest holds one of these in its sso field.
 */
package com.samsung.kidsplay.rest.models.sync;

public class SSOInfo {
    private String birthday;

    private String mcc;

    /**
     * server_url, auth_server_url and api_server_url are three independent strings; setting one
     * never fills in the others.
     */
    private String server_url;

    private String auth_server_url;

    /**
     * user_id, client_id and email_id are stored separately, and no link between them is enforced
     * here.
     */
    private String user_id;

    private String client_id;

    private String email_id;

    private String cc;

    /**
     * Held as a plain string and printed in full by toString.
     */
    private String access_token;

    private String api_server_url;

    /**
     * Set and read only through the accessors at the end of the class, and absent from toString
     * output.
     */
    private String account_type;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getServer_url() {
        return server_url;
    }

    public void setServer_url(String server_url) {
        this.server_url = server_url;
    }

    public String getAuth_server_url() {
        return auth_server_url;
    }

    public void setAuth_server_url(String auth_server_url) {
        this.auth_server_url = auth_server_url;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getApi_server_url() {
        return api_server_url;
    }

    public void setApi_server_url(String api_server_url) {
        this.api_server_url = api_server_url;
    }

    @Override
    public String toString() {
        // Prints ten of the fields in declaration order, including access_token, email_id and
        // birthday as they are stored; account_type is the only field it leaves out.
        return "ClassPojo [birthday = " + birthday + ", mcc = " + mcc + ", server_url = " + server_url + ", auth_server_url = " + auth_server_url + ", user_id = " + user_id + ", client_id = " + client_id + ", email_id = " + email_id + ", cc = " + cc + ", access_token = " + access_token + ", api_server_url = " + api_server_url + "]";
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getAccount_type() {
        return account_type;
    }
}
