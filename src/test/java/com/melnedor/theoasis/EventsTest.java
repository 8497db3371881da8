/*
 * Robolectric tests of the event screens, run against the club server with the demo member logged
 * in before each test. Lists are checked against the server's own /api/get_events or
 * /api/get_festival reply. list waits until a RecyclerView's adapter holds the expected count and
 * lays the list out, and row fetches a view inside one row. checkEventsOpenTheirGallery asserts
 * the row names, then checks that tapping a picture fills Common.eventName and Common.galleries
 * and starts EventsImageGallery.
 */
package com.melnedor.theoasis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.melnedor.theoasis.activities.EventsImageGallery;
import com.melnedor.theoasis.activities.MainActivity;
import com.melnedor.theoasis.activities.UpCommingEvents;
import com.melnedor.theoasis.classes.AppConstants;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.fragments.Home;
import com.melnedor.theoasis.fragments.NewsEvents;
import com.melnedor.theoasis.models.EventGallery;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Home events, event gallery, news & events, upcoming events. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Before
    public void start() throws Exception {
        ClubApp.start();
        ClubApp.logInDemo();
    }

    /** Waits until the list holds n rows, then lays it out so that its rows exist as views. */
    private static RecyclerView list(Activity activity, int id, int n) throws Exception {
        // The list or its adapter may not exist yet, so each is checked for null before the count.
        ClubApp.waitFor(() -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == n;
        });
        // Without a layout pass the list has created no row views, and
        // findViewHolderForAdapterPosition returns null.
        return layOut(activity.findViewById(id));
    }

    private static RecyclerView layOut(RecyclerView list) {
        // Exact 1000 by 2000 pixel specs give the list a fixed size regardless of the screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The n-th AlertDialog shown in this test (MainActivity's news banner is a plain Dialog). */
    private static AlertDialog alert(int n) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // n is decremented after the comparison, so it counts AlertDialogs to skip. alert(1)
            // passes the first one (n becomes 0) and returns the second.
            if (dialog instanceof AlertDialog && n-- == 0) {
                return (AlertDialog) dialog;
            }
        }
        // Returns null when fewer than n+1 AlertDialogs were shown, which lets waitFor poll for
        // the next one.
        return null;
    }

    private static View row(RecyclerView list, int position, int id) {
        // Throws NullPointerException if the row at that position has no view holder, that is, if
        // it is not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(View view) {
        // Runs of whitespace collapse to single spaces, so wrapped or multi-space layout text
        // compares equal to plain strings.
        return ((TextView) view).getText().toString().replaceAll("\\s+", " ").trim();
    }

    /** Each row names the server's event; a tap on one row's picture opens that event's gallery. */
    private static void checkEventsOpenTheirGallery(Activity activity, RecyclerView list, JSONArray events) throws Exception {
        for (int i = 0; i < events.length(); i++) {
            assertEquals(events.getJSONObject(i).getString("name"), text(row(list, i, R.id.events_text)));
        }
        // Cleared so that the checks below prove the tap itself set both values.
        Common.galleries = null;
        Common.eventName = null;
        // Row 1 is tapped, so the server must list at least two events.
        row(list, 1, R.id.events_image).performClick();
        assertEquals(EventsImageGallery.class.getName(), ClubApp.started(activity));
        assertEquals(events.getJSONObject(1).getString("name"), Common.eventName);
        JSONArray pictures = events.getJSONObject(1).getJSONArray("event_images");
        assertEquals(pictures.length(), Common.galleries.size());
        for (int i = 0; i < pictures.length(); i++) {
            assertEquals(pictures.getJSONObject(i).getString("event_pic"), Common.galleries.get(i).getEventPics());
        }
    }

    private static JSONArray serverEvents() throws Exception {
        return ClubApp.post("/api/get_events", "").getJSONArray("Events");
    }

    @Test
    public void homeListsTheServersEventsAndOpensTheTappedEventsGallery() throws Exception {
        JSONArray events = serverEvents();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        checkEventsOpenTheirGallery(main, list(main, R.id.events, events.length()), events);

        // The same screen's next reply (its view built again) replaces the events, not repeats them.
        ((Home) main.getSupportFragmentManager().findFragmentById(R.id.screen_area)).callbackResponseReceived(6, ClubApp.post("/api/get_events", ""), 0);
        assertEquals(events.length(), ((RecyclerView) main.findViewById(R.id.events)).getAdapter().getItemCount());
    }

    @Test
    public void newsAndEventsFillsListAndGridAndTheGridOpensTheGallery() throws Exception {
        JSONArray events = serverEvents();
        MainActivity main = ClubApp.openFromDrawer(R.id.nav_news);
        RecyclerView strip = list(main, R.id.eventsList, events.length());
        for (int i = 0; i < events.length(); i++) {
            assertEquals(events.getJSONObject(i).getString("name"), text(row(strip, i, R.id.events_text)));
        }
        checkEventsOpenTheirGallery(main, list(main, R.id.services_grid, events.length()), events);

        // The same screen's next reply (its view built again) replaces the events, not repeats them.
        ((NewsEvents) main.getSupportFragmentManager().findFragmentById(R.id.screen_area)).callbackResponseReceived(6, ClubApp.post("/api/get_events", ""), 0);
        assertEquals(events.length(), strip.getAdapter().getItemCount());
        assertEquals(events.length(), ((RecyclerView) main.findViewById(R.id.services_grid)).getAdapter().getItemCount());
    }

    /** The colour of a picture as the server serves it (its pictures are plain colours). */
    private static int colourOf(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the top-left pixel. The server's pictures are single colours, so any pixel
            // identifies the picture.
            return ImageIO.read(in).getRGB(0, 0);
        }
    }

    private static void waitUntilLargeShows(ImageView large, int colour) throws Exception {
        // Picasso loads asynchronously, so this waits until the large view holds a bitmap of the
        // expected colour.
        ClubApp.waitFor(() -> large.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) large.getDrawable()).getBitmap().getPixel(1, 1) == colour);
    }

    @Test
    public void galleryShowsTheFirstPictureLargeThenTheTappedOne() throws Exception {
        List<EventGallery> pictures = new ArrayList<>();
        for (String name : new String[] {"event-1-1", "event-1-2"}) {
            pictures.add(new EventGallery("https://" + AppConstants.SERVER_URL + "/images/" + name + ".png"));
        }
        int first = colourOf(pictures.get(0).getEventPics());
        int second = colourOf(pictures.get(1).getEventPics());
        // The two pictures must differ in colour, or the check could not tell which one is shown.
        assertNotEquals(first, second);
        // Set before the activity is built, since EventsImageGallery reads both values only in
        // onCreate.
        Common.galleries = new ArrayList<>(pictures);
        Common.eventName = "Annual Dinner";

        EventsImageGallery gallery = Robolectric.buildActivity(EventsImageGallery.class).setup().get();
        assertEquals("Annual Dinner", text(gallery.findViewById(R.id.gallery_event_name)));
        ImageView large = gallery.findViewById(R.id.gallery_large_image);
        waitUntilLargeShows(large, first);
        RecyclerView list = list(gallery, R.id.gallery_list, 2);
        // Tapping the second thumbnail must replace the first picture in the large view.
        row(list, 1, R.id.events_image).performClick();
        waitUntilLargeShows(large, second);
    }

    @Test
    public void upcomingEventComputesTheFeeAndBooksItAfterConfirmation() throws Exception {
        JSONArray festivals = ClubApp.post("/api/get_festival", "").getJSONArray("event");
        MainActivity main = ClubApp.openFromDrawer(R.id.nav_upcoming);
        // The drawer only starts UpCommingEvents, so the screen is then built separately to
        // inspect it.
        assertEquals(UpCommingEvents.class.getName(), ClubApp.started(main));

        UpCommingEvents screen = Robolectric.buildActivity(UpCommingEvents.class).setup().get();
        RecyclerView list = list(screen, R.id.upcoming_events_list, festivals.length());
        // Each row is as wide as the list, so only the scrolled-to row is laid out. Every row is
        // brought into view before its texts are read.
        for (int i = festivals.length() - 1; i >= 0; i--) {   // rows are as wide as the list
            list.scrollToPosition(i);
            layOut(list);
            JSONObject festival = festivals.getJSONObject(i);
            assertTrue(text(row(list, i, R.id.event_detail_text)).contains("Demo Member"));
            assertTrue(text(row(list, i, R.id.event_detail_text)).contains(festival.getString("name")));
            assertTrue(text(row(list, i, R.id.data_text)).contains(festival.getString("date")));
        }

        JSONObject festival = festivals.getJSONObject(0);
        // The typed 2 and 1 sum to 3, and the shown fee must be 3 times the price; for example, a
        // price of 500 gives 1500.
        int fee = 3 * festival.getInt("price");
        ((EditText) row(list, 0, R.id.event_detail_et)).setText("2");
        ((EditText) row(list, 0, R.id.event_detail_member_et)).setText("1");
        assertEquals("for which fee amounting to Rs. " + fee + " is enclosed.", text(row(list, 0, R.id.event_detail_text3)));

        row(list, 0, R.id.payment_btn).performClick();
        // The confirmation is the first AlertDialog. The server's answer appears as a second one
        // after the positive button is pressed.
        AlertDialog confirm = alert(0);
        assertEquals("Are you really want to book this event for Rs." + fee + " ?", text(confirm.findViewById(android.R.id.message)));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ClubApp.waitFor(() -> alert(1) != null);
        assertEquals("Booked " + festival.getString("name") + " for 2 guests and 1 family members. Fee: Rs. " + fee,
                text(alert(1).findViewById(android.R.id.message)));
    }
}
