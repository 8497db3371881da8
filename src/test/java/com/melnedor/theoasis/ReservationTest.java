/*
 * Tests the member profile, the guest reservation calendar and the booking history against the
 * server that ClubApp starts before each test. Every test logs in a new member through
 * ClubApp.logInNewMember. Calendar helpers find a day's cell by date in the applandeo calendar
 * pager, read the colour of its label and tap it through the grid's item-click path. Failure paths
 * point AppConstants.SERVER_URL at a port from ClubApp.closedPort, or at a socket that accepts but
 * never answers. Those paths check error toasts, hidden progress bars and replies that arrive
 * after a screen is gone.
 */
package com.melnedor.theoasis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.melnedor.theoasis.activities.BookingMainActivity;
import com.melnedor.theoasis.activities.MainActivity;
import com.melnedor.theoasis.activities.Profile;
import com.melnedor.theoasis.classes.AppConstants;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.fragments.GuestReservations;
import com.melnedor.theoasis.utils.HttpVolleyRequests;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/** Profile, guest reservation, booking history. */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest {

    @Before
    public void start() throws Exception {
        // The only shared setup, so each test logs in its own member.
        ClubApp.start();
    }

    private static MainActivity open(int navItem) {
        MainActivity main = ClubApp.openFromDrawer(navItem);
        // Idling commits the fragment that the drawer item swaps in, so its views can be found
        // through the returned activity.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Today plus the given days, at midnight, as the calendar's day grid holds it. */
    private static Calendar day(int plusDays) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, plusDays);
        // Adds the days to the current moment, then rebuilds the calendar from year, month and
        // date alone so it equals the grid's midnight Dates; 20 days after the 25th of a 30-day
        // month gives the 15th of the next month.
        return new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
    }

    /** The cell the user taps for that day, on the calendar page of the day's month (null until laid out). */
    private static View dayCell(View screen, Calendar day) {
        // The pager holds only the month pages it has laid out, so a day outside them yields null.
        ViewGroup pager = screen.findViewById(com.applandeo.materialcalendarview.R.id.calendarViewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            // Item 15 lies in the page's own month (its first row holds the 1st).
            Date middle = (Date) grid.getItemAtPosition(15);
            // Date.getMonth counts from 0 like Calendar.MONTH, so the two compare directly.
            if (middle.getMonth() == day.get(Calendar.MONTH)) {
                for (int p = 0; p < grid.getCount(); p++) {
                    // Dates compare by exact instant, which is why day() drops the time; the child
                    // index is offset by the first visible position because the grid keeps views
                    // only for visible items.
                    if (grid.getItemAtPosition(p).equals(day.getTime())) {
                        return grid.getChildAt(p - grid.getFirstVisiblePosition());
                    }
                }
            }
        }
        return null;
    }

    private static int labelColour(View screen, int plusDays) {
        View cell = dayCell(screen, day(plusDays));
        // 0 means the cell is not laid out yet, which lets waitFor keep polling instead of failing
        // on null.
        return cell == null ? 0 : ((TextView) cell.findViewById(com.applandeo.materialcalendarview.R.id.dayLabel)).getCurrentTextColor();
    }

    private static void tap(View screen, int plusDays) {
        View cell = dayCell(screen, day(plusDays));
        AdapterView<?> grid = (AdapterView<?>) cell.getParent();
        int position = grid.getPositionForView(cell);
        // performItemClick fires the grid's OnItemClickListener, the path the calendar takes for a
        // user's tap, rather than a click on the cell view itself.
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
    }

    /** The message of the latest androidx alert dialog shown (the app's warnings and replies). */
    private static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only an androidx AlertDialog that is still showing counts; any other or dismissed dialog
        // gives null, so polling on it keeps waiting.
        if (!(dialog instanceof androidx.appcompat.app.AlertDialog) || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void profileShowsMemberReadOnlyAndChangesThePassword() throws Exception {
        JSONObject member = ClubApp.logInNewMember();
        MainActivity main = open(R.id.nav_profile);
        EditText name = main.findViewById(R.id.profile_name_et);
        EditText phone = main.findViewById(R.id.profile_mobile_et);
        assertEquals(member.getString("name"), name.getText().toString());
        assertEquals(member.getString("phone"), phone.getText().toString());
        assertFalse(name.isEnabled());
        assertFalse(phone.isEnabled());

        ((EditText) main.findViewById(R.id.profile_password_old_et)).setText("pw1");
        ((EditText) main.findViewById(R.id.profile_password_new_et)).setText("pw2new");
        ((EditText) main.findViewById(R.id.profile_password_verify_et)).setText("pw2new");
        // Cleared so that waitFor waits for the toast from this click, not an earlier one.
        ShadowToast.reset();
        main.findViewById(R.id.update_btn).performClick();
        ClubApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Password updated successfully.", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password through the API shows the server stored it, not just
        // that the screen reported success.
        JSONObject login = ClubApp.post("/api/login", "member_id=" + member.getString("member_id") + "&password=pw2new");
        assertEquals("Logged in Successfully.", login.getString("status_message"));

        // The fields still hold the same passwords, so the same update is sent again and fails to
        // connect on this closed port; the screen must then show its generic error and hide its
        // spinner.
        AppConstants.SERVER_URL = "localhost:" + ClubApp.closedPort();
        ShadowToast.reset();
        main.findViewById(R.id.update_btn).performClick();
        ClubApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.progressBar_updateProfile).getVisibility());
    }

    @Test
    public void profileActivityOpensWithTheStoredMember() throws Exception {
        JSONObject member = ClubApp.logInNewMember();
        // Built without an intent, so the name it shows can only come from the member saved at
        // log-in.
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        assertEquals(member.getString("name"), ((EditText) profile.findViewById(R.id.profile_name_et)).getText().toString());
    }

    @Test
    public void reservationHighlightsOpenDatesWarnsOnAClosedOneAndBooksAClickedOne() throws Exception {
        ClubApp.logInNewMember();
        MainActivity main = open(R.id.nav_reservation);
        View screen = main.findViewById(R.id.screen_area);
        int highlighted = ContextCompat.getColor(main, R.color.colorAccent);
        // Waiting until today's label turns colorAccent covers both the schedule reply and the
        // calendar laying out the page.
        ClubApp.waitFor(() -> labelColour(screen, 0) == highlighted);
        // The test expects days 0 to 13 to be open and day 14 not, which is a window of fourteen
        // days starting today.
        for (int open = 1; open < 14; open++) {
            assertEquals("today+" + open, highlighted, labelColour(screen, open));
        }
        assertNotEquals(highlighted, labelColour(screen, 14));
        Button submit = main.findViewById(R.id.submit_guest_btn);

        // Day 20 is not highlighted, so tapping it must warn and leave submit disabled.
        tap(screen, 20);
        assertEquals("Please select available date only", alertMessage());
        assertFalse(submit.isEnabled());

        tap(screen, 3);
        assertTrue(submit.isEnabled());
        Date chosen = day(3).getTime();
        // guestDate is checked in the default locale while the confirmation below uses Locale.US,
        // so the weekday names in the two could differ under a non-English default.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy - EEEE").format(chosen), Common.guestDate);
        ((Spinner) main.findViewById(R.id.no_of_guest)).setSelection(1);
        submit.performClick();
        String confirmation = "Your booking for 2 guest(s) on "
                + new SimpleDateFormat("dd-MM-yyyy - EEEE", Locale.US).format(chosen) + " is confirmed.";
        ClubApp.waitFor(() -> confirmation.equals(alertMessage()));
    }

    @Test
    public void reservationPreselectsOnlyTodayAndSurvivesTheActivityBeingRecreated() throws Exception {
        ClubApp.logInNewMember();
        AppConstants.SERVER_URL = "localhost:" + ClubApp.closedPort();   // the screen's own schedule request fails
        MainActivity main = open(R.id.nav_reservation);
        GuestReservations screen = (GuestReservations) main.getSupportFragmentManager().findFragmentById(R.id.screen_area);
        // The failed schedule request must end in a Network Error toast with the date progress bar
        // hidden.
        ClubApp.waitFor(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.findViewById(R.id.progressBarDates).getVisibility());
        Calendar today = Calendar.getInstance();
        // Today's day number in another month, for example the 15th in March becomes "15-01-" plus
        // the year, and any day in January moves to March, so the one listed date matches today's
        // day but not today.
        String sameDayOtherMonth = String.format(Locale.US, "%02d-%s-%d", today.get(Calendar.DATE),
                today.get(Calendar.MONTH) == Calendar.JANUARY ? "03" : "01", today.get(Calendar.YEAR));
        // Passes the schedule list straight to the callback under code 7; no listed date is today,
        // so nothing is preselected and submit must toast that no date is chosen.
        screen.callbackResponseReceived(7, new JSONObject().put("schedules",
                new JSONArray().put(new JSONObject().put("visit_date", sameDayOtherMonth))), 0);
        ShadowToast.reset();
        main.findViewById(R.id.submit_guest_btn).performClick();
        assertEquals("Date not available please select date.", ShadowToast.getTextOfLatestToast());

        // Recreation detaches the old fragment; code 8's booking reply then reaches a fragment
        // that is no longer added, and the test passes as long as that call throws nothing.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isAdded());
        screen.callbackResponseReceived(8, new JSONObject().put("status", 1).put("status_message", "Booked."), 0);   // dropped: screen left
    }

    private static TextView rowText(RecyclerView list, int id) {
        // Null while the adapter is missing or empty, so waitFor can poll on it.
        if (list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
            return null;
        }
        // The RecyclerView is laid out here by hand at a fixed 1000 by 2000 so that the first
        // row's view exists before it is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0).findViewById(id);
    }

    private static void answerYes(RecyclerView list, int icon, String status) throws Exception {
        ShadowToast.reset();
        // Taps the first row's icon and accepts the confirmation dialog; the wait then needs both
        // a toast and the row's status text to read the expected value once the list refreshes.
        list.getChildAt(0).findViewById(icon).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ClubApp.waitFor(() -> ShadowToast.getLatestToast() != null
                && status.equals(rowText(list, R.id.confirmed_text).getText().toString()));
    }

    @Test
    public void bookingHistoryListsTodaysBookingThenCancelsAndConfirmsIt() throws Exception {
        JSONObject member = ClubApp.logInNewMember();
        Date today = day(0).getTime();
        // The same "dd-MM-yyyy - EEEE" text the reservation screen stores, in Locale.US; it is
        // URL-encoded because it holds spaces.
        String bookingDate = new SimpleDateFormat("dd-MM-yyyy - EEEE", Locale.US).format(today);
        ClubApp.post("/api/post_booking", "id=" + member.getString("member_id") + "&booking_person=2&booking_date="
                + URLEncoder.encode(bookingDate, "UTF-8"));

        MainActivity main = open(R.id.nav_reservation);
        main.findViewById(R.id.booking_history).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BookingMainActivity.class.getName(), next.getComponent().getClassName());
        BookingMainActivity history = Robolectric.buildActivity(BookingMainActivity.class, next).setup().get();
        RecyclerView list = history.findViewById(R.id.booking_history_list);
        assertNotNull("the booking history list is shown", list);
        ClubApp.waitFor(() -> rowText(list, R.id.confirmed_text) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        // The history reformats the booking date as "EEE dd-MMM-yyyy" in the default locale and
        // shows 2 guests with Confirmed status for a new booking.
        assertEquals(new SimpleDateFormat("EEE dd-MMM-yyyy").format(today), rowText(list, R.id.data_text_history).getText().toString());
        assertEquals("2", rowText(list, R.id.no_text_history).getText().toString());
        assertEquals("Confirmed", rowText(list, R.id.confirmed_text).getText().toString());

        // Cancels and then confirms the same row; each step must change the status text and show
        // its own toast.
        answerYes(list, R.id.cancel_image, "Cancelled");
        assertEquals("Booking cancelled successfully.", ShadowToast.getTextOfLatestToast());
        answerYes(list, R.id.confirmed_image, "Confirmed");
        assertEquals("Booking confirmed successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingHistoryShowsNetworkErrorsAndDropsRepliesOnceClosed() throws Exception {
        JSONObject member = ClubApp.logInNewMember();
        ClubApp.post("/api/post_booking", "id=" + member.getString("member_id") + "&booking_person=2&booking_date="
                + URLEncoder.encode(new SimpleDateFormat("dd-MM-yyyy - EEEE", Locale.US).format(day(0).getTime()), "UTF-8"));
        BookingMainActivity history = Robolectric.buildActivity(BookingMainActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.booking_history_list);
        ClubApp.waitFor(() -> rowText(list, R.id.confirmed_text) != null);
        // The list has already loaded, so moving the address to a closed port makes only the
        // cancel request fail.
        AppConstants.SERVER_URL = "localhost:" + ClubApp.closedPort();
        ShadowToast.reset();
        list.getChildAt(0).findViewById(R.id.cancel_image).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ClubApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Connection Could not be Established!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, history.findViewById(R.id.progressBar_history).getVisibility());

        ShadowToast.reset();
        // A new history screen built while the address is still closed must fail its list request
        // the same way.
        BookingMainActivity offline = Robolectric.buildActivity(BookingMainActivity.class).setup().get();
        ClubApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Connection Could not be Established!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, offline.findViewById(R.id.progressBar_history).getVisibility());

        // Built but not yet set up, so closed.get() already returns the activity instance that the
        // listener compares with each request's tag.
        ActivityController<BookingMainActivity> closed = Robolectric.buildActivity(BookingMainActivity.class);
        AtomicBoolean done = new AtomicBoolean();
        // Marks done only when a finished request is tagged with this activity; compareAndSet
        // leaves done true once it is set, even as other requests finish.
        RequestQueue.RequestFinishedListener<Object> finished = r -> done.compareAndSet(false, r.getTag() == closed.get());
        HttpVolleyRequests.getmRequestQueue().addRequestFinishedListener(finished);
        try (ServerSocket silent = new ServerSocket(0)) {   // takes the list request and answers nothing
            // The list request is sent during setup and then waits on this socket while the
            // activity is paused, stopped and destroyed.
            AppConstants.SERVER_URL = "localhost:" + silent.getLocalPort();
            closed.setup().pause().stop().destroy();
        }   // the request fails only now, after the screen has closed
        // Waits until Volley reports the tagged request finished, which happens after destroy; the
        // test passes if handling that late failure throws nothing.
        ClubApp.waitFor(done::get);
        // The queue is static and shared, so the listener is removed to keep it from outliving
        // this test.
        HttpVolleyRequests.getmRequestQueue().removeRequestFinishedListener(finished);
    }
}
