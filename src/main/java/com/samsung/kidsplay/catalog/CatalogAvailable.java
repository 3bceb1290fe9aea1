/*
 * Immutable holder for one flag saying whether the catalog was updated.
 */
package com.samsung.kidsplay.catalog;

public class CatalogAvailable {
    public final boolean updated;

    public CatalogAvailable(boolean updated) {
        this.updated = updated;
    }
}
