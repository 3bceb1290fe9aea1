/*
 * Bundles one search's query, its catalog items grouped under the books and games tags, and its
 * video search response. The getters tolerate an empty or missing map and a null video result by
 * returning an empty list or zero. That empty state is what clear() leaves behind.
 */
package com.samsung.kidsplay.search;

import com.samsung.kidsplay.rest.models.BrightCoveVideoSearch;
import com.samsung.kidsplay.rest.models.CatalogItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SearchResult {

    private static final List<CatalogItem> emptyResult = Collections.emptyList();

    String query;
    HashMap<String, List<CatalogItem>> catalogResult;
    BrightCoveVideoSearch videoResult;

    /**
     * Starts with an empty map and an empty video response rather than nulls, while query stays
     * null.
     */
    SearchResult(){
        query = null;
        catalogResult = new HashMap<>();
        videoResult = new BrightCoveVideoSearch();
    }

    /**
     * Stores the map and the video response by reference, as given.
     */
    SearchResult(String queryNew, HashMap<String, List<CatalogItem>> catalogResultNew, BrightCoveVideoSearch videoResultNew){
        query = queryNew;
        catalogResult = catalogResultNew;
        videoResult = videoResultNew;
    }

    /**
     * Empties the map object itself, so any other holder of that map sees it emptied too.
     */
    public void clear(){
        query = null;
        catalogResult.clear();
        videoResult = null;
    }

    boolean hasCatalogResults(){
        return catalogResult != null && ! catalogResult.isEmpty();
    }

    boolean hasVideoResults(){
        return videoResult != null && videoResult.hasVideos();
    }

    /**
     * emptyResult is returned only for a null or empty map. If the map has other keys but no books
     * key, the lookup yields null, which getBookCount counts as 0.
     */
    List<CatalogItem> getBookResult(){
        if (hasCatalogResults()){
            return catalogResult.get(SearchModel.TAG_BOOKS);
        }
        return emptyResult;
    }

    List<CatalogItem> getGameResult(){
        if (hasCatalogResults()){
            return catalogResult.get(SearchModel.TAG_GAMES);
        }
        return emptyResult;
    }

    int getBookCount(){
        List<CatalogItem> books = getBookResult();
        if (books != null){
            return books.size();
        }
        return 0;
    }

    int getGameCount(){
        List<CatalogItem> games = getGameResult();
        if (games != null){
            return games.size();
        }
        return 0;
    }

    /**
     * A null video response, or one without videos, counts as 0.
     */
    int getVideoCount(){
        if (hasVideoResults()) {
            return videoResult.getVideos().size();
        }
        return 0;
    }
}
