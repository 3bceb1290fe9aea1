package com.samsung.kidsplay.busevents;

import com.samsung.kidsplay.rest.models.sync.Kid;

import java.util.List;

/**
 * Event which broadcast Add child actions
 */

public class EventOnAddChild {
    /**
     * Which fields are set depends on the constructor used, so subscribers must null-check
     * mKidsList and mEditedKidId.
     */
    public final AddChildType mAddChildType;
    public final List<Kid> mKidsList;
    /**
     * Id of the edited kid. Usually when one of the existing kids is edited, the id of that kid is
     * sent.
     */
    public final String mEditedKidId;

    public EventOnAddChild(final AddChildType addChildType, final List<Kid> kidsList, final String editedKidId) {
        mAddChildType = addChildType;
        mKidsList = kidsList;
        mEditedKidId = editedKidId;
    }

    /**
     * No kid was edited, so mEditedKidId is null.
     */
    public EventOnAddChild(final AddChildType addChildType, final List<Kid> kidsList) {
        mAddChildType = addChildType;
        mKidsList = kidsList;
        mEditedKidId = null;
    }

    /**
     * No list is sent, so mKidsList is null.
     */
    public EventOnAddChild(final AddChildType addChildType, final String editedKidId) {
        mAddChildType = addChildType;
        mEditedKidId = editedKidId;
        mKidsList = null;
    }

    public enum AddChildType {
        ADD,
        EDIT,
        UPDATE,
        DELETE,
        CANCEL
    }
}
