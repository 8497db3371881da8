/*
 * Shows a row of date tiles for GuestDates entries and lets the user pick at most one. Each bind
 * reformats the stored day string and colours the tile blue with white text when it is selected,
 * grey with black text otherwise. A tap updates the selected flags across the whole array and
 * redraws every tile. It then publishes the picked raw string in Common.guestDate, or null when
 * the pick is cleared.
 */
package com.melnedor.theoasis.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnedor.theoasis.R;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.models.GuestDates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class GuestsDatesAdapter extends RecyclerView.Adapter<GuestsDatesAdapter.DateViewholder> {

    private List<GuestDates> guestDatesList;
    GuestDates[] guestDates;
    Context context;

    public GuestsDatesAdapter(GuestDates[] guestDateArray, Context context) {
        this.guestDates = guestDateArray;
        this.context = context;
    }

    @NonNull
    @Override
    public DateViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.guest_dates_view, parent, false);
        return new DateViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DateViewholder viewholder, @SuppressLint("RecyclerView") final int position) {
        GuestDates dates = guestDates[position];
        String dayName = dates.getDayName();
        // Input uses the "dd-MM-yyyy - EEEE" pattern; only its date is read, so a weekday name in
        // another language still parses. Output puts the full weekday on the first line and the
        // day with the short month name on the second.
        SimpleDateFormat simpleDateFormat  = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat displayFormat = new SimpleDateFormat("EEEE \ndd MMM");
        Calendar cal = Calendar.getInstance();
        // If parsing fails, the row shows the stored string as it is.
        String shownDate = dayName;
        try {
            cal.setTime( simpleDateFormat.parse(dayName));
            shownDate = displayFormat.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewholder.dayName.setText(shownDate);
        viewholder.layout.setBackgroundResource(R.drawable.shape_dates_view_grey);
        viewholder.dayName.setTextColor(Color.BLACK);
        // Colour comes from the model flag on every bind, so a recycled tile that was blue is
        // reset to grey when its entry is not selected.
        viewholder.layout.setBackgroundResource(dates.isSelected() ? R.drawable.shape_date_view_blue : R.drawable.shape_dates_view_grey);
        viewholder.dayName.setTextColor(dates.isSelected() ? Color.WHITE : Color.BLACK);
        viewholder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every flag except the tapped one when it is already selected. Trace:
                // tapping an unselected tile clears all, then the toggle below sets it, leaving
                // one selection. Tapping the selected tile keeps it, clears the rest, and the
                // toggle turns it off, leaving none.
                for (int i = 0; i < guestDates.length; i++) {
                    GuestDates guestdates = guestDates[i];
                    if (i == position && guestdates.isSelected()) {
                        guestdates.setSelected(true);
                        continue;
                    }
                    guestdates.setSelected(false);
                }
                dates.setSelected(!dates.isSelected());
                // Rebinds every row, since the tile that lost its selection may be anywhere in the
                // list.
                notifyDataSetChanged();
                if(dates.isSelected()){
                    Log.e("Clicked Date",dates.getDayName());
                    // Stores the unformatted stored string, not the text shown on the tile.
                    Common.guestDate = dates.getDayName();
                }else if(dates.isSelected()==false){
                    Common.guestDate = null;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return guestDates.length;
    }

    /**
     * Caches the date text and its enclosing layout, which receives both the background and the
     * click listener.
     */
    public class DateViewholder extends RecyclerView.ViewHolder {

        TextView dayName,dateName;
        RelativeLayout layout;

        public DateViewholder(@NonNull View itemView) {
            super(itemView);
            dayName = itemView.findViewById(R.id.day_name);
            layout = itemView.findViewById(R.id.date_layout);
        }
    }
}
