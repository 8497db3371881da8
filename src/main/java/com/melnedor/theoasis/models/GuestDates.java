package com.melnedor.theoasis.models;

/**
 * An open visit date, as the server sends it, and whether it is chosen.
 */
public class GuestDates {
    private String dayName;
    private boolean selected;

    public GuestDates(String dayName, boolean selected) {
        this.dayName = dayName;
        this.selected = selected;
    }

    public String getDayName() {
        return dayName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
