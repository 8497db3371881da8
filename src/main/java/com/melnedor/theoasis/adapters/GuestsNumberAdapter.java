/*
 * Lists guest counts from GuestNumbers as image buttons with the number drawn on them. The image
 * depends on each entry's selected flag: rating_icons_bar when selected, guest_btn otherwise. A
 * tap writes the entry's number as text into Common.numberofguest. It changes no selected flag and
 * does not refresh the list, so the images stay as they were bound.
 */
package com.melnedor.theoasis.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnedor.theoasis.R;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.models.GuestNumbers;

import java.util.List;

public class GuestsNumberAdapter extends RecyclerView.Adapter<GuestsNumberAdapter.DateViewholder> {

    String[] guestDates;
    private List<GuestNumbers> guestNumbersList;
    Context context;

    public GuestsNumberAdapter(List<GuestNumbers> guestNumbersList, Context context) {
        this.guestNumbersList = guestNumbersList;
        this.context = context;
    }

    @NonNull
    @Override
    public DateViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_of_guest_item, parent, false);
        return new GuestsNumberAdapter.DateViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DateViewholder viewholder, @SuppressLint("RecyclerView") final int position) {
        GuestNumbers guestNumber = guestNumbersList.get(position);
        Log.e("Status ", guestNumber.isSelected() + "");
        // Both branches set an image, so a recycled holder never keeps the previous row's
        // drawable.
        if(guestNumber.isSelected()){
            viewholder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.rating_icons_bar));
        }else if(guestNumber.isSelected()==false){
            viewholder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.guest_btn));
        }
        Log.e("Number " , guestNumber.getNumber() +"");
        // Appending an empty string makes a String, so the CharSequence overload of setText is
        // used.
        viewholder.number.setText(guestNumber.getNumber()+"");

        viewholder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Position " , position+"");
                // The entry captured at bind time is read again at click time, so
                // Common.numberofguest gets the number this row was bound to.
                Common.numberofguest = guestNumber.getNumber()+"";
            }
        });
    }

    @Override
    public int getItemCount() {
        return guestNumbersList.size();
    }


    public class DateViewholder extends RecyclerView.ViewHolder {

        TextView number;
        ImageView image;

        public DateViewholder(@NonNull View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            image = itemView.findViewById(R.id.image);
        }
    }
}
