/*
 * Groups a festival name and image string with a list of EventGallery items.
 */
package com.melnedor.theoasis.models;

import java.util.ArrayList;

public class Festivals {

    private String FestivalName;
    private String FestivalImage;
    private ArrayList<EventGallery>gallery;

    /**
     * The list reference itself is kept, not a copy, so changes the caller makes to that list show
     * through getGallery, and a null list stays null.
     */
    public Festivals(String festival_name, String festival_image, ArrayList<EventGallery> gallery) {
        this.FestivalName=festival_name;
        this.FestivalImage=festival_image;
        this.gallery=gallery;
    }

    public ArrayList<EventGallery> getGallery() {
        return gallery;
    }

    public void setGallery(ArrayList<EventGallery> gallery) {
        this.gallery = gallery;
    }

    public String getFestivalName() {
        return FestivalName;
    }

    public void setFestivalName(String festivalName) {
        FestivalName = festivalName;
    }

    public String getFestivalImage() {
        return FestivalImage;
    }

    public void setFestivalImage(String festivalImage) {
        FestivalImage = festivalImage;
    }
}
