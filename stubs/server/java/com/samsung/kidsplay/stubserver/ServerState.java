/*
 * Stand-in for the app's server: the accounts, devices, kids, PINs, sessions, subscriptions,
 * pause states, coupons and support messages it keeps, and the calls that read and change them.
 * Also stands in for the card-token service (billing) and the country-by-IP service.
 */
package com.samsung.kidsplay.stubserver;

import static com.samsung.kidsplay.stubserver.StubServer.child;
import static com.samsung.kidsplay.stubserver.StubServer.obj;
import static com.samsung.kidsplay.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.samsung.kidsplay.stubserver.StubServer.Reply;
import com.samsung.kidsplay.stubserver.StubServer.Request;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * In-memory state of the app's server and the handlers of its endpoints. Every handler runs under
 * this object's lock.
 */
class ServerState {
    private static final long DAY_SECONDS = 24 * 60 * 60;
    private static final int TRIAL_DAYS = 14;
    private static final String NO_ACCOUNT = "no account";

    private final SecureRandom mRandom = new SecureRandom();
    /** Accounts by user id, in creation order. */
    private final Map<String, Account> mAccounts = new LinkedHashMap<>();
    private final Map<String, String> mGoogleTokens = new LinkedHashMap<>();
    private final Map<String, JsonObject> mCardTokens = new LinkedHashMap<>();
    private final Map<String, JsonObject> mCoupons = new LinkedHashMap<>();
    /** Plans by territory, in the shape of the sync answer's plans_next.stripe. */
    private final JsonObject mTerritories = new JsonObject();
    private final Map<String, String> mNotificationTokens = new LinkedHashMap<>();
    private final List<StubServer.SupportMessage> mSupportMessages = new ArrayList<>();
    private final List<String> mForgotPinRequests = new ArrayList<>();
    private final String mPublishableKey = "pk_test_" + UUID.randomUUID().toString().replace("-", "");
    private boolean mCardTokensAccepted;

    /** One account and everything the server keeps for it. */
    private static class Account {
        String id;
        String email;
        String password;
        String accountType;
        String firstName;
        String lastName;
        String pin;
        String onboardingState;
        String territory = "US";
        String secret;
        String drmKey;
        final Set<String> devices = new LinkedHashSet<>();
        final Map<String, JsonObject> kids = new LinkedHashMap<>();
        final Map<String, JsonObject> sessions = new LinkedHashMap<>();
        final Map<String, JsonObject> pauseStates = new LinkedHashMap<>();
        // subscription
        String status = "no plan";
        String planId = "none";
        boolean active;
        boolean cancelAtPeriodEnd;
        long trialStart;
        long trialEnd;
        long nextPaymentDate;
        long lastPaymentDate;
        int nextPaymentAmount;
        String last4;
        String expMonth;
        String expYear;
        JsonObject coupon;
    }

    ServerState() {
        addTerritory("US", obj("en", "United States", "es", "Estados Unidos", "de", "Vereinigte Staaten",
                "fr", "\u00c9tats-Unis"), 499, 4999, "usd");
        addTerritory("CA", obj("en", "Canada", "es", "Canad\u00e1", "de", "Kanada", "fr", "Canada"),
                599, 5999, "cad");
        addTerritory("MX", obj("en", "Mexico", "es", "M\u00e9xico", "de", "Mexiko", "fr", "Mexique"),
                8900, 89900, "mxn");
        addCoupon("SAVE20", "once", 20, 0, 0, 0, "20% off your first payment");
        addCoupon("HALFOFF3", "repeating", 50, 0, 0, 0, "50% off the monthly plan for 3 months");
        addCoupon("TAKE5", "once", 0, 500, 0, 0, "5.00 off your first payment");
        addCoupon("WELCOME", "once", 100, 0, 1, 1, "Your first payment is free");
    }

