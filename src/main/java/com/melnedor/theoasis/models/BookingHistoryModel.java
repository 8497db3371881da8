/*
 * Plain holder of seven strings describing one booking entry: date, guest, status, booking id,
 * schedule status and two booking detail texts. Nothing is parsed or validated, and values are
 * stored as given, including null.
 */
package com.melnedor.theoasis.models;

public class BookingHistoryModel {
    private String date_history;
    private String guest_history;
    private String status_history;
    private String guest_bookingId;
    private String schedule_status;
    private String resort_booking;
    private String special_booking;

    /**
     * The first four fields are assigned directly and the last three through their setters. Both
     * ways store the value unchanged, so they behave alike.
     */
    public BookingHistoryModel(String date_history, String guest_history, String status_history, String guest_bookingId, String schedule_status, String resort_booking, String special_booking) {
        this.date_history = date_history;
        this.guest_history = guest_history;
        this.status_history = status_history;
        this.guest_bookingId = guest_bookingId;
        setResort_booking(resort_booking);
        setSpecial_booking(special_booking);
        setSchedule_status(schedule_status);

    }

    /**
     * The booking id is kept as a string, so no numeric range or format is enforced.
     */
    public String getGuest_bookingId() {
        return guest_bookingId;
    }

    public void setGuest_bookingId(String guest_bookingId) {
        this.guest_bookingId = guest_bookingId;
    }

    public String getDate_history() {
        return date_history;
    }

    public void setDate_history(String date_history) {
        this.date_history = date_history;
    }

    public String getGuest_history() {
        return guest_history;
    }

    public void setGuest_history(String guest_history) {
        this.guest_history = guest_history;
    }

    public String getStatus_history() {
        return status_history;
    }

    public void setStatus_history(String status_history) {
        this.status_history = status_history;
    }

    /**
     * Schedule status is held apart from status_history, and the class does not relate the two.
     */
    public String getSchedule_status() {
        return schedule_status;
    }

    public void setSchedule_status(String schedule_status) {
        this.schedule_status = schedule_status;
    }

    public String getResort_booking() {
        return resort_booking;
    }

    public void setResort_booking(String resort_booking) {
        this.resort_booking = resort_booking;
    }

    public String getSpecial_booking() {
        return special_booking;
    }

    public void setSpecial_booking(String special_booking) {
        this.special_booking = special_booking;
    }
}
