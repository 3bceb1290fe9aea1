/*
 * Wraps a list of Update objects with a need-update flag, an error code, and a stage and index
 * pair the caller records. hasUpdates treats a null list and an empty one alike, so getCount
 * returns 0 and getUpdate returns null when no updates arrived.
 */
package com.samsung.kidsplay.rest.response;

import com.samsung.kidsplay.catalog.update.Update;

import java.util.List;

public class GetUpdatesResponse {

    List<Update> updates;
    private boolean bNeedUpdate;
    private int error;
    private int stage;
    private int index;

    public List<Update> getUpdates() {
        return updates;
    }

    public boolean hasUpdates() {
        return updates != null && !updates.isEmpty();
    }

    public int getCount() {
        return hasUpdates() ? updates.size() : 0;
    }

    public boolean needUpdate() {
        return bNeedUpdate;
    }

    /**
     * Precondition: index must be non-negative. An index at or past the size, or no updates at
     * all, yields null.
     */
    public Update getUpdate(int index) {
        if (hasUpdates() && index < updates.size()) {
            return updates.get(index);
        }
        return null;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getError() {
        return error;
    }

    /**
     * Any nonzero code, positive or negative, counts as an error; 0 means none.
     */
    public boolean hasError() {
        return error != 0;
    }

    public void setUpdateStageAndIndex(int stage, int index) {
        this.stage = stage;
        this.index = index;
    }

    public int getUpdateIndex() {
        return index;
    }

    public int getUpdateStage() {
        return stage;
    }
}
