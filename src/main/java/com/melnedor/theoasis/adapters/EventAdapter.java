/*
 * Lists festivals in a RecyclerView, each row showing the festival name and its image loaded by
 * Picasso. Tapping an image hands the festival's gallery and name over through static fields in
 * Common and then opens EventsImageGallery, so those fields are written before the activity
 * starts. Those fields hold only the most recent tap.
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

import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ItemViewHolder>{
    private final Activity context;
    ArrayList<Festivals> eventList;

    public EventAdapter(Activity context, ArrayList<Festivals> eventList) {
        this.context = context;
        this.eventList = eventList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows use the news_events_image2 layout, whose events_image and events_text views the
        // holder looks up.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_events_image2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        Festivals festivals = eventList.get(position);
        holder.textView.setText(festivals.getFestivalName());
        // fit() scales the download to the ImageView's measured size and centerInside() keeps the
        // whole picture within it; the downloading drawable shows until the load finishes.
        Picasso.get()
                .load(festivals.getFestivalImage())
                .fit()
                .centerInside()
                .placeholder(R.drawable.downloading)
                .into(holder.img);

        // The festival is captured at bind time, so the tap uses the entry this row showed when it
        // was last bound.
        holder.img.setOnClickListener(view -> {
            Common.galleries = festivals.getGallery();
            Common.eventName = festivals.getFestivalName();
            Intent intent = new Intent(context, EventsImageGallery.class);
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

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
