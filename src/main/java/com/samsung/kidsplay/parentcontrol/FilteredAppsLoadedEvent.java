/*
 * Event carrying a loaded list of catalog items; hasApps is true only when that list is non-null
 * and non-empty.
 */
package com.samsung.kidsplay.parentcontrol;

import com.samsung.kidsplay.rest.models.CatalogItem;

import java.util.List;

/**
 * Filtered apps have been loaded.
 *
 */

public class FilteredAppsLoadedEvent {

    public final List<CatalogItem> apps;

    public FilteredAppsLoadedEvent( List<CatalogItem> apps ){
        this.apps = apps;
    }

    public boolean hasApps(){
        return ( apps != null && !apps.isEmpty() );
    }
}
