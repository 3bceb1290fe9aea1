/*
 * Holds one parsed catalog snapshot: the app list with two maps from appId and package to list
 * positions, plus groups, categories, merchandised apps, a tag map and user groups.
 * Package-private setters replace each collection by clearing and copying, while public getters
 * hand out unmodifiable views and return null with a log entry on a miss. getFilteredApps narrows
 * the merchandised apps by age overlap, media type, skills and device blacklist, then ranks any
 * query by tag match before name match, up to the filter's maximum count. The query stage and
 * filterCatalogByTag read the tag map and app lookups from CatalogMgr.INSTANCE, not from this
 * instance's own fields.
 */
package com.samsung.kidsplay.catalog;

import android.text.TextUtils;

import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.rest.models.Group;
import com.samsung.kidsplay.utils.DeviceUtils;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// container for catalog data
public class CatalogData {
    private List<CatalogItem> mCatalog = new ArrayList<CatalogItem>();  // all apps mapped by their index position
    private Map<String, Integer> mLookupByAppId = new HashMap<String, Integer>();  // maps appId to app index in list
    private Map<String, Integer> mLookupByAppPackage = new HashMap<String, Integer>();  // maps appPackage to app index
    private List<Group> mGroups = new ArrayList<Group>();
    private List<Category> mCategories = new ArrayList<Category>();
    private List<CatalogItem> mMerchandisedApps = new ArrayList<CatalogItem>();
    /**
     * Tag to the appIds carrying it; filterCatalogByTag and the query stage of getFilteredApps
     * read CatalogMgr's copy, not this field.
     */
    private Map<String, List<String>> mTagMap = new HashMap<String, List<String>>();
    /**
     * Snapshot of AccountMgr's groups taken by setUserGroups; later account changes are not seen
     * until it is called again.
     */
    private List<String> mUserGroups = new ArrayList<String>();

    public boolean isValid() {
        // setCategories ignores null or empty input, so once this is true no setCategories call
        // can make it false.
        return (mCategories.size() > 0);
    }

    void setCatalog(List<CatalogItem> catalog) {
        // Both lookup maps store positions in this list, so setCatalog and the two lookup setters
        // must be fed matching data, or id and package lookups resolve to the wrong item.
        mCatalog.clear();
        mCatalog.addAll(catalog);
    }

    void setLookupByAppId(Map<String, Integer> lookupAppId) {
        mLookupByAppId.clear();
        mLookupByAppId.putAll(lookupAppId);
    }

    void setLookupByAppPackage(Map<String, Integer> lookupAppPackage) {
        mLookupByAppPackage.clear();
        mLookupByAppPackage.putAll(lookupAppPackage);
    }

    void setTagMap(Map<String, List<String>> tagMap) {
        mTagMap.clear();
        mTagMap.putAll(tagMap);
    }

    void setMerchandised(List<CatalogItem> merchandised) {
        mMerchandisedApps.clear();
        mMerchandisedApps.addAll(merchandised);
    }

    List<CatalogItem> getMerchandisedInternal() {
        // Returns the live list, unlike getMerchandisedApps, so a caller's changes alter this
        // snapshot.
        return mMerchandisedApps;
    }

    void addToMerchandised(CatalogItem app) {
        if (app == null) {
            Ln.e("addToMerchandised invalid app");
            return;
        }
        // Duplicates are not checked here; getFilteredApps skips repeated appIds.
        mMerchandisedApps.add(app);
    }

    void setGroups(List<Group> groups) {
        mGroups.clear();
        mGroups.addAll(groups);
    }

    void setCategories(List<Category> categories) {
        // Null or empty input keeps the previous categories.
        if (categories != null && !categories.isEmpty()) {
            mCategories.clear();
            mCategories.addAll(categories);
        } else Ln.w("setCategories invalid categories. Ignoring");
    }

    //////////////////////////////////////////////////////////////////

    // returns the CatalogItem at the given index
    public CatalogItem getAppByIndex(int index) {
        CatalogItem app = null;
        // An index at or beyond the size yields null with an error logged.
        if (index < mCatalog.size()) {
            app = mCatalog.get(index);
        } else {
            Ln.e("getAppByIndex(): ERROR: app for index " + index + " NOT FOUND");
        }
        return app;
    }

    // returns the CatalogItem with the given appId
    public CatalogItem getAppById(String appId) {
        CatalogItem app = null;
        Integer index = mLookupByAppId.get(appId);
        // An unknown id, or an index the lookup map holds past the list end, both yield null.
        if (index != null) {
            app = getAppByIndex(index);
        } else {
            Ln.e("getAppById(): ERROR: appId " + appId + " NOT FOUND");
        }
        return app;
    }

