/*
 * Event payload carrying a FilterData and the ID of the child it belongs to, both fixed at
 * construction.
 */
package com.samsung.kidsplay.parentcontrol;

import com.samsung.kidsplay.catalog.FilterData;

public class ApplyFilterEvent {
    public final FilterData filterData;
    public final String childId;

    public ApplyFilterEvent(FilterData filterData, String childId) {
        this.filterData = filterData;
        this.childId = childId;
    }
}
