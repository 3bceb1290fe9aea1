/*
 * Event holding the chosen Kid in a public final field.
 */
package com.samsung.kidsplay.parentcontrol;

import com.samsung.kidsplay.rest.models.sync.Kid;

/**
 * Kid selected.
 *
 */

public class KidSelectedEvent {

    public final Kid kid;

    public KidSelectedEvent(Kid kid ){
        this.kid = kid;
    }
}