    // returns the CatalogItem with the given appPackage
    public CatalogItem getAppByPackage(String appPackage) {
        CatalogItem app = null;
        Integer index = mLookupByAppPackage.get(appPackage);
        if (index != null) {
            app = getAppByIndex(index);
        } else {
            Ln.e("getAppByPackage(): ERROR: appPackage " + appPackage + " NOT FOUND");
        }
        return app;
    }

    Group getGroupById(String groupId) {
        Ln.d("getGroupById: " + groupId);
        // A null or empty id returns null without scanning; otherwise the first group in list
        // order with an equal id wins.
        if (TextUtils.isEmpty(groupId)) {
            Ln.e("getGroupById invalid id");
            return null;
        }
        for (Group group : mGroups) {
            if (group.getId().equals(groupId)) {
                return group;
            }
        }
        Ln.w("getGroupById: NOT FOUND for id " + groupId);
        return null;
    }

    // returns the first Group of type territory that matches the given countryCode
    Group getTerritoryGroup(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            Ln.e("getTerritoryGroup: invalid countryCode " + countryCode + " or groups list");
            return null;
        }
        for (Group group : mGroups) {
            // Only groups whose type is exactly "territory" qualify. The country code is compared
            // ignoring case, so "us" matches "US", and the first match in list order wins.
            if (group.getType().equals("territory")) {
                if (group.getCountryCode().compareToIgnoreCase(countryCode) == 0) {
                    Ln.d("getTerritoryGroup: found territory group " + group.getId() + " for countryCode " + countryCode);
                    return group;
                }
            }
        }
        Ln.w("getTerritoryGroup: NOT FOUND for countryCode " + countryCode);
        return null;
    }

    void setUserGroups() {
        mUserGroups.clear();
        mUserGroups.addAll(AccountMgr.INSTANCE.getUserGroups());
        Ln.d("setUserGroups " + TextUtils.join(", ", mUserGroups));
    }

    List<String> getUserGroups() {
        return mUserGroups;
    }

    //////////////////////////////////////////////////////////////////

    public List<Category> getCategories() {
        return Collections.unmodifiableList(mCategories);
    }

    // top level parent category looked up by name (case-insensitive)
    public Category getTopCategoryByName(String categoryName) {
        if (!TextUtils.isEmpty(categoryName) && mCategories != null) {
            for (Category category : mCategories) {
                // Only top-level categories are searched, by name ignoring case; pages are reached
                // through getCategoryPage.
                if (categoryName.equalsIgnoreCase(category.getName())) return category;
            }
            Ln.e("getTopCategoryByName name " + categoryName + " NOT FOUND");
            return null;
        }
        Ln.e("getTopCategoryByName invalid name or categories not populated yet");
        return null;
    }

    // top level parent category
    public Category getTopCategory(String categoryId) {
        if (mCategories == null || TextUtils.isEmpty(categoryId)) {
            Ln.e("getCategory invalid categoryId or categories not populated yet");
            return null;
        }
        for (Category category : mCategories) {
            // Unlike the name lookup, the id comparison is exact and case-sensitive.
            if (categoryId.equals(category.getCategoryId())) return category;
        }
        Ln.e("getTopCategory for categoryId " + categoryId + " NOT FOUND");
        return null;
    }

    public Category getCategoryPage(String categoryId, String categoryPageId) {
        if (!isValid()) {
            Ln.e("getCategoryPage categories not populated yet");
            return null;
        }
        if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(categoryPageId)) {
            Ln.e("getCategoryPage categoryId " + categoryId + " or pageId " + categoryPageId + " invalid");
            return null;
        }
        Category parentCategory = getTopCategory(categoryId);
        if (parentCategory != null) {
            // The page lookup is delegated to the parent Category found by exact id.
            return parentCategory.getPage(categoryPageId);
        } else {
            Ln.e("getCategoryPage category with categoryId " + categoryId + " not found");
        }
        return null;
    }

    //////////////////////////////////////////////////////////////////

    // get an unmodifiable map of tags to the appIds identified with them, for search
    public Map<String, List<String>> getTagMap() {
        // The view is live, so a later setTagMap shows through it.
        return Collections.unmodifiableMap(mTagMap);
    }

    public List<CatalogItem> getMerchandisedApps() {
        return Collections.unmodifiableList(mMerchandisedApps);
    }

    // filter merchandised catalog based on given filter data
    public List<CatalogItem> getFilteredApps(FilterData filterData) {
        List<CatalogItem> results = new ArrayList<CatalogItem>();
        if (filterData == null) return results;

        // This map records appIds already accepted. A duplicate appId in the
        // merchandised list is kept only once, the first time it appears.
        Map<String, Boolean> acceptedAppIds = new HashMap<String, Boolean>();

        int filterMinAge = filterData.getMinAge();
        int filterMaxAge = filterData.getMaxAge();

        final String deviceModel = DeviceUtils.getDeviceModel();

        for (CatalogItem item : mMerchandisedApps) {
            String appType = item.getAppType();
            String appId = item.getAppId();

            // Only appIds that passed every filter are recorded, so a rejected copy does not block
            // a later copy of the same id.
            if (acceptedAppIds.containsKey(appId)) continue;

            // filter by age
            int maxMin = Math.max(filterMinAge, item.getMinAge());
            int minMax = Math.min(filterMaxAge, item.getMaxAge());
            // The ranges overlap when the larger minimum is at most the smaller maximum, with
            // inclusive bounds. Filter 3-5 against app 6-8 gives 6 > 5, so the app is skipped; app
            // 5-8 gives 5 <= 5, so it is kept.
            if (maxMin > minMax) {
                continue;
            }

            // filter by media type
            if (!filterData.hasMediaType(appType)) {
                continue;
            }

            // filter by skills
            if (!filterData.hasMatchingSkills(item.getSkills())) {
                continue;
            }

            // filter out blacklisted devices
            if (item.isDeviceBlacklisted(deviceModel)) {
                continue;
            }

            acceptedAppIds.put(appId, true);
            results.add(item);

            // if there is a query let it do the filtering, otherwise we are done
            if (results.size() == filterData.getMaxResultCount() && !filterData.hasQuery()) {
                Ln.d("getFilteredApps reached " + results.size() + " max count and has no query ");
                break;
            }
        }

        acceptedAppIds.clear();

        // Without a query, items come back in merchandised-list order.
        if (results.isEmpty() || !filterData.hasQuery()) {
            Ln.d("getFilteredApps return " + results.size() + " items, filter has query " + filterData.hasQuery());
            return results;
        }

        List<CatalogItem> finalResults = new ArrayList<CatalogItem>();
        String filterQuery = filterData.getQuery();

        // for search - apps tagged with the query come first
        Map<String, List<String>> tagMap = CatalogMgr.INSTANCE.getTagMap();
        // The query must equal a tag key exactly, but tagged appIds compare with items ignoring
        // case. Tag matches come first, in filtered order.
        if (tagMap.containsKey(filterQuery)) {
            List<String> taggedApps = tagMap.get(filterQuery);
            for (CatalogItem item : results) {
                String appId = item.getAppId();
                if (idMatch(taggedApps, appId)) {
                    finalResults.add(item);
                    if (finalResults.size() == filterData.getMaxResultCount()) {
                        break;
                    }
                }
            }
        }
        // if still needed for display - continue search targeting app name
        if (finalResults.size() < filterData.getMaxResultCount()) {
            // Items matching neither a tag nor the name are dropped. For query "cat", where tag
            // "cat" lists A and the filtered items are B "Cat Puzzle" then A "Zoo", the result is
            // [A, B].
            String filterNameLower = filterData.getQuery().toLowerCase();
            for (CatalogItem item : results) {
                String appNameLower = item.getAppName().toLowerCase();
                String appId = item.getAppId();
                if (isPartialMatch(appNameLower, filterNameLower)) {
                    // Skips items already added by the tag stage, comparing appIds ignoring case.
                    if (alreadyFound(finalResults, appId)) continue;
                    finalResults.add(item);
                    if (finalResults.size() == filterData.getMaxResultCount()) {
                        break;
                    }
                }
            }
        }
        Ln.d("getFilteredApps result: " + finalResults.size() + " items");
        return finalResults;
    }

    // filters the catalog to create list of all items identified with the given tag
    List<CatalogItem> filterCatalogByTag(String filterTag) {
        List<CatalogItem> results = new ArrayList<CatalogItem>();

        Map<String, List<String>> tagMap = CatalogMgr.INSTANCE.getTagMap();
        if (tagMap.containsKey(filterTag)) {
            List<String> taggedApps = tagMap.get(filterTag);
            // Results follow the tag list's order; ids that CatalogMgr cannot resolve are skipped,
            // and ids repeated in the list are added again.
            for (String appId : taggedApps) {
                CatalogItem app = CatalogMgr.INSTANCE.getAppById(appId);
                if (app != null) results.add(app);
            }
        }
        return results;
    }

    /**
     * The filter must be no longer than the target. A query equal to the whole name, such
     * as "abc" against "abc", matches.
     */
    private boolean isPartialMatch(String target, String filterString) {
        // assumes filterString is lowercase
        if ((filterString.length() <= target.length()) && target.contains(filterString)) {
            // An empty filter string matches every target.
            return true;
        }
        return false;
    }

    private boolean idMatch(List<String> tagAppsList, String appId) {
        // Linear scan ignoring case, run once per filtered item.
        for (String id : tagAppsList) {
            if (id.equalsIgnoreCase(appId)) {
                return true;
            }
        }
        return false;
    }

    private boolean alreadyFound(List<CatalogItem> currentResults, String appId) {
        for (CatalogItem item : currentResults) {
            if (item.getAppId().equalsIgnoreCase(appId)) return true;
        }
        return false;
    }
}
