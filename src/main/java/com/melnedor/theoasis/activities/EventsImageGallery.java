/*
 * Shows one event's pictures as a horizontal strip under a large view. The title and the list come
 * from Common.eventName and Common.galleries, which are read once in onCreate. The strip's adapter
 * reports taps back through onClickGallaryImage, which loads the tapped picture into the large
 * view with Picasso.
 */
package com.melnedor.theoasis.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.adapters.EventGalleryAdapter;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.interfaces.GallaryClickCallBackListner;

/**
 * One event's pictures. The adapters that start it set Common.galleries and Common.eventName
 * first; the first picture is shown large, and a tap on any picture shows that one large.
 */
public class EventsImageGallery extends AppCompatActivity implements GallaryClickCallBackListner {
    TextView eventName;
    ImageView largeImage;
    RecyclerView galleryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_image_gallery);
        eventName = findViewById(R.id.gallery_event_name);
        largeImage = findViewById(R.id.gallery_large_image);
        galleryList = findViewById(R.id.gallery_list);

        eventName.setText(Common.eventName);
        galleryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The activity is both the adapter's context and its tap listener. Common.galleries must
        // be non-null here, or the isEmpty check below throws.
        galleryList.setAdapter(new EventGalleryAdapter(this, Common.galleries, this));
        if (!Common.galleries.isEmpty()) {
            onClickGallaryImage(0);
        }
    }

    @Override
    public void onClickGallaryImage(int position) {
        // position indexes Common.galleries. Picasso loads asynchronously and shows the
        // downloading drawable until the picture arrives.
        Picasso.get()
                .load(Common.galleries.get(position).getEventPics())
                .placeholder(R.drawable.downloading)
                .into(largeImage);
    }
}
