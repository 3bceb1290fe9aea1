package com.samsung.kidsplay.busevents;

import com.samsung.kidsplay.rest.models.sync.Kid;

/**
 * Event which broadcast the signal that the profile image has been clicked
 */

public class EventProfileClicked {
    /**
     * Stored exactly as passed. A null kid is not rejected.
     */
    public final Kid mClickedKid;

    public EventProfileClicked(final Kid clickedKid) {
        mClickedKid = clickedKid;
    }
}
