/*
 * Holds one PlayState per child id in a HashMap. Adding under an existing id replaces its state,
 * and a null id is accepted as a key.
 */
package com.samsung.kidsplay.videoplayer;

import java.util.HashMap;
import java.util.Map;

public class KidPlayStates {
    private Map<String,PlayState> mKidPlayState=new HashMap<>();

    public Map<String, PlayState> getKidPlayState() {
        return mKidPlayState;
    }

    public void addChildPlayState(String id, PlayState playState) {
        mKidPlayState.put(id, playState);
    }

    public boolean isValid() {
        return mKidPlayState != null;
    }
}
