/*
 * Binds an array of event models to RecyclerView rows, each showing the event image, a pledge
 * sentence built from the logged-in user's name and membership number, the date, and two count
 * fields for guests and family members. Text watchers on both fields recompute the row's fee as
 * (guests + family members) × the per-head event price and show it under the pledge. The Book Now
 * button opens a confirmation dialog whose Yes calls UpCommingEvents.postMembers with the member
 * ID, event ID and both typed counts. The styled strings, date, event name and guestNo fields live
 * on the adapter, so every row overwrites them on each bind or keystroke, while the fee itself is
 * kept per row in the holder.
 */
package com.melnedor.theoasis.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.activities.UpCommingEvents;
import com.melnedor.theoasis.classes.AppSharedPreferences;
import com.melnedor.theoasis.models.UpComingEventsModel;

public class UpComingEventsAdapter extends RecyclerView.Adapter<UpComingEventsAdapter.EventsViewHolder> {
    private UpComingEventsModel[] upComingEventsList;
    float scale =1f;
    Context context;
    ScaleGestureDetector scaleGDetector;
    String styledDate, styledName, styledPrice, styledMembers, styledMembership;
    String date, paymentType,eventName, guestNo;
    /**
     * Keeps the array rather than copying it, so getItemCount and binding follow whatever that
     * array holds; the context is needed for the stored-user lookups and for building the dialog.
     */
    public UpComingEventsAdapter(UpComingEventsModel[] upComingEventsList, Context context){
        this.upComingEventsList = upComingEventsList;
        this.context = context;
    }

