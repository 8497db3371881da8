/*
 * Shows the pictures of one event gallery as a RecyclerView of images loaded by Picasso. It opens
 * nothing itself: a tap reports the row's position to the GallaryClickCallBackListner given to the
 * constructor, and that listener decides what happens.
 */
package com.melnedor.theoasis.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.interfaces.GallaryClickCallBackListner;
import com.melnedor.theoasis.models.EventGallery;
import com.melnedor.theoasis.models.Festivals;

import java.util.ArrayList;

public class EventGalleryAdapter extends RecyclerView.Adapter<EventGalleryAdapter.ItemViewHolder> {
    private final Activity context;
    ArrayList<EventGallery> eventList;
    GallaryClickCallBackListner gallaryClickCallBackListner;
    private Festivals[] list;
    private String status;

    public EventGalleryAdapter(Activity context, ArrayList<EventGallery> eventList, GallaryClickCallBackListner gallaryClickCallBackListner) {
        this.context = context;
        this.eventList = eventList;
        // The listener is required, since every image tap calls it.
        this.gallaryClickCallBackListner = gallaryClickCallBackListner;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_gallary_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EventGalleryAdapter.ItemViewHolder holder, int position) {
        EventGallery picture = eventList.get(position);
        // The shared layout has a caption view; it is always set empty here, since gallery
        // pictures carry no name.
        holder.textView.setText("");
        Picasso.get()
                .load(picture.getEventPics())
                .fit()
                .centerInside()
                .placeholder(R.drawable.downloading)
                .into(holder.img);

        holder.img.setOnClickListener(view -> {
            // The position is the one captured at bind time and indexes eventList; for example,
            // the third picture reports 2.
            gallaryClickCallBackListner.onClickGallaryImage(position);
        });

    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    /**
     * Caches events_image and events_text from the news_gallary_image layout.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView img;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.events_image);
            textView = itemView.findViewById(R.id.events_text);
        }
    }
}
