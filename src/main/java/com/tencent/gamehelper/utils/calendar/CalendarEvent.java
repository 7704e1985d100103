package com.tencent.gamehelper.utils.calendar;

/**
 * An event of the device's calendar: its title, description, place and times (ms), the minutes
 * before the start at which it reminds (0 for no reminder), its repeat rule (null for none), and
 * the app's own key of what it is about. id is the calendar's id of a stored event.
 */
public class CalendarEvent {
    private long id;
    private final String title;
    private final String description;
    private final String location;
    private final long start;
    private final long end;
    private final int advanceMinutes;
    private final String rRule;
    private final long ownerKey;

    public CalendarEvent(String title, String description, String location, long start, long end,
                         int advanceMinutes, String rRule, long ownerKey) {
        this.title = title;
        this.description = description;
        this.location = location;
        this.start = start;
        this.end = end;
        this.advanceMinutes = advanceMinutes;
        this.rRule = rRule;
        this.ownerKey = ownerKey;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public int getAdvanceMinutes() {
        return advanceMinutes;
    }

    public String getRRule() {
        return rRule;
    }

    public long getOwnerKey() {
        return ownerKey;
    }
}
