package com.melnedor.theoasis.models;

/**
 * A number of guests offered for a visit, and whether it is chosen.
 */
public class GuestNumbers {
    private int number;
    private boolean selected;

    public int getNumber() {
        return number;
    }

    public boolean isSelected() {
        return selected;
    }
}
