/*
 * Holds three strings for one event history row: a name, a guest value and a booking id, stored as
 * given with no checks.
 */
package com.melnedor.theoasis.models;

public class EventHistory {
    private String name_history;
    private String guest_history;
    private String guest_bookingId;

    /**
     * Assigns the fields directly, so null arguments stay null and the getters return them
     * unchanged.
     */
    public EventHistory(String name_history, String guest_history, String guest_bookingId) {
        this.name_history = name_history;
        this.guest_history = guest_history;
        this.guest_bookingId = guest_bookingId;
    }

    public String getGuest_bookingId() {
        return guest_bookingId;
    }

    public void setGuest_bookingId(String guest_bookingId) {
        this.guest_bookingId = guest_bookingId;
    }

    public String getName_history() {
        return name_history;
    }

    public void setName_history(String name_history) {
        this.name_history = name_history;
    }

    public String getGuest_history() {
        return guest_history;
    }

    public void setGuest_history(String guest_history) {
        this.guest_history = guest_history;
    }
}
