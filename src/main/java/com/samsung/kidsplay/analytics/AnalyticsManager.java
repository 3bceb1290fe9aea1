/*
 * Single analytics state holder. It keeps two JSON objects, the super properties and the people
 * properties, plus a unique user id, and copies all three into shared preferences after every
 * change. initialize loads them back and injects the session manager. Every add and increment goes
 * through the synchronized add methods, which merge or put and then save. logEvent builds a new
 * object from the super properties and the event's own properties.
 */
package com.samsung.kidsplay.analytics;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.utils.Ln;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import javax.inject.Inject;

/**
 * Keeps the analytics super properties (sent with every event), the people properties and their
 * counters, and writes each event with the super properties to the log. No analytics service is
 * named by the app, so the log is where events go.
 */
public enum AnalyticsManager {
    /**
     * The enum constant is the only instance. initialize must run before registerSuperProperties
     * or setUniqueId, because both use the injected session manager.
     */
    INSTANCE;

    private static final String TAG = AnalyticsManager.class.getSimpleName();

    @Inject
    SKSessionManager mSessionManager;

    private static final String PREF_SUPER_PROPERTIES = "analytics_super_properties";
    private static final String PREF_PEOPLE_PROPERTIES = "analytics_people_properties";
    private static final String PREF_UNIQUE_ID = "analytics_unique_id";

    /**
     * Starts empty, so logEvent works even before initialize.
     */
    private JSONObject mSuperProperties = new JSONObject();
    private JSONObject mPeopleProperties = new JSONObject();
    private String mUniqueId;

    /**
     * The properties and the user id are kept across starts: a signed-in start does not register
     * them again.
     */
    public synchronized void initialize() {
        SKApplication.getInstance().getAppComponent().inject(this);
        SharedPreferenceHelper prefs = SharedPreferenceHelper.INSTANCE;
        try {
            // A missing preference gives "{}", which parses to an empty object. If the super
            // properties fail to parse, neither object is replaced. If only the people properties
            // fail, the super properties are still loaded.
            mSuperProperties = new JSONObject(prefs.getString(PREF_SUPER_PROPERTIES, "{}"));
            mPeopleProperties = new JSONObject(prefs.getString(PREF_PEOPLE_PROPERTIES, "{}"));
        } catch (JSONException e) {
            Ln.e(TAG, "initialize " + e.getMessage());
        }
        // Null until setUniqueId has saved an id; events are then logged with user null.
        mUniqueId = prefs.getString(PREF_UNIQUE_ID, null);
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    /**
     * The event's own properties win over super properties of the same name.
     */
    public synchronized void logEvent(String eventName, JSONObject properties) {
        // A fresh object on every call, so merging never changes mSuperProperties. For example,
        // super {"territory":"US"} with properties {"territory":"GB","x":1} gives
        // {"territory":"GB","x":1}.
        JSONObject event = new JSONObject();
        try {
            merge(event, mSuperProperties);
            if (properties != null) {
                merge(event, properties);
            }
        } catch (JSONException e) {
            Ln.e(TAG, "logEvent " + eventName + " " + e.getMessage());
        }
        Ln.i(TAG, "event \"" + eventName + "\" user " + mUniqueId + " " + event);
    }

    public void addSuperProperties(JSONObject properties) {
        add(mSuperProperties, properties);
    }

    public void addSuperProperty(String name, Object value) {
        add(mSuperProperties, name, value);
    }

    /**
     * Registers who is signed in (user id and territory) as super properties.
     */
    public void registerSuperProperties() {
        // Each call saves on its own. org.json removes a key when put with null, so a missing user
        // id drops the property.
        addSuperProperty("user id", mSessionManager.getUserId());
        addSuperProperty("territory", mSessionManager.getTerritory());
    }

    /**
     * Events are attributed to the signed-in user's id.
     */
    public synchronized void setUniqueId() {
        mUniqueId = mSessionManager.getUserId();
        save();
    }

    public void addPeopleProperties(JSONObject properties) {
        add(mPeopleProperties, properties);
    }

    public void addPeopleProperty(String name, Object value) {
        add(mPeopleProperties, name, value);
    }

    public void incrementByOne(String name) {
        incrementByN(name, 1);
    }

    public synchronized void incrementByN(String name, double n) {
        // optDouble gives 0 for a missing or non-numeric value, so "launches" at 2 becomes 3 and a
        // new name starts at n. Both this method and add are synchronized on the same instance, so
        // the read and the write happen together.
        add(mPeopleProperties, name, mPeopleProperties.optDouble(name, 0) + n);
    }

    /**
     * Adds each numeric value of the object to the people counter of the same name.
     */
    public void incrementPeoplePropertiesJSON(JSONObject increments) {
        Iterator<String> keys = increments.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            // A non-numeric value adds 0 but still creates the key. Each key is saved separately.
            incrementByN(name, increments.optDouble(name, 0));
        }
    }

    public synchronized void flush() {
        // Only writes the people properties to the log; nothing is cleared.
        Ln.i(TAG, "people properties of " + mUniqueId + " " + mPeopleProperties);
    }

    private synchronized void add(JSONObject into, JSONObject from) {
        try {
            // Saves even after a failed merge, keeping the keys copied before the failure.
            merge(into, from);
        } catch (JSONException e) {
            Ln.e(TAG, "add properties " + e.getMessage());
        }
        save();
    }

    private synchronized void add(JSONObject into, String name, Object value) {
        try {
            into.put(name, value);
        } catch (JSONException e) {
            Ln.e(TAG, "add property " + name + " " + e.getMessage());
        }
        save();
    }

    /**
     * Called only from synchronized methods. It always writes all three preferences, whichever one
     * changed.
     */
    private void save() {
        SharedPreferenceHelper prefs = SharedPreferenceHelper.INSTANCE;
        prefs.putString(PREF_SUPER_PROPERTIES, mSuperProperties.toString());
        prefs.putString(PREF_PEOPLE_PROPERTIES, mPeopleProperties.toString());
        prefs.putString(PREF_UNIQUE_ID, mUniqueId);
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            // A key already present is overwritten, which is how later values win.
            into.put(name, from.get(name));
        }
    }
}