    @NonNull
    @Override
    public EventsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater= LayoutInflater.from(viewGroup.getContext());
        // Inflating with attachToRoot false lets RecyclerView attach the row itself.
        View view = layoutInflater.inflate(R.layout.upcoming_events_view,viewGroup,false);
        return new EventsViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull EventsViewHolder holder, final int position) {
        // Held final so the click and text listeners created below capture this row's model and
        // not whatever position is bound later.
        final UpComingEventsModel upComingEvents= upComingEventsList[position];
        date = upComingEvents.getEventDate();
        // Until a count is typed the holder's price is the plain per-head price, so pressing Book
        // Now straight away quotes one person's fee.
        holder.price=upComingEvents.getEventPrice();
        paymentType=upComingEvents.getType();
        eventName=upComingEvents.getEventName();
        // fit() scales the image to the ImageView's measured size and centerInside keeps the whole
        // picture visible, with the placeholder shown until loading finishes.
        Picasso.get().load(upComingEventsList[position].getEventImage()).fit().centerInside()
                .placeholder(R.drawable.downloading)
                .into(holder.eventImage);
        styledDate="<font color='#ffffff'>"+date+"</font>";
        styledName="<font color='#ffffff'>"+AppSharedPreferences.getUser(context).getName()+"</font>";
        styledMembers="<font color='#ffffff'>"+AppSharedPreferences.getUser(context).getFamilyMembers()+"</font>";
        styledPrice="<font color='#ffffff'>"+holder.price+"</font>";
        styledMembership="<font color='#ffffff'>"+AppSharedPreferences.getUser(context).getMemberId()+"</font>";

        // Guest count is bounded to the range 0 to 6 by InputFilterMinMax.
        holder.et.setFilters(new InputFilter[]{new InputFilterMinMax(0,6)});
        // The family-member limit comes from the stored user's family member count, parsed with
        // Integer.parseInt, so a non-numeric stored value throws NumberFormatException here during
        // binding.
        holder.fm_et.setFilters(new InputFilter[] { new InputFilterMinMax(0, Integer.parseInt(AppSharedPreferences.getUser(context).getFamilyMembers())) });
        // A recycled holder drops the previous event's watchers and counts.
        holder.et.removeTextChangedListener(holder.etWatcher);
        holder.fm_et.removeTextChangedListener(holder.fmWatcher);
        // Clearing runs after the watchers are detached, so no old watcher recomputes a fee from
        // the emptied fields; the new watchers are attached afterwards.
        holder.et.setText("");
        holder.fm_et.setText("");

        // The label and listener are reset on every bind because a recycled row still carries the
        // previous event's click handler.
        holder.payment_btn.setText("Book Now");
        holder.payment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Clicked Event",upComingEvents.getEventId());
                DialogInterface.OnClickListener dialoglistener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same listener serves both buttons, so only Yes posts; No just lets
                        // the dialog close.
                        if (which==DialogInterface.BUTTON_POSITIVE){
                            // Counts are read when Yes is pressed, not when the dialog opened, and
                            // may be empty strings if nothing was typed.
                            String guest=holder.et.getText().toString().trim();
                            String member=holder.fm_et.getText().toString().trim();
                            UpCommingEvents.postMembers(AppSharedPreferences.getUser(context).getMemberId(),upComingEvents.getEventId(),guest,member);
                        }
                    }
                };
                AlertDialog.Builder dialogbox = new AlertDialog.Builder(context,R.style.MyDialogTheme);
                // The quoted amount is whatever holder.price holds at click time, i.e. the latest
                // value a watcher computed.
                dialogbox.setMessage("Are you really want to book this event for Rs." + holder.price + " ?")
                        .setPositiveButton("Yes", dialoglistener).setNegativeButton("No",dialoglistener)
                        .show();
            }
        });
        // Html.FROM_HTML_MODE_COMPACT and the two-argument fromHtml exist only from API 24 (N);
        // older devices take the else branch with the one-argument form, which otherwise builds
        // the same text and watchers.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.N){
            holder.htmlText.setText(Html.fromHtml("<p> I <u>" + styledName + "</u> holding Membership# <u>" + styledMembership +
                    "</u> wish to attend <u> "+ eventName + "</u> along with ",Html.FROM_HTML_MODE_COMPACT));
            holder.priceText.setText("");
            holder.dateText.setText(Html.fromHtml("<p>Date:" +"<u>"+ styledDate+"</u>",Html.FROM_HTML_MODE_COMPACT));
            // The watcher is stored on the holder so the next bind of this holder can remove it.
            holder.et.addTextChangedListener(holder.etWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.e("TextWatcherTest", "onTextChanged:\t" + s.toString());
                    guestNo=s.toString();
                    // An emptied field leaves the previous fee on screen, since nothing is
                    // recomputed.
                    if (!guestNo.isEmpty()){
                        int familyMembers=0;
                        if(!holder.fm_et.getText().toString().trim().isEmpty()){
                            familyMembers=Integer.parseInt(holder.fm_et.getText().toString().trim());
                        }
                        Log.e("Guest No",guestNo);
                        // Worked example: event price "500", 2 guests typed here and 3 family
                        // members in the other field gives (2 + 3) × 500 = 2500, stored as the
                        // string "2500".
                        holder.price = (Integer.parseInt(guestNo)+familyMembers) * Integer.parseInt(upComingEvents.getEventPrice()) + "";
                        styledPrice="<font color='#ffffff'>"+ holder.price + "</font>";
                        Log.e("Guest No",holder.price);
                        holder.priceText.setText(Html.fromHtml("<p> for which fee amounting to Rs. <u> " + styledPrice+"</u> is enclosed."
                                ,Html.FROM_HTML_MODE_COMPACT));
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            holder.fm_et.addTextChangedListener(holder.fmWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.e("TextWatcherTest", "onTextChanged:\t" + s.toString());
                    // Mirrors the guest watcher: here the typed text is the family count and the
                    // guest field supplies the other term, so either field's change yields the
                    // same total.
                    guestNo=s.toString();
                    if (!guestNo.isEmpty()){

                        Log.e("Guest No",guestNo);
                        int guests=0;
                        if(!holder.et.getText().toString().trim().isEmpty()){
                            guests=Integer.parseInt(holder.et.getText().toString().trim());
                        }
                        holder.price = (Integer.parseInt(guestNo)+guests) * Integer.parseInt(upComingEvents.getEventPrice()) + "";
                        styledPrice="<font color='#ffffff'>"+ holder.price + "</font>";
                        Log.e("Guest No",holder.price);
                        holder.priceText.setText(Html.fromHtml("<p> for which fee amounting to Rs. <u> " + styledPrice+"</u> is enclosed."
                                ,Html.FROM_HTML_MODE_COMPACT));
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }else {
            holder.htmlText.setText(Html.fromHtml("<p> I <u>" + styledName + "</u> holding Membership# <u>" + styledMembership +
                    "</u> wish to attend <u> "+ eventName + "</u> along with"));
            holder.priceText.setText("");
            holder.dateText.setText(Html.fromHtml("<p>Date:" +"<u>"+ styledDate+"</u>"));
            // Same guest-field watcher as the API 24 branch, using the legacy fromHtml call.
            holder.et.addTextChangedListener(holder.etWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.e("TextWatcherTest", "onTextChanged:\t" + s.toString());
                    guestNo=s.toString();
                    if (!guestNo.isEmpty()){
                        int familyMembers=0;
                        if(!holder.fm_et.getText().toString().trim().isEmpty()){
                            familyMembers=Integer.parseInt(holder.fm_et.getText().toString().trim());
                        }
                        Log.e("Guest No",guestNo);
                        Log.e("FM No",holder.fm_et.getText().toString().trim());
                        holder.price = (Integer.parseInt(guestNo)+familyMembers) * Integer.parseInt(upComingEvents.getEventPrice()) + "";
                        styledPrice="<font color='#ffffff'>"+ holder.price + "</font>";
                        Log.e("Guest No",holder.price);
                        holder.priceText.setText(Html.fromHtml("<p> for which fee amounting to Rs. <u> " + styledPrice+"</u> is enclosed."));
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Same family-field watcher as the API 24 branch, using the legacy fromHtml call.
            holder.fm_et.addTextChangedListener(holder.fmWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.e("TextWatcherTest", "onTextChanged:\t" + s.toString());
                    guestNo=s.toString();
                    if (!guestNo.isEmpty()){

                        Log.e("Guest No",guestNo);
                        int guests=0;
                        if(!holder.et.getText().toString().trim().isEmpty()){
                            guests=Integer.parseInt(holder.et.getText().toString().trim());
                        }
                        holder.price = (Integer.parseInt(guestNo)+guests) * Integer.parseInt(upComingEvents.getEventPrice()) + "";
                        styledPrice="<font color='#ffffff'>"+ holder.price + "</font>";
                        Log.e("Guest No",holder.price);
                        holder.priceText.setText(Html.fromHtml("<p> for which fee amounting to Rs. <u> " + styledPrice+"</u> is enclosed."));
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Row count is read from the array on each call.
        return upComingEventsList.length;
    }

    /**
     * Non-static inner class, so each holder can reach the adapter's fields; it caches the row's
     * views once so binding does not search the layout again.
     */
    public class EventsViewHolder extends RecyclerView.ViewHolder{
        ImageView eventImage;
        TextView htmlText;
        TextView priceText;
        TextView dateText;
        Button payment_btn;
        EditText et,fm_et;
        // This row's fee for the confirmation dialog, and the watchers bound to its count fields.
        String price;
        TextWatcher etWatcher, fmWatcher;

        public EventsViewHolder(@NonNull View itemView) {
            super(itemView);
            eventImage = itemView.findViewById(R.id.event_detail_img);
            htmlText = itemView.findViewById(R.id.event_detail_text);
            dateText = itemView.findViewById(R.id.data_text);
            priceText=itemView.findViewById(R.id.event_detail_text3);
            et = itemView.findViewById(R.id.event_detail_et);
            fm_et = itemView.findViewById(R.id.event_detail_member_et);
            payment_btn = itemView.findViewById(R.id.payment_btn);
        }
    }
}
