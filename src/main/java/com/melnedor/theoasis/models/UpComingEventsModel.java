/*
 * Immutable holder for one upcoming event. The constructor sets every field and only getters
 * follow, so all values, including the price and the date, stay as text.
 */
package com.melnedor.theoasis.models;

/**
 * One upcoming event (festival) that a member can book.
 */
public class UpComingEventsModel {
    private String eventImage;
    private String eventDate;
    /**
     * Held as a string, so callers must parse it before doing any arithmetic.
     */
    private String eventPrice;
    private String type;
    private String eventName;
    private String eventId;

    /**
     * The arguments follow field order, with the image first and eventId last. All of them are
     * strings, so the compiler does not catch swapped arguments.
     */
    public UpComingEventsModel(String eventImage, String eventDate, String eventPrice, String type, String eventName, String eventId) {
        this.eventImage = eventImage;
        this.eventDate = eventDate;
        this.eventPrice = eventPrice;
        this.type = type;
        this.eventName = eventName;
        this.eventId = eventId;
    }

    public String getEventImage() {
        return eventImage;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventPrice() {
        return eventPrice;
    }

    public String getType() {
        return type;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventId() {
        return eventId;
    }
}
