/*
 * Finds catalog apps for a search term in two steps, each splitting hits into "games" and "books"
 * lists in one map. searchCatalogByTag builds the map from the catalog's tag index.
 * searchGamesCatalog then appends apps whose lowercased names contain the term. It caps the new
 * games and books separately and skips apps already in the map, so tag hits come first.
 */
package com.samsung.kidsplay.search;

import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.rest.models.CatalogItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SearchHelper {

    static HashMap<String, List<CatalogItem>> searchCatalogByTag(String searchTerm) {
        HashMap<String, List<CatalogItem>> searchResults = new HashMap<>();

        List<CatalogItem> searchGamesList = new ArrayList<>();
        List<CatalogItem> searchBooksList = new ArrayList<>();

        Map<String,List<String>> tagMap = CatalogMgr.INSTANCE.getTagMap();

        // Tag lookup is an exact key match; a term absent from the map yields two empty lists.
        if (tagMap.containsKey(searchTerm)) {
            List<String> ids = tagMap.get(searchTerm);

            int size = ids.size();
            CatalogItem catalogItem;
            for (int i = 0; i < size; i++) {
                catalogItem = CatalogMgr.INSTANCE.getAppById(ids.get(i));
                // Ids missing from the catalog are skipped, and items that are neither game nor
                // book are dropped.
                if (catalogItem != null) {
                    if (catalogItem.isGame()) {
                        searchGamesList.add(catalogItem);
                    } else if (catalogItem.isBook()) {
                        searchBooksList.add(catalogItem);
                    }
                }
            }
        }

        // Both keys are always present, which searchGamesCatalog relies on when it reads and
        // appends to them.
        searchResults.put("games", searchGamesList);
        searchResults.put("books", searchBooksList);

        return searchResults;
    }

    /**
     * searchResults must already hold "games" and "books" lists, as searchCatalogByTag returns.
     * App names are lowercased before matching but the term is not, so a term with capitals never
     * matches by name. For example, with maxGames 2 and three name-matching games A, B and C,
     * where A is already a tag hit, B and C are appended.
     */
    static HashMap<String, List<CatalogItem>> searchGamesCatalog(String searchTerm, HashMap<String,
            List<CatalogItem>> searchResults, int maxGames, int maxBooks) {
        List<CatalogItem> allApps = CatalogMgr.INSTANCE.getMerchandisedApps();
        CatalogItem catalogItem;

        int appsCount = allApps.size();
        int gamesFoundCount = 0;
        int booksFoundCount = 0;
        List<CatalogItem> gamesFound = new ArrayList<>();
        List<CatalogItem> booksFound = new ArrayList<>();
        for (int i = 0; i < appsCount; i++) {
            catalogItem = allApps.get(i);

            if (catalogItem != null) {
                if (isExactOrPartialMatch(catalogItem.getAppName().toLowerCase(), searchTerm)) {
                    // A game already in the tag results does not count toward maxGames.
                    if (catalogItem.isGame() && gamesFoundCount < maxGames &&
                            !alreadyFound(searchResults.get("games"),
                                    catalogItem.getAppId())) {
                        gamesFound.add(catalogItem);
                        gamesFoundCount += 1;
                    } else if (catalogItem.isBook() && booksFoundCount < maxBooks &&
                            !alreadyFound(searchResults.get("books"),
                                    catalogItem.getAppId())) {
                        booksFound.add(catalogItem);
                        booksFoundCount += 1;
                    }
                }
            }
        }

        searchResults.get("games").addAll(gamesFound);
        searchResults.get("books").addAll(booksFound);

        return searchResults;
    }

    private static boolean isExactOrPartialMatch(String fullString, String partialString) {
        // Plain substring test; an empty term matches every name.
        return partialString.length() <= fullString.length() && fullString.contains(partialString);
    }

    private static boolean alreadyFound(List<CatalogItem> items, String appId) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            // Ids are compared ignoring case in a linear scan of the list.
            if (items.get(i).getAppId().equalsIgnoreCase(appId)) {
                return true;
            }
        }
        return false;
    }
}