    private void addTerritory(String code, JsonObject countryName, int monthly, int annual, String currency) {
        JsonArray plans = new JsonArray();
        plans.add(obj("id", "monthly", "amount", monthly, "currency", currency));
        plans.add(obj("id", "annual", "amount", annual, "currency", currency));
        mTerritories.add(code, obj("countryName", countryName, "plans", plans));
    }

    private void addCoupon(String id, String duration, int percentOff, int amountOff, int maxRedemptions,
                           int timesRedeemed, String description) {
        mCoupons.put(id, obj("id", id, "object", "coupon", "duration", duration,
                "percent_off", percentOff, "percent_off_precise", (double) percentOff,
                "amount_off", amountOff, "max_redemptions", maxRedemptions,
                "times_redeemed", timesRedeemed, "valid", true,
                "metadata", Map.of("description", description)));
    }

    synchronized Reply handle(Request r) {
        if (r.under("api", "v4", "fingerprint") && r.seg(3) != null) {
            switch (r.seg(3)) {
                case "registerUser": return register(r.json());
                case "userLogin": return login(r.json());
                case "forgotPassword": return forgotPassword(r.json());
                case "verifySecret": return verifySecret(r.json());
                case "changePassword": return changePassword(r.json());
                case "changeEmail": return changeEmail(r.json());
                case "exists": return deviceExists(r.seg(4), r.seg(5));
                case "sync": return sync(r.json());
                case "setPauseState": return setPauseState(r.seg(4), r);
                case "getPauseState": return getPauseState(r.seg(4));
                case "forgotPIN": return forgotPin(r.seg(4));
                case "emailSupport": return emailSupport(r.seg(4), r.q("subject"), r.q("body"));
                case "setNotificationToken": return notificationToken(r.seg(4), r.q("notification_token"));
                case "getGoogleAccountUserId": return googleUserId(r.q("token"));
                case "coupons": return coupon(r.seg(4));
                case "getPublishableStripeKeyNext": return Reply.json(obj("publishableKey", mPublishableKey));
                case "getNextPayment": return nextPayment(r.seg(4), r.q("plan"), r.q("coupon"), r.q("address_country"));
                case "updateSubscriptionNext": return updateSubscription(r.json());
                default: return null;
            }
        }
        if (r.is("api", "v8", "samsung", "logintype")) {
            return accountType(str(r.json(), "email_id"));
        }
        if (r.is("api", "v8", "samsung", "userexists")) {
            return userExists(r.json());
        }
        if (r.is("api", "v8", "deviceconfig")) {
            return deviceConfig();
        }
        if (r.is("v1", "tokens")) {
            return cardToken(r);
        }
        if (r.is("v1", "ip", "country.json")) {
            // The same country and loopback address come back for every caller and every request,
            // where a country-by-IP service looks up the caller's address.
            return Reply.json(obj("country", "US", "name", "United States", "ip", "127.0.0.1"));
        }
        return null;
    }

    // ---- accounts

