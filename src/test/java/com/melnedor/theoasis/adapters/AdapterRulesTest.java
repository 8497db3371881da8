package com.melnedor.theoasis.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnedor.theoasis.R;
import com.melnedor.theoasis.models.BookingHistoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The guest-count filter (J15) and the booking-history icons (J11). */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    private static String typed(InputFilterMinMax filter, String start, String edit) {
        SpannableStringBuilder text = new SpannableStringBuilder(start);
        text.setFilters(new InputFilter[]{filter});
        text.append(edit);
        return text.toString();
    }

    @Test
    public void minMaxFilterKeepsOnlyWholeNumbersInRangeWhicheverWayTheBoundsAreGiven() {
        for (InputFilterMinMax filter : new InputFilterMinMax[]{new InputFilterMinMax(1, 12), new InputFilterMinMax(12, 1)}) {
            assertEquals("1", typed(filter, "", "1"));
            assertEquals("12", typed(filter, "1", "2"));
            assertEquals("1", typed(filter, "1", "3"));
            assertEquals("", typed(filter, "", "0"));
            assertEquals("", typed(filter, "", "a"));
            assertEquals("1", typed(filter, "1", "-"));
        }
        SpannableStringBuilder text = new SpannableStringBuilder("15");
        text.setFilters(new InputFilter[]{new InputFilterMinMax(10, 20)});
        text.replace(1, 2, "9");
        assertEquals("19", text.toString());
    }

    @Test
    public void bookingIconsAreDisabledForUnscheduledSpecialAndResortBookings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String today = new SimpleDateFormat("dd-MM-yyyy - EEEE", Locale.ENGLISH).format(new Date());
        BookingHistoryModel[] rows = {
                new BookingHistoryModel(today, "2", "Confirmed", "1", "Yes", "0", "0"),
                new BookingHistoryModel(today, "2", "Confirmed", "2", "No", "0", "0"),
                new BookingHistoryModel(today, "2", "Confirmed", "3", "Yes", "0", "1"),
                new BookingHistoryModel(today, "2", "Cancelled", "4", "Yes", "1", "0"),
        };
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new BookingHistoryAdapter(activity, rows));
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        boolean[] enabled = {true, false, false, false};
        for (int i = 0; i < rows.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("row " + i, enabled[i], row.findViewById(R.id.cancel_image).isEnabled());
            assertEquals("row " + i, enabled[i], row.findViewById(R.id.confirmed_image).isEnabled());
        }
    }
}
