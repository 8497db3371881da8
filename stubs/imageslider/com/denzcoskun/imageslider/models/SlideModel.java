/*
 * Stand-in for the unserved com.denzcoskun.imageslider library (see ImageSlider).
 */
package com.denzcoskun.imageslider.models;

import com.denzcoskun.imageslider.constants.ScaleTypes;

/** A slide's image; the title and scale type are not used by the stand-in. */
public class SlideModel {
    private final String imageUrl;

    public SlideModel(String imageUrl, String title, ScaleTypes scaleType) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
