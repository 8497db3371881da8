/*
 * Wraps one event picture string, set at construction and replaceable through the setter.
 */
package com.melnedor.theoasis.models;

public class EventGallery {

    private String eventPics;

    public EventGallery(String str_image) {


        this.eventPics=str_image;

    }

    public String getEventPics() {
        return eventPics;
    }

    public void setEventPics(String eventPics) {
        this.eventPics = eventPics;
    }
}
