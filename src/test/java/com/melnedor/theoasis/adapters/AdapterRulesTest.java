package com.melnedor.theoasis.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnedor.theoasis.ClubApp;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.models.BookingHistoryModel;
import com.melnedor.theoasis.models.GuestDates;
import com.melnedor.theoasis.models.UpComingEventsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The guest-count filter and upcoming event rows, the booking-history icons and the guest-date rows. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    /**
     * Simulates typing: edit is appended to start through the filter, and the result is what the
     * field holds afterwards. For example, "1" then "3" would make 13, above 12, so the edit is
     * dropped and "1" stays.
     */
    private static String typed(InputFilterMinMax filter, String start, String edit) {
        SpannableStringBuilder text = new SpannableStringBuilder(start);
        text.setFilters(new InputFilter[]{filter});
        text.append(edit);
        return text.toString();
    }

    @Test
    public void minMaxFilterKeepsOnlyWholeNumbersInRangeWhicheverWayTheBoundsAreGiven() {
        // Bounds given in either order behave alike. A value below the range ("0"), a letter, or a
        // lone "-" is refused, while each whole number up to 12 is kept.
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
        // Replacing the "5" of "15" with "9" is kept, because the filter judges the whole result,
        // 19, which lies in 10..20. The "9" alone would fall below 10.
        text.replace(1, 2, "9");
        assertEquals("19", text.toString());
    }

    @Test
    public void bookingIconsAreDisabledForUnscheduledSpecialAndResortBookings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String today = new SimpleDateFormat("dd-MM-yyyy - EEEE", Locale.ENGLISH).format(new Date());
        // All rows are dated today. Only the first keeps its icons. Changing the fifth field to
        // "No", putting "1" in the last, or a cancelled row with "1" in the sixth each disables
        // both icons.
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
        // Measuring and laying out make the RecyclerView create and bind its holders. Without
        // them, findViewHolderForAdapterPosition returns null.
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

    @Test
    public void bookingIconsFollowTheYearAndComeBackWhenARowIsRebound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy - EEEE", Locale.ENGLISH);
        // Today a year ago is past; yesterday a year ahead is to come, though its day and month are not.
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.DATE, -1);
        nextYear.add(Calendar.YEAR, 1);
        BookingHistoryModel[] rows = {
                new BookingHistoryModel(format.format(lastYear.getTime()), "2", "Confirmed", "1", "Yes", "0", "0"),
                new BookingHistoryModel(format.format(nextYear.getTime()), "2", "Confirmed", "2", "Yes", "0", "0"),
        };
        BookingHistoryAdapter adapter = new BookingHistoryAdapter(activity, rows);
        // A lone holder, bound directly, checks the adapter without a RecyclerView.
        BookingHistoryAdapter.ItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertFalse(holder.cancel.isEnabled() || holder.check.isEnabled());
        adapter.onBindViewHolder(holder, 1);   // the same holder, rebound as a recycled one is
        // Rebinding must re-enable the icons. The adapter has to set enabled both ways, not only
        // disable.
        assertTrue(holder.cancel.isEnabled() && holder.check.isEnabled());
    }

    @Test
    public void guestDateRowShowsItsOwnDateWhateverTheWeekdayLanguageAndAnUnreadableOneAsStored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The stored weekday is in French and the row shows an English one, so the day name comes
        // from the date itself. Text that cannot be read as a date is shown as stored.
        GuestDates[] dates = {new GuestDates("12-05-2025 - lundi", false), new GuestDates("soon", false)};
        GuestsDatesAdapter adapter = new GuestsDatesAdapter(dates, activity);
        GuestsDatesAdapter.DateViewholder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Monday \n12 May", holder.dayName.getText().toString());
        adapter.onBindViewHolder(holder, 1);
        assertEquals("soon", holder.dayName.getText().toString());
    }

    /**
     * Collapses whitespace, so line breaks in the fee and dialog texts do not affect comparison.
     */
    private static String text(TextView view) {
        return view.getText().toString().replaceAll("\\s+", " ").trim();
    }

    @Test
    public void upcomingEventRowKeepsItsOwnFeeAndStartsAfreshWhenRebound() throws Exception {
        ClubApp.start();
        ClubApp.logInDemo();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpComingEventsModel[] events = {
                new UpComingEventsModel(null, "01-01-2099", "500", "Paid", "Gala", "1"),
                new UpComingEventsModel(null, "02-01-2099", "300", "Paid", "Fair", "2"),
        };
        UpComingEventsAdapter adapter = new UpComingEventsAdapter(events, activity);
        // Two holders let the test check that binding one row leaves another row's holder alone.
        UpComingEventsAdapter.EventsViewHolder first = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        UpComingEventsAdapter.EventsViewHolder second = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(first, 0);
        // Recorded so the rebind below can show no extra TextWatcher piles up on et.
        int watchers = shadowOf(first.et).getWatchers().size();
        first.fm_et.setText("1");
        first.et.setText("2");
        // With fee 500 and entries 1 and 2, the total matches 500 × (1 + 2) = 1500.
        assertEquals("for which fee amounting to Rs. 1500 is enclosed.", text(first.priceText));

        adapter.onBindViewHolder(second, 1);
        // After the second holder was bound to row 1, the first holder's button still confirms its
        // own 1500.
        first.payment_btn.performClick();
        assertEquals("Are you really want to book this event for Rs.1500 ?",
                text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        ShadowDialog.getLatestDialog().dismiss();

        // Rebinding the first holder to row 1 keeps its watcher count and clears both fields. One
        // entry then gives row 1's fee of 300.
        adapter.onBindViewHolder(first, 1);
        assertEquals(watchers, shadowOf(first.et).getWatchers().size());
        assertEquals("", first.et.getText().toString() + first.fm_et.getText());
        first.et.setText("1");
        assertEquals("for which fee amounting to Rs. 300 is enclosed.", text(first.priceText));
    }
}