    private Account byEmail(String email) {
        if (email == null) {
            return null;
        }
        for (Account account : mAccounts.values()) {
            if (email.trim().equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    private Account create(String email, String password, String accountType) {
        Account account = new Account();
        account.id = UUID.randomUUID().toString();
        account.email = email;
        account.password = password;
        account.accountType = accountType;
        account.drmKey = UUID.randomUUID().toString().replace("-", "");
        mAccounts.put(account.id, account);
        return account;
    }

    private static JsonObject signedIn(Account account) {
        return obj("success", true, "email_id", account.email, "user_id", account.id);
    }

    private Reply register(JsonObject body) {
        String email = str(body, "email_id");
        String password = str(body, "password");
        if (email == null || email.isBlank() || password == null || password.isEmpty()) {
            return Reply.error(200, "Please enter an email address and a password.");
        }
        if (byEmail(email) != null) {
            return Reply.error(200, "An account with this email address already exists.");
        }
        return Reply.json(signedIn(create(email.trim(), password, "manual")));
    }

    private Reply login(JsonObject body) {
        Account account = byEmail(str(body, "email_id"));
        if (account == null) {
            return Reply.error(200, "There is no account for this email address.");
        }
        if (account.password == null || !account.password.equals(str(body, "password"))) {
            return Reply.error(200, "The email address or password is incorrect.");
        }
        return Reply.json(signedIn(account));
    }

    private Reply accountType(String email) {
        Account account = byEmail(email);
        return Reply.json(obj("success", true, "account_type", account == null ? NO_ACCOUNT : account.accountType,
                "email_id", account == null ? email : account.email, "user_id", account == null ? null : account.id));
    }

    private Reply userExists(JsonObject ssoInfo) {
        Account account = mAccounts.get(String.valueOf(str(ssoInfo, "user_id")));
        if (account == null) {
            account = byEmail(str(ssoInfo, "email_id"));
        }
        if (account == null) {
            return Reply.error(404, "There is no account for this email address.");
        }
        return Reply.json(obj("success", true, "user_id", account.id, "account_type", account.accountType));
    }

    private Reply googleUserId(String token) {
        if (token == null || token.isEmpty()) {
            return Reply.error(400, "A sign-in token is required.");
        }
        String userId = mGoogleTokens.get(token);
        if (userId == null) {
            userId = create(null, null, "google").id;
            mGoogleTokens.put(token, userId);
        }
        return Reply.json(new JsonPrimitive(userId));
    }

    private Reply deviceExists(String userId, String deviceId) {
        Account account = userId == null ? null : mAccounts.get(userId);
        if (account == null) {
            return Reply.error(404, "Unknown user.");
        }
        boolean isNew = deviceId != null && account.devices.add(deviceId);
        return Reply.json(obj("success", true, "pin", account.pin, "bNewDevice", isNew));
    }

    private Reply forgotPassword(JsonObject body) {
        Account account = byEmail(str(body, "email_id"));
        if (account == null) {
            return Reply.error(200, "There is no account for this email address.");
        }
        account.secret = String.format(Locale.US, "%06d", mRandom.nextInt(1_000_000));
        return Reply.json(obj("success", true, "secret", account.secret));
    }

    private Reply verifySecret(JsonObject body) {
        Account account = byEmail(str(body, "email_id"));
        if (account == null || account.secret == null || !account.secret.equals(str(body, "secret"))) {
            return Reply.error(200, "The secret code is incorrect.");
        }
        return Reply.json(obj("success", true, "user_id", account.id, "email_id", account.email));
    }

    private Reply changePassword(JsonObject body) {
        Account account = byEmail(str(body, "email_id"));
        String secret = str(body, "secret");
        String newPassword = str(body, "new_password");
        if (account == null) {
            return Reply.error(200, "There is no account for this email address.");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return Reply.error(200, "Please enter a new password.");
        }
        if (secret != null ? !secret.equals(account.secret)
                : account.password == null || !account.password.equals(str(body, "old_password"))) {
            return Reply.error(200, secret != null ? "The secret code is incorrect." : "The current password is incorrect.");
        }
        account.password = newPassword;
        account.secret = null;
        return Reply.json(obj("success", true));
    }

    private Reply changeEmail(JsonObject body) {
        Account account = byEmail(str(body, "old_email"));
        String newEmail = str(body, "new_email");
        if (account == null) {
            return Reply.error(200, "There is no account for this email address.");
        }
        if (account.password == null || !account.password.equals(str(body, "password"))) {
            return Reply.error(200, "The password is incorrect.");
        }
        if (newEmail == null || newEmail.isBlank() || byEmail(newEmail) != null) {
            return Reply.error(200, "This email address cannot be used.");
        }
        account.email = newEmail.trim();
        return Reply.json(obj("success", true));
    }

    // ---- sync

    private Reply sync(JsonObject body) {
        JsonObject sso = child(body, "sso");
        Account account = mAccounts.get(String.valueOf(str(sso, "user_id")));
        if (account == null) {
            return Reply.error(404, "Unknown user.");
        }
        String email = str(sso, "email_id");
        if (account.email == null && email != null && byEmail(email) == null) {
            account.email = email;
        }
        String deviceId = str(child(body, "device"), "device_id");
        if (deviceId != null) {
            account.devices.add(deviceId);
        }
        if (str(body, "firstName") != null) {
            account.firstName = str(body, "firstName");
            account.lastName = str(body, "lastName");
        }
        if (body.has("kids") && body.get("kids").isJsonArray()) {
            for (JsonElement kid : body.getAsJsonArray("kids")) {
                String id = str(kid.getAsJsonObject(), "id");
                if (id != null) {
                    account.kids.put(id, kid.getAsJsonObject().deepCopy());
                }
            }
        }
        if (body.has("deletedKids") && body.get("deletedKids").isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray("deletedKids")) {
                account.kids.remove(id.getAsString());
                account.pauseStates.remove(id.getAsString());
            }
        }
        if (str(body, "pin") != null) {
            account.pin = str(body, "pin");
        }
        if (str(body, "onboarding_state") != null) {
            account.onboardingState = str(body, "onboarding_state");
        }
        if (str(body, "territory") != null) {
            account.territory = str(body, "territory");
        }
        JsonObject sessions = child(body, "sessions");
        if (sessions != null && sessions.has("updates") && sessions.get("updates").isJsonArray()) {
            for (JsonElement session : sessions.getAsJsonArray("updates")) {
                String id = str(session.getAsJsonObject(), "_id");
                if (id != null) {
                    account.sessions.put(id, session.getAsJsonObject().deepCopy());
                }
            }
        }
        String partner = str(body, "partner");
        return Reply.json(obj("success", true, "kids", kidsJson(account), "hideSkip", false,
                "sessions", sessionsJson(account), "plans_next", obj("stripe", mTerritories),
                "subscription", subscriptionJson(account), "pin", account.pin,
                "partner", partner != null ? partner : "samsung", "drmKey", account.drmKey,
                "email_id", account.email, "onboarding_state", account.onboardingState,
                "territory", account.territory));
    }

    private static JsonArray kidsJson(Account account) {
        JsonArray kids = new JsonArray();
        account.kids.values().forEach(kid -> kids.add(kid.deepCopy()));
        return kids;
    }

    /**
     * Every stored play session, and per device the latest session start.
     */
    private static JsonObject sessionsJson(Account account) {
        JsonObject latest = new JsonObject();
        JsonArray updates = new JsonArray();
        for (JsonObject session : account.sessions.values()) {
            updates.add(session.deepCopy());
            String device = str(session, "device_id");
            if (device != null && session.has("s")) {
                long start = session.get("s").getAsLong();
                if (!latest.has(device) || latest.get(device).getAsLong() < start) {
                    latest.addProperty(device, start);
                }
            }
        }
        return obj("latest", latest, "updates", updates);
    }

    private static JsonObject subscriptionJson(Account account) {
        return obj("status", account.status, "isActive", account.active, "plan_id", account.planId,
                "actual_plan_id", account.planId, "userGroups", new JsonArray(),
                "cancel_at_period_end", account.cancelAtPeriodEnd, "trial_start", account.trialStart,
                "trial_end", account.trialEnd, "next_payment_date", account.nextPaymentDate,
                "last_payment_date", account.lastPaymentDate, "next_payment_amount", account.nextPaymentAmount,
                "server_time", now(), "last4", account.last4, "exp_month", account.expMonth,
                "exp_year", account.expYear, "bHasFreeDevice", false, "bQualifyingDevice", false,
                "coupon", account.coupon);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- pause, PIN, support, notifications

    private Reply setPauseState(String userId, Request r) {
        Account account = userId == null ? null : mAccounts.get(userId);
        if (account == null) {
            return Reply.error(404, "Unknown user.");
        }
        int delaySeconds = Integer.parseInt(r.q("delaySeconds"));
        String kidIds = r.q("kid_id");
        JsonArray results = new JsonArray();
        for (String kidId : kidIds == null ? new String[0] : kidIds.split(",")) {
            account.pauseStates.put(kidId.trim(), obj("bPaused", delaySeconds >= 0, "delaySeconds", delaySeconds,
                    "kid_id", kidId.trim(), "pause_id", UUID.randomUUID().toString(),
                    "start", now() + Math.max(delaySeconds, 0), "kid_device_count_total", account.devices.size(),
                    "kid_device_count_acknowledged", 0));
            results.add(obj("mIsSuccess", true));
        }
        return Reply.json(results);
    }

    private Reply getPauseState(String userId) {
        Account account = userId == null ? null : mAccounts.get(userId);
        if (account == null) {
            return Reply.error(404, "Unknown user.");
        }
        JsonArray states = new JsonArray();
        for (JsonObject state : account.pauseStates.values()) {
            JsonObject copy = state.deepCopy();
            copy.addProperty("now", now());
            states.add(copy);
        }
        return Reply.json(obj("success", true, "pauseStates", states, "notified", false));
    }

    /**
     * The app names its device here rather than the user; either is accepted and recorded.
     */
    private Reply forgotPin(String id) {
        mForgotPinRequests.add(id);
        return Reply.json(new JsonPrimitive(true));
    }

    private Reply emailSupport(String userId, String subject, String body) {
        mSupportMessages.add(new StubServer.SupportMessage(userId, subject, body));
        return Reply.json(new JsonPrimitive(true));
    }

    private Reply notificationToken(String deviceId, String token) {
        mNotificationTokens.put(deviceId, token);
        return Reply.json(new JsonPrimitive(true));
    }

    private Reply deviceConfig() {
        Map<String, String> trial = new LinkedHashMap<>();
        trial.put("en", TRIAL_DAYS + " days");
        trial.put("es", TRIAL_DAYS + " d\u00edas");
        trial.put("de", TRIAL_DAYS + " Tage");
        trial.put("fr", TRIAL_DAYS + " jours");
        trial.put("it", TRIAL_DAYS + " giorni");
        trial.put("pt", TRIAL_DAYS + " dias");
        trial.put("zh", TRIAL_DAYS + "\u5929");
        trial.put("ko", TRIAL_DAYS + "\uc77c");
        return Reply.json(obj("success", true, "version", 1, "payment_mandatory", false, "trial_duration", trial));
    }

    // ---- billing

    private Reply coupon(String couponId) {
        JsonObject coupon = couponId == null ? null : mCoupons.get(couponId.trim().toUpperCase(Locale.US));
        if (coupon == null) {
            return Reply.json(obj("error", obj("type", "invalid_request_error", "code", "resource_missing",
                    "message", "No such coupon: '" + couponId + "'")));
        }
        return Reply.json(coupon.deepCopy());
    }

    private JsonArray plans(String territory) {
        JsonObject plans = child(mTerritories, territory);
        return (plans != null ? plans : child(mTerritories, "US")).getAsJsonArray("plans");
    }

    /**
     * @return the plan's price in minor units in this territory (US when unknown), or -1
     */
    private int planAmount(String territory, String plan) {
        for (JsonElement p : plans(territory)) {
            if (p.getAsJsonObject().get("id").getAsString().equals(plan)) {
                return p.getAsJsonObject().get("amount").getAsInt();
            }
        }
        return -1;
    }

    private String currency(String territory) {
        return str(plans(territory).get(0).getAsJsonObject(), "currency");
    }

    private static int discounted(int amount, JsonObject coupon) {
        if (coupon == null) {
            return amount;
        }
        int percentOff = coupon.get("percent_off").getAsInt();
        int amountOff = coupon.get("amount_off").getAsInt();
        return Math.max(0, amount * (100 - percentOff) / 100 - amountOff);
    }

    private JsonObject findCoupon(String couponId) {
        return couponId == null || couponId.isEmpty() ? null : mCoupons.get(couponId.trim().toUpperCase(Locale.US));
    }

    private Reply nextPayment(String userId, String plan, String couponId, String territory) {
        Account account = userId == null ? null : mAccounts.get(userId);
        if (account == null) {
            return Reply.error(404, "Unknown user.");
        }
        String where = territory != null ? territory : account.territory;
        int amount = planAmount(where, plan);
        JsonObject coupon = findCoupon(couponId);
        if (amount < 0 || (couponId != null && !couponId.isEmpty() && coupon == null)) {
            return Reply.json(obj("success", false, "message",
                    amount < 0 ? "Unknown plan: " + plan : "No such coupon: '" + couponId + "'"));
        }
        int total = discounted(amount, coupon);
        String message = String.format(Locale.US, "Your %s plan costs %d.%02d %s per %s.", plan, total / 100,
                total % 100, currency(where).toUpperCase(Locale.US), "annual".equals(plan) ? "year" : "month");
        return Reply.json(obj("success", true, "total", total, "message", message));
    }

    private Reply updateSubscription(JsonObject body) {
        Account account = mAccounts.get(String.valueOf(str(body, "user_id")));
        if (account == null) {
            return Reply.error(404, "Unknown user.");
        }
        String plan = str(body, "plan");
        if ("cancel".equals(plan)) {
            if (!account.active) {
                return Reply.json(obj("success", false, "message", "There is no subscription to cancel."));
            }
            account.cancelAtPeriodEnd = true;
            return Reply.json(obj("success", true, "message", "Your subscription has been cancelled."));
        }
        String territory = str(body, "country_code") != null ? str(body, "country_code") : account.territory;
        String tokenId = str(body, "token_id");
        JsonObject card = tokenId == null ? null : mCardTokens.get(tokenId);
        String couponId = str(body, "coupon");
        JsonObject coupon = findCoupon(couponId);
        if ("_auto".equals(plan)) {
            // The server picks the plan: the coupon's (a repeating one is monthly, as the app reads
            // it), else the account's current one.
            plan = coupon == null ? account.planId : "repeating".equals(str(coupon, "duration")) ? "monthly" : "annual";
        }
        int amount = planAmount(territory, plan);
        if (amount < 0) {
            return Reply.json(obj("success", false, "message", "Unknown plan: " + plan));
        }
        if (tokenId != null ? card == null : account.last4 == null) {
            return Reply.json(obj("success", false, "message", "Your card was declined."));
        }
        if (couponId != null && !couponId.isEmpty() && coupon == null) {
            return Reply.json(obj("success", false, "message", "No such coupon: '" + couponId + "'"));
        }
        if (card != null) {
            account.last4 = str(card, "last4");
            account.expMonth = str(card, "exp_month");
            account.expYear = str(card, "exp_year");
        }
        if (coupon != null) {
            coupon.addProperty("times_redeemed", coupon.get("times_redeemed").getAsInt() + 1);
            account.coupon = coupon.deepCopy();
        }
        long now = now();
        if (account.trialEnd == 0) {
            account.trialStart = now;
            account.trialEnd = now + TRIAL_DAYS * DAY_SECONDS;
        }
        account.status = "active";
        account.active = true;
        account.cancelAtPeriodEnd = false;
        account.planId = plan;
        account.territory = territory;
        account.lastPaymentDate = now;
        account.nextPaymentDate = Math.max(account.trialEnd, now + ("annual".equals(plan) ? 365 : 30) * DAY_SECONDS);
        account.nextPaymentAmount = discounted(amount, account.coupon);
        return Reply.json(obj("success", true, "message", "Your subscription has been updated."));
    }

    /**
     * Stand-in for the card-token service: a 402 card error unless tokens are accepted.
     */
    private Reply cardToken(Request r) {
        if (!("Bearer " + mPublishableKey).equals(r.header("Authorization"))) {
            return Reply.json(401, obj("error", obj("type", "invalid_request_error",
                    "message", "Invalid API Key provided.")));
        }
        // Every card is declined until a test calls setCardTokensAccepted(true); past that point
        // any number is taken, with no check of its digits, expiry or CVC.
        if (!mCardTokensAccepted) {
            return Reply.json(402, obj("error", obj("type", "card_error", "code", "card_declined",
                    "decline_code", "generic_decline", "message", "Your card was declined.")));
        }
        String number = r.q("card[number]") == null ? "" : r.q("card[number]").replaceAll("\\D", "");
        // The brand comes from the first digit alone, so every number starting with 3 counts as
        // American Express.
        String brand = number.startsWith("4") ? "Visa" : number.startsWith("5") ? "MasterCard"
                : number.startsWith("3") ? "American Express" : "Unknown";
        JsonObject card = obj("id", "card_" + UUID.randomUUID().toString().replace("-", ""), "object", "card",
                "brand", brand, "last4", number.length() >= 4 ? number.substring(number.length() - 4) : number,
                "exp_month", r.q("card[exp_month]"), "exp_year", fullYear(r.q("card[exp_year]")),
                "address_line1", r.q("card[address_line1]"), "address_state", r.q("card[address_state]"),
                "address_zip", r.q("card[address_zip]"), "address_country", r.q("card[address_country]"));
        String tokenId = "tok_" + UUID.randomUUID().toString().replace("-", "");
        mCardTokens.put(tokenId, card);
        return Reply.json(obj("id", tokenId, "object", "token", "type", "card", "used", false, "card", card));
    }

    /**
     * The card-token service answers a two-digit expiry year as the full year ("28" gives "2028").
     */
    private static String fullYear(String year) {
        return year != null && year.matches("\\d{2}") ? "20" + year : year;
    }

    // ---- views for tests

    synchronized void setCardTokensAccepted(boolean accepted) {
        mCardTokensAccepted = accepted;
    }

    synchronized void addDeviceAccount(String email, String accountAppUserId) {
        Account account = mAccounts.remove(create(email, null, "sso").id);
        account.id = accountAppUserId;
        mAccounts.put(accountAppUserId, account);
    }

    synchronized StubServer.User user(String email) {
        Account account = byEmail(email);
        if (account == null) {
            return null;
        }
        List<StubServer.Kid> kids = new ArrayList<>();
        for (JsonObject kid : account.kids.values()) {
            kids.add(new StubServer.Kid(str(kid, "id"), str(kid, "name"),
                    kid.has("age") ? kid.get("age").getAsInt() : 0,
                    kid.has("thumbnailId") ? kid.get("thumbnailId").getAsInt() : 0));
        }
        return new StubServer.User(account.email, account.id, account.password, account.accountType, account.pin,
                account.onboardingState, account.territory, Collections.unmodifiableList(kids), account.status,
                account.planId, Collections.unmodifiableSet(new LinkedHashSet<>(account.devices)));
    }

    synchronized String passwordResetSecret(String email) {
        Account account = byEmail(email);
        return account == null ? null : account.secret;
    }

    synchronized Map<String, Boolean> pauseState(String userId) {
        Map<String, Boolean> result = new LinkedHashMap<>();
        Account account = mAccounts.get(userId);
        if (account != null) {
            account.pauseStates.forEach((kid, state) -> result.put(kid, state.get("bPaused").getAsBoolean()));
        }
        return Collections.unmodifiableMap(result);
    }

    synchronized List<StubServer.SupportMessage> supportMessages() {
        return StubServer.readOnly(mSupportMessages);
    }

    synchronized List<String> forgotPinRequests() {
        return StubServer.readOnly(mForgotPinRequests);
    }
}
