package com.samsung.kidsplay.busevents;

/**
 * Event which broadcast the availability of video catalog
 */

public class VideoCatalogAvailable {

    /**
     * Carries no data. Posting this type is itself the signal.
     */
    public VideoCatalogAvailable() {

    }

}
