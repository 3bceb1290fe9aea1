/*
 * Builds a CatalogData from two bundled JSON assets, the app list and the group tree. parse()
 * resets the result and a set of already merchandised app ids, then runs in a fixed order: load
 * and index the apps, load the groups, pick the territory group and expand each of its groups into
 * a Category, and finally build the tag map. Group expansion looks apps up by id, so the app load
 * must come first, and it writes into mCatalogData and uniqueMerchApps, which only parse()
 * initialises.
 */
package com.samsung.kidsplay.catalog;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.rest.models.Group;
import com.samsung.kidsplay.utils.Ln;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogParser {
    private CatalogData mCatalogData;

    /**
     * App ids already added to the merchandised list during this parse, so each app is added once
     * however many categories list it; cleared when processing ends.
     */
    private Map<String, Boolean> uniqueMerchApps;

    public CatalogParser() {
    }

    /**
     * Each call starts from a new CatalogData, so one parser can be reused; the account's content
     * territory selects which group tree is used.
     */
    public CatalogData parse() {
        Ln.d("parse");

        mCatalogData = new CatalogData();
        uniqueMerchApps = new HashMap<>();

        loadCatalog(mCatalogData);

        loadGroupData(mCatalogData);

        String countryCode = AccountMgr.INSTANCE.getContentTerritory();
        processGroups(countryCode, mCatalogData);  // Assemble categories

        return mCatalogData;
    }

    /*
       Loads the catalog
       Sorts it by app name
       Builds the lookups by app id and by app package
     */
    private void loadCatalog(CatalogData catalogData) {
        Ln.d("loadCatalog ... start");

        List<CatalogItem> catalog = new ArrayList<>();
        Map<String, Integer> lookupByAppId = new HashMap<>();
        Map<String, Integer> lookupByAppPackage = new HashMap<>();
        // Parse catalog json
        try {
            // On IOException the error is logged and processing continues with whatever items were
            // read before the failure, possibly none; an empty catalog still sorts and indexes.
            InputStream is = AssetProvider.open("catalog/catalog-data.json");
            readCatalogFromJsonStream(is, catalog);
            Ln.d("loadCatalog - loaded " + catalog.size() + " items");
        } catch (IOException ex) {
            Ln.e("loadCatalog error ", ex.getMessage());
        }

        // Sort
        Comparator<CatalogItem> c = new Comparator<CatalogItem>() {
            @Override
            public int compare(CatalogItem o1, CatalogItem o2) {
                // Case-insensitive name order; the lookup indices built below refer to positions
                // in this sorted list.
                return o1.getAppName().compareToIgnoreCase(o2.getAppName());
            }
        };

        Collections.sort(catalog, c);

        Ln.d("loadCatalog - sorted " + catalog.size() + " items");

        // Build hashmap for lookup by appId
        int len = catalog.size();
        // Maps store indices into the sorted list. With duplicate keys the later position wins:
        // two items sharing a package at sorted indices 3 and 7 leave the package mapped to 7, and
        // the same holds for app ids.
        for (int i = 0; i < len; i++) {
            CatalogItem a = catalog.get(i);
            lookupByAppId.put(a.getAppId(), i);
            lookupByAppPackage.put(a.getAndroidPackage(), i);  // Will overwrite previously added apps for same package
        }

        catalogData.setCatalog(catalog);
        catalogData.setLookupByAppId(lookupByAppId);
        catalogData.setLookupByAppPackage(lookupByAppPackage);

        Ln.d("loadCatalog - built lookup by appId ");
        Ln.d("loadCatalog - built lookup by app package ");
    }

    /**
     * Expects the stream to be one JSON array of CatalogItem objects and binds them one at a time
     * through Gson, appending in file order; any other top-level shape throws from beginArray.
     */
    private void readCatalogFromJsonStream(InputStream in, List<CatalogItem> catalog) throws IOException {
        // Gson is designed to map arbitrary JSON onto Java objects
        Gson gson = new Gson();

        JsonReader reader = new JsonReader(new InputStreamReader(in, StandardCharsets.UTF_8));

        // Read array of top level objects
        reader.beginArray();

        while(reader.hasNext()) {
            CatalogItem item = gson.fromJson(reader, CatalogItem.class);
            catalog.add(item);
        }

        reader.endArray();

        reader.close();
    }

    /**
     * Groups are set on catalogData only when the whole read succeeds; on IOException they stay
     * unset and only the error is logged.
     */
    private void loadGroupData(CatalogData catalogData) {
        List<Group> groups = new ArrayList<>();

        // Parse group json
        try {
            InputStream is = AssetProvider.open("catalog/group-data.json");
            readGroupDataFromJsonStream(is, groups);
            Ln.d("loadGroupData - loaded " + groups.size() + " items");
            catalogData.setGroups(groups);
        } catch (IOException ex) {
            Ln.e("loadGroupData error ", ex.getMessage());
        }
    }

    /**
     * Expects a top-level object; only the value under the key "groups" is read, as an array of
     * Group objects, and every other key's value is skipped whole so the reader stays in step.
     */
    private void readGroupDataFromJsonStream(InputStream in, List<Group> groups) throws IOException {
        // Gson is designed to map arbitrary JSON onto Java objects
        Gson gson = new Gson();

        JsonReader reader = new JsonReader(new InputStreamReader(in, StandardCharsets.UTF_8));

        // Reading top level object
        reader.beginObject();

        while(reader.hasNext()) {
            String name = reader.nextName();
            if(name.equals("groups") && reader.peek() != null) {
                // We hit begin array
                reader.beginArray();
                while(reader.hasNext()) {
                    Group group = gson.fromJson(reader, Group.class);
                    groups.add(group);
                }
                reader.endArray();
            }
            else {
                reader.skipValue();
            }
        }
        reader.endObject();

        reader.close();
    }

    /**
     * Territory choice falls back step by step: the account code, or "US" when it is null or
     * empty; then the "ROW" group; then "US". Example: code "FR" with no FR group uses the ROW
     * group. When none exists it returns early, leaving categories, user groups and tag map unset.
     */
    private void processGroups(String countryCode, CatalogData catalogData) {
        List<Category> categories = new ArrayList<>();
        // Content territory from account
        String contentTerritory;

        if (TextUtils.isEmpty(countryCode)) {
            contentTerritory = "US";
        } else {
            contentTerritory = countryCode;
        }

        Group countryGroup = catalogData.getTerritoryGroup(contentTerritory);
        if (countryGroup == null) {
            // Use default country group
            countryGroup = catalogData.getTerritoryGroup("ROW");
        }
        if (countryGroup == null) {
            // Use default country group
            countryGroup = catalogData.getTerritoryGroup("US");
        }

        if (countryGroup == null) {
            // SHOULD NOT HAPPEN
            Ln.e("processGroups() - ERROR: Cannot find territory group!");
            return;
        }

        Ln.d("processGroups() - Using content territory: " + countryGroup.getCountryCode());

        // Each item of the territory group must name a group, which becomes a top-level Category
        // with its id as category id; app-only items and unknown ids are logged and skipped. User
        // groups are set after this loop and before the walk, since page visibility in
        // processCategoryItems reads them.
        for (Group.Item item : countryGroup.getItems()) {
            if (!TextUtils.isEmpty(item.getGroupId())) {
                // Top level category
                Group group = catalogData.getGroupById(item.getGroupId());
                if (group != null) {
                    Category category = new Category(group);
                    category.setCategoryId(group.getId());
                    categories.add(category);
                } else {
                    Ln.e("processGroups - invalid top level category " + item.getGroupId());
                }
            } else {
                Ln.e("processGroups - non group item found in territory items");
            }
        }

        // Process flagged groups
        catalogData.setUserGroups();

        // Walk the category list
        for (Category category : categories) {
            // Categories are composed of sub pages so recursively get items from each page; the apps
            // the category lists directly are added to it here
            category.setApps(processCategoryItems(category, getDeviceModel(), catalogData));
        }

        // All categories are processed by now, so the dedupe set is no longer needed; the
        // merchandised list it guarded keeps its entries.
        uniqueMerchApps.clear();

        catalogData.setCategories(categories);

        // Built after the walk because it reads the merchandised list the walk filled.
        catalogData.setTagMap(buildTagMap(catalogData.getMerchandisedInternal()));

        Ln.d("processGroups done processing Category items");
    }

    /**
     * Device model string checked against each app's blacklist.
     */
    private String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Returns only apps listed directly in this group that exist in the catalog, are promoted and
     * not blacklisted for the model; an app listed twice appears twice. Nested group items become
     * pages, expanded recursively and kept only when shouldShowThisGroup accepts the user groups;
     * addPage appends each kept page's direct apps to this category during the loop, so the
     * caller's setApps then adds the direct apps after them. Apps from pages two levels down stay
     * in their own page.
     */
    private ArrayList<CatalogItem> processCategoryItems(Category category, String model, CatalogData catalogData) {
        Ln.d("processCategoryItems for CATEGORY " + category.getName() + " on a device " + model);

        ArrayList<CatalogItem> items = new ArrayList<>();

        List<Group.Item> groupItems = category.getGroup().getItems();
        for (Group.Item item : groupItems) {
            if (item.isApp()) {
                // App Item
                CatalogItem app = catalogData.getAppById(item.getAppId());
                if (app != null) {
                    if (!app.notPromoted() && !app.isDeviceBlacklisted(model)) {
                        // The first occurrence in walk order fixes an app's position in the
                        // merchandised list.
                        if (!uniqueMerchApps.containsKey(app.getAppId())) {  // Only add unique apps
                            uniqueMerchApps.put(app.getAppId(), true);
                            // Add to merchandised list
                            mCatalogData.addToMerchandised(app);
                        }
                        // Add to files list
                        items.add(app);
                        Ln.d("processCategoryItems added app " + app.getAppId() + " " + app.getAppName());
                    } else {
                        Ln.w("processCategoryItems removing nopromote/blacklisted app " + app.getAppId() + " " + app.getAppName());
                    }
                } else {
                    Ln.e("processCategoryItems APP missing from catalog " + item.getAppId());
                }
            } else if (item.isGroup()) {
                // Group/Page Item
                Group group = catalogData.getGroupById(item.getGroupId());
                Category page = new Category(group);
                // Set page id
                page.setPageId(group.getId());
                // Show the group only if it applies to the user groups
                if (page.getGroup().shouldShowThisGroup(catalogData.getUserGroups())) {
                    // Get the page file items
                    ArrayList<CatalogItem> pageItems = processCategoryItems(page, model, catalogData);
                    page.setApps(pageItems);
                    category.addPage(page, pageItems);  // NOTE: Will add page items directly to category which will add to flatten
                } else {
                    Ln.w("processCategoryItems hiding group " + group.getId() + " " + group.getGroupName());
                }
            }
        }

        return items;
    }

    /*
    Maps each tag to the ids of the merchandised apps carrying it.
     */
    private Map<String, List<String>> buildTagMap(List<CatalogItem> appList) {
        Map<String, List<String>> tagMap = new HashMap<>();
        // Null or empty input yields an empty map, never null.
        if (appList == null || appList.isEmpty()) {
            Ln.w("buildTagMap empty merchandised apps list");
            return tagMap;
        }

        // Apps are visited in merchandised order and each id is moved to the front of its tag's
        // list, so lists end up in reverse order without duplicates. Example: A then B both tagged
        // "t" give "t" → [B, A]; if A lists "t" twice, A is moved to the front again rather than
        // added twice.
        int appCount = appList.size();
        for (int appIndex = 0; appIndex < appCount; appIndex++) {
            CatalogItem app = appList.get(appIndex);

            // Skip apps without tags
            List<String> tags = app.getTags();
            if (tags == null || tags.isEmpty()) {
                continue;
            }

            for (String tag : tags) {
                List<String> apps;
                if (!tagMap.containsKey(tag)) {
                    apps = new ArrayList<>();
                } else {
                    apps = tagMap.get(tag);
                }

                for (int i = 0; i < apps.size(); i++) {
                    if (apps.get(i).equals(app.getAppId())) {
                        apps.remove(i);
                        break;
                    }
                }
                apps.add(0, app.getAppId()); // Most recent ones are added at the start of list
                tagMap.put(tag, apps);
            }
        }
        return tagMap;
    }
}
