/*
 * Shows the same festival list as EventAdapter, but over Festivals2 entries and the
 * news_events_image layout. Each row shows the festival name and a Picasso-loaded image. A tap
 * copies the festival's gallery and name into the static fields of Common before starting
 * EventsImageGallery, which is how the gallery screen receives them.
 */
package com.melnedor.theoasis.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.activities.EventsImageGallery;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.models.Festivals;
import com.melnedor.theoasis.models.Festivals2;

import java.util.ArrayList;

public class EventAdapter2 extends RecyclerView.Adapter<EventAdapter2.itemViewHolder> {
    private Festivals[] list;
    private final Activity context;
    ArrayList<Festivals2> eventList2;
    private String status;

    public EventAdapter2(Activity context, ArrayList<Festivals2> eventList2) {
        this.context = context;
        this.eventList2 = eventList2;
    }

    @NonNull
    @Override
    public itemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new itemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_events_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull itemViewHolder holder, int position) {
        Festivals2 festivals = eventList2.get(position);
        holder.textView.setText(festivals.getFestivalName());
        // The image is resized to the view with centerInside, with the downloading drawable as a
        // placeholder while it loads.
        Picasso.get()
                .load(festivals.getFestivalImage())
                .fit()
                .centerInside()
                .placeholder(R.drawable.downloading)
                .into(holder.img);

        // Each tap overwrites Common.galleries and Common.eventName, so only the last tapped
        // festival is held there.
        holder.img.setOnClickListener(view -> {
            Common.galleries = festivals.getGallery();
            Common.eventName = festivals.getFestivalName();
            Intent intent = new Intent(context, EventsImageGallery.class);
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        // The count follows eventList2's current size, so changes to that list show only after the
        // adapter is notified.
        return eventList2.size();
    }

    /**
     * Holds the image and caption views found in news_events_image so binds avoid repeated
     * lookups.
     */
    public class itemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView img;


        public itemViewHolder(@NonNull View itemView) {
            super(itemView);
                img = itemView.findViewById(R.id.events_image);
                textView = itemView.findViewById(R.id.events_text);
        }
    }
}
