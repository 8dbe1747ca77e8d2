package com.sydato.persistence.guide;

/**
 * A session of a guide's schedule; its tracks are linked in GUIDE_SESSION_TRACK. The reminder is
 * the number of minutes before the start that the user chose, 0 for none.
 */
public class GuideSession {

    private Long id;
    private String name;
    private long startTime;
    private int reminderMinutes;

    public GuideSession(Long id, String name, long startTime, int reminderMinutes) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.reminderMinutes = reminderMinutes;
    }

    public Long getId() {
        return id;
    }

    /**
     * Package-private so only the DAO sets the id after insert.
     */
    void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getReminderMinutes() {
        return reminderMinutes;
    }

    /**
     * The reminder is the only field besides the id that can change after construction.
     */
    public void setReminderMinutes(int reminderMinutes) {
        this.reminderMinutes = reminderMinutes;
    }

    @Override
    public String toString() {
        // May return null, since NAME has no NOT NULL constraint.
        return name;
    }
}
