/*
 * A BaseAdapter over a Festivals array that builds rows with the festival name and a
 * Picasso-loaded image. Tapping an image writes that festival's gallery into Common.galleries and
 * starts EventsImageGallery; Common.eventName is left as it was.
 */
package com.melnedor.theoasis.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.activities.EventsImageGallery;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.models.Festivals;

import java.util.ArrayList;

public class NewsEventsAdapter extends BaseAdapter {

    Context context;
    Festivals[] list;
    ArrayList<String> nameId;
    ArrayList<String> memberId;


    /**
     * Shared by all instances; each constructor with a non-null context replaces it.
     */
    private static LayoutInflater inflater = null;

    public NewsEventsAdapter(Context context, Festivals[] list) {
        this.context = context;
        this.list = list;
        // With a null context the inflater keeps whatever an earlier instance set, or stays null
        // if none did.
        if (context != null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        // Every call inflates a fresh row and ignores convertView, so the Holder lives only for
        // this call.
        View rowView = inflater.inflate(R.layout.news_events_image, null);
        holder.textView = rowView.findViewById(R.id.events_text);
        holder.img = rowView.findViewById(R.id.events_image);

        holder.textView.setText(list[position].getFestivalName());

        Picasso.get()
                .load(list[position].getFestivalImage())
                .fit()
                .centerInside()
                .placeholder(R.drawable.downloading)
                .into(holder.img);

        holder.img.setOnClickListener(v -> {
            // The array entry is looked up when the tap happens, using the position this row was
            // built for.
            Common.galleries = list[position].getGallery();
            Intent intent = new Intent(context, EventsImageGallery.class);
            context.startActivity(intent);
        });

        return rowView;
    }
    public class Holder {
        TextView textView;
        ImageView img;
    }
}
