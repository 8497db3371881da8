/*
 * Binds booking history entries to rows that show a formatted date, the guest count and the
 * status, and decides whether each row's confirm and cancel icons can be tapped. Each bind parses
 * the stored date, compares it with the device clock, and disables both icons for past bookings or
 * for entries flagged as unscheduled, special or resort bookings. Tapping cancel on a confirmed
 * booking, or confirm on a cancelled one, opens a yes/no dialog. Its Yes passes the stored member
 * id and the row's booking id to the static BookHistory.cancelBooking with "Cancel" or "Confirm".
 */
package com.melnedor.theoasis.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnedor.theoasis.R;
import com.melnedor.theoasis.classes.AppSharedPreferences;
import com.melnedor.theoasis.fragments.BookHistory;
import com.melnedor.theoasis.models.BookingHistoryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BookingHistoryAdapter extends RecyclerView.Adapter<BookingHistoryAdapter.ItemViewHolder>  {

    private final Activity context;
    private BookingHistoryModel[] list;
    /**
     * Overwritten on every bind with the status of the row just bound; the click handlers read the
     * model directly instead.
     */
    private String status;

    public BookingHistoryAdapter(Activity context, BookingHistoryModel[] list) {
        this.context = context;
        this.list = list;
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_history_list_view, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final BookingHistoryModel model = list[position];
        // Parses stored values made of day-month-year, then " - ", then the weekday name; both
        // formats use the device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy - EEEE");
        // Shows the short weekday, two-digit day, short month name and four-digit year.
        SimpleDateFormat displayFormat = new SimpleDateFormat("EEE dd-MMM-yyyy");
        String date_history = model.getDate_history();
        Date date;
        // This is the current device time. Its day of month and its month, year included, are
        // compared below.
        Date now = Calendar.getInstance().getTime();
        try {
            date = simpleDateFormat.parse(date_history);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        // getDate() gives the day of month (1–31). Months are counted from January 1900 (getYear()
        // is the year less 1900, getMonth() is zero-based), so the year is compared too.
        int bookingDay = date.getDate();
        int today = now.getDate();
        // Example: December of one year gives year*12 + 11 and January of the next gives year*12 +
        // 12, so they compare as consecutive months.
        int bookingMonth = date.getYear() * 12 + date.getMonth();
        int currentMonth = now.getYear() * 12 + now.getMonth();
        String s_date = displayFormat.format(date);
        holder.date_text.setText(s_date);
        holder.guest_text.setText(model.getGuest_history());
        holder.status_text.setText(model.getStatus_history());
        status = model.getStatus_history();
        String guest_bookingId = model.getGuest_bookingId();

        if(model.getStatus_history().equalsIgnoreCase("Cancelled")){
            holder.check.setImageResource(R.drawable.check_active);
            holder.cancel.setImageResource(R.drawable.cross_active);
        }else {
            holder.check.setImageResource(R.drawable.check_active);
            holder.cancel.setImageResource(R.drawable.cross_active);
        }

        // A recycled holder may have shown a disabled row, so both icons start enabled.
        holder.cancel.setEnabled(true);
        holder.check.setEnabled(true);
        // These flags disable both icons whatever the date; the strings are matched exactly, so
        // "no" would not count as "No".
        if(model.getSchedule_status().equals("No")||model.getSpecial_booking().equals("1")||model.getResort_booking().equals("1")){
            holder.cancel.setEnabled(false);
            holder.check.setEnabled(false);
        }

        // Disables an earlier day in this or an earlier month. Example: a booking on day 3 with
        // today on day 10 of the same month is disabled. Day 3 of next month stays enabled because
        // bookingMonth is larger. A booking for today also stays enabled, since 10 < 10 is false.
        if(bookingDay<today && (bookingMonth<currentMonth || bookingMonth==currentMonth)) {
            holder.cancel.setEnabled(false);
            holder.check.setEnabled(false);
        }

        // Also disables actions when the booking's day is on or after today's but its month is
        // earlier than the current month.
        if(bookingDay >= today && bookingMonth<currentMonth){
            holder.cancel.setEnabled(false);
            holder.check.setEnabled(false);
        }
        // The dialog only opens while the status reads "confirmed" in any letter case; for any
        // other status the tap does nothing.
        holder.cancel.setOnClickListener(view -> {
            // Only the Yes button acts; No falls through the switch and just closes the dialog.
            // The booking id is the one captured when this row was bound.
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        Log.e("Member Id" , AppSharedPreferences.getUser(context).getMemberId());
                        Log.e("Booking Id" , guest_bookingId);
                        BookHistory.cancelBooking(AppSharedPreferences.getUser(context).getMemberId(),guest_bookingId,"Cancel");
                        break;

                }
            };

            if(model.getStatus_history().equalsIgnoreCase("confirmed")){
                AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyDialogTheme);
                builder.setMessage("Are you really want to cancel this booking?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });

        // Mirrors the cancel handler: only a cancelled booking opens the dialog, and Yes sends
        // "Confirm" through the same cancelBooking call.
        holder.check.setOnClickListener(view -> {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        Log.e("Member Id" , AppSharedPreferences.getUser(context).getMemberId());
                        Log.e("Booking Id" , guest_bookingId);
                        BookHistory.cancelBooking(AppSharedPreferences.getUser(context).getMemberId(),guest_bookingId,"Confirm");
                        break;

                }
            };

            if(model.getStatus_history().equalsIgnoreCase("Cancelled")){
                AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyDialogTheme);
                builder.setMessage("Are you really want to confirm this booking?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.length;
    }

    /**
     * Looks up the row's views once per inflated layout, so rebinding only sets text, images and
     * enabled state.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView date_text, guest_text, status_text;
        ImageView check,cancel;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            date_text = itemView.findViewById(R.id.data_text_history);
            guest_text = itemView.findViewById(R.id.no_text_history);
            status_text = itemView.findViewById(R.id.confirmed_text);
            check = itemView.findViewById(R.id.confirmed_image);
            cancel = itemView.findViewById(R.id.cancel_image);
        }
    }
}
