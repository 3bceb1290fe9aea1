/*
 * Play stat for a catalog app that takes its id and name from the CatalogItem and keeps the item
 * for the skill dots; returning true from isCatalogApp routes it to the app row.
 */
package com.samsung.kidsplay.playtime;

import com.samsung.kidsplay.rest.models.CatalogItem;

public class AppStat extends PlayStat {

    CatalogItem app;

    public AppStat(CatalogItem app, long timeStart, long timePlayed) {
        super(app.getAppId(), app.getAppName(), timeStart, timePlayed);

        this.app = app;
    }

    @Override
    public boolean isCatalogApp() {
        return true;
    }
}
