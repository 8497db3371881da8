/*
 * Same shape as Festivals: a festival name, an image string and a list of EventGallery items.
 */
package com.melnedor.theoasis.models;

import java.util.ArrayList;

public class Festivals2 {

    private String FestivalName;
    private String FestivalImage;
    private ArrayList<EventGallery>gallery;

    /**
     * Stores the passed list reference directly, so the caller and this object share one list, and
     * getGallery hands out that same list.
     */
    public Festivals2(String festival_name, String festival_image, ArrayList<EventGallery> gallery) {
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
