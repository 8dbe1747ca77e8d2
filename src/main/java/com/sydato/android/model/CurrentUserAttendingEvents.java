/*
 * Process-wide set of guide ids that the current user attends, observable through
 * java.util.Observable.
 */
package com.sydato.android.model;

import java.util.HashSet;
import java.util.Observable;

public class CurrentUserAttendingEvents extends Observable {

    private static final CurrentUserAttendingEvents INSTANCE = new CurrentUserAttendingEvents();

    private final HashSet<Long> guideIds = new HashSet<>();

    public static CurrentUserAttendingEvents getInstance() {
        return INSTANCE;
    }

    public boolean getAttendance(long guideId) {
        return guideIds.contains(guideId);
    }

    public void setAttendance(long guideId, boolean attending) {
        // Observers are notified only when the set actually changes: adding an id already present,
        // or removing one that is absent, does nothing. Observers receive the live set itself.
        if (attending ? guideIds.add(guideId) : guideIds.remove(guideId)) {
            setChanged();
            notifyObservers(guideIds);
        }
    }
}
