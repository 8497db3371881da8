/*
 * Stand-in for the unserved com.denzcoskun.imageslider library: only the members the app calls.
 * Shows each slide's image, loaded with Picasso, one screen wide, in a row that scrolls sideways.
 */
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageSlider extends HorizontalScrollView {
    private final LinearLayout row;

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setImageList(List<SlideModel> imageList, ScaleTypes scaleType) {
        row.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        for (SlideModel slide : imageList) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(scaleType.imageScaleType);
            row.addView(image, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
            Picasso.get().load(slide.getImageUrl()).into(image);
        }
    }
}
