/*
 * Models a catalog group. A group has localized names, an optional Info block, and items that each
 * point at either an app or a nested group. Name lookup tries a "language-country" key and then
 * falls back to English and a fixed default. shouldShowThisGroup passes the Info allow and deny
 * lists to shouldShowThisContent, which keeps the group when there is no restriction and hides it
 * when a denied group matches. Every check is an exact, case-sensitive string match.
 */
package com.samsung.kidsplay.rest.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.samsung.kidsplay.utils.Ln;

import java.util.List;
import java.util.Map;

public class Group {
    private String id;
    private Info info;
    private String type;

    /**
     * The map's keys are locale strings such as "en" or "es-MX", taken from the JSON "name"
     * object.
     */
    @SerializedName("name") private Map<String, String> localizedNames;

    private List<Item> items;

    private String countryCode;

    private ImageSource imageSource;

    public String getId() {
        return id;
    }

    public Info getInfo() {
        return info;
    }

    public String getType() {
        return type;
    }

    public List<Item> getItems() {
        return items;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public ImageSource getImageSource() {
        return imageSource;
    }

    /**
     * A missing map or a missing "en" key gives the literal "Default Group".
     */
    public String getGroupName() {
        if (localizedNames != null && localizedNames.containsKey("en")) {
            return localizedNames.get("en");
        }
        return "Default Group";
    }

    /**
     * For "es" and "MX" the key looked up is "es-MX". If it is absent, the result falls back to
     * the English name, even when a bare "es" entry exists. An empty country looks up "es" alone.
     */
    public String getGroupName(String language, String country) {
        if (TextUtils.isEmpty(language)) {
            return getGroupName();
        }

        if (!TextUtils.isEmpty(country)) {
            language = language + "-" + country;
        }

        if (localizedNames != null && localizedNames.containsKey(language)) {
            return localizedNames.get(language);
        }

        return getGroupName();
    }

    /**
     * kind is compared after lowercasing, so "Books" and "BOOKS" both match.
     */
    public boolean isTopLevelBooksCategory() {
        return info != null
                && !TextUtils.isEmpty(info.kind)
                && "books".equals(info.kind.toLowerCase());
    }

    public boolean isTopLevelGamesCategory() {
        return info != null
                && !TextUtils.isEmpty(info.kind)
                && "games".equals(info.kind.toLowerCase());
    }

    /**
     * Missing from the JSON means null. A null Info makes shouldShowThisGroup show the group.
     */
    public static class Info {
        String kind;
        List<String> allowUserGroups;
        List<String> denyUserGroups;
    }

    /**
     * An item can carry an appId, a groupId or both. isApp and isGroup each test only their own
     * field.
     */
    public static class Item {

        private String appId;
        private String groupId;

        public String getGroupId() {
            return groupId;
        }

        public String getAppId() {
            return appId;
        }

        public boolean isApp() {
            return !TextUtils.isEmpty(appId);
        }

        public boolean isGroup() {
            return !TextUtils.isEmpty(groupId);
        }
    }

    private static class ImageSource {
        String small;
        String medium;
        String large;
    }

    public boolean shouldShowThisGroup(List<String> userGroups) {
        if (info == null) {
            return true;
        }

        return shouldShowThisContent(id, userGroups, info.allowUserGroups, info.denyUserGroups);
    }

    /**
     * A non-empty allow list requires at least one user group to be in it, and any match in the
     * deny list hides the item, so deny wins over allow. With null or empty userGroups, an allow list
     * hides the item while a deny list alone leaves it shown. For example, allow [a], deny [a] and
     * user [a] give hidden.
     */
    public static boolean shouldShowThisContent(String id, List<String> userGroups, List<String> allowUserGroups, List<String> denyUserGroups) {

        boolean ok = true;
        boolean inAllowUserGroups = false;
        boolean inDenyUserGroups = false;

        boolean hasAllowUserGroups = allowUserGroups != null && !allowUserGroups.isEmpty(); // Unrestricted if empty
        if (hasAllowUserGroups && (userGroups != null && !userGroups.isEmpty())) {
            for (String userGroup : userGroups) {
                // The loop stops at the first user group found in the allow list. The debug log
                // records that match.
                inAllowUserGroups = inAllowUserGroups || find(userGroup, allowUserGroups);
                if (inAllowUserGroups) {
                    Ln.d("shouldShowThisContent " + id + " inAllowUserGroups " + TextUtils.join(", ", allowUserGroups));
                    break;
                }
            }
        }

        boolean hasDenyUserGroups  = denyUserGroups != null && !denyUserGroups.isEmpty();
        if (hasDenyUserGroups && (userGroups != null && !userGroups.isEmpty())) {
            for (String userGroup : userGroups) {
                inDenyUserGroups = inDenyUserGroups || find(userGroup, denyUserGroups);
                if (inDenyUserGroups) {
                    Ln.d("shouldShowThisContent " + id + " inDenyUserGroups " + TextUtils.join(", ", denyUserGroups));
                    break;
                }
            }
        }

        // The group is shown only when the allow list is empty or matched, and no deny match
        // exists. Warnings are logged only for hidden content.
        ok = ok && (!hasAllowUserGroups || (hasAllowUserGroups && inAllowUserGroups));
        ok = ok && (!(hasDenyUserGroups && inDenyUserGroups));

        if (!ok) {
            Ln.w("shouldShowThisContent " + id + " " + ok);
        }

        return ok;
    }

    /**
     * The lookup uses List.contains, so user groups must match exactly, with no trimming or case
     * folding.
     */
    private static boolean find(String userGroup, List<String> groups) {
        return groups != null && groups.contains(userGroup);
    }
}
