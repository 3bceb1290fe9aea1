/*
 * Wraps the list of child profiles, which may be null; hasKids and getById treat null and empty
 * the same way.
 */
package com.samsung.kidsplay.rest.models.sync;

import java.io.Serializable;
import java.util.List;

/**
 * POJO object used by GSON when sending / receiving sync requests.
 */
public class Kids implements Serializable {

    private List<Kid> kids;

    public List<Kid> getKids() {
        return kids;
    }

    public void setKids(List<Kid> kids) {
        this.kids = kids;
    }

    /**
     * Scans the list in order and returns the first profile whose id equals the argument, or null
     * if none does.
     */
    public Kid getById(String id) {
        if(kids != null && !kids.isEmpty()) {
            for (Kid kid : kids) {
                if(kid.getId().equals(id))
                    return kid;
            }
        }
        return null;
    }

    public boolean hasKids() {
        return kids != null && !kids.isEmpty();
    }
}
