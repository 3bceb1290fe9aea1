/*
 * Holds a list of per-kid pause states and an untyped notified value, on top of whatever
 * BaseResponse carries.
 */
package com.samsung.kidsplay.rest.pause_all;

import com.samsung.kidsplay.rest.response.BaseResponse;

import java.util.List;

public class GetPauseResponse extends BaseResponse {

    private List<PauseState> pauseStates;

    /**
     * Typed as Object, so callers must check or cast the stored value before use.
     */
    private Object notified;

    public List<PauseState> getPauseStates() {
        return pauseStates;
    }

    public void setPauseStates(List<PauseState> pauseStates) {
        this.pauseStates = pauseStates;
    }

    public Object getNotified() {
        return notified;
    }

    public void setNotified(Object notified) {
        this.notified = notified;
    }
}
