/*
 * Immutable event carrying one update status, which is set once by the constructor and read
 * through the public final field.
 */
package com.samsung.kidsplay.catalog.update;

public class CatalogUpdateEvent {

    public enum UpdateStatus {
        NOT_SCHEDULED,
        SCHEDULED,
        NOT_NEEDED,
        NEEDED,
        APPLIED,
        ERROR
    }

    public final UpdateStatus status;

    public CatalogUpdateEvent(UpdateStatus status) {
        this.status = status;
    }
}
