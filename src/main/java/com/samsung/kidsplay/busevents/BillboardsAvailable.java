package com.samsung.kidsplay.busevents;

import java.util.Collection;

/**
 * Event which broadcasts that billboards are available, along with their categories
 */

public class BillboardsAvailable {
    /**
     * Stays null until setCategories is called. The given collection is stored as is, not copied.
     */
    private Collection<String> mCategories;

    public BillboardsAvailable() {
    }

    public void setCategories(final Collection<String> categories) {
        mCategories = categories;
    }

    public Collection<String> getCategories() {
        return mCategories;
    }
}
