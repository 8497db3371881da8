/*
 * Drives the main screen and the screens reached from it under Robolectric, checking the intents
 * that taps start rather than any screen they would open. Before every test the hook calls
 * ClubApp.start and then ClubApp.logInDemo, and only after that is any activity built. Helpers
 * build MainActivity, take the next intent recorded on an activity's shadow, and open a drawer
 * item before building the target activity from the captured intent. Robolectric records activity
 * starts instead of performing them, which is why screens are rebuilt from intents. Results that
 * arrive later, such as the banner and its image, are polled with ClubApp.waitFor.
 */
package com.melnedor.theoasis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.melnedor.theoasis.activities.LogIn;
import com.melnedor.theoasis.activities.MainActivity;
import com.melnedor.theoasis.activities.SignUp;
import com.melnedor.theoasis.activities.UpCommingEvents;
import com.melnedor.theoasis.activities.about_us;
import com.melnedor.theoasis.activities.contact_us;
import com.melnedor.theoasis.fragments.NewsEvents;
import com.melnedor.theoasis.fragments.Profile;
import com.melnedor.theoasis.helpers.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Main screen and the call, Instagram and Facebook shortcuts, contact us, about us, push notification. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs before each test, starting first and logging in the demo member second, both before any
     * activity in the test is built.
     */
    @Before
    public void start() throws Exception {
        ClubApp.start();
        ClubApp.logInDemo();
    }

    private static MainActivity main() {
        // setup() takes the activity through create, start and resume, so the returned screen has
        // its views inflated and can be clicked at once.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent next(Activity activity) {
        // Each call consumes one recorded start, so back-to-back calls walk the started intents in
        // order; a null here means the tap started nothing and fails the test.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    /** Opens a drawer item and returns the screen it started, created from the started intent. */
    private static <T extends Activity> T fromDrawer(int item, Class<T> screen) {
        // The drawer tap is made on the returned MainActivity, so that is where its start is
        // recorded; the started class must match before the screen is built from that same intent,
        // which hands it whatever the app put into the intent.
        MainActivity main = ClubApp.openFromDrawer(item);
        Intent started = next(main);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static boolean showsText(View view, String text) {
        // Depth-first over the view tree, ignoring visibility: a TextView matches on a substring,
        // so a label "Call +15555550100" matches "+15555550100", and the search stops at the first
        // hit.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void bottomNavigationSwapsTheScreen() {
        MainActivity main = main();
        BottomNavigationView bottom = main.findViewById(R.id.bottom_navigation);
        bottom.setSelectedItemId(R.id.nav_profile);
        // The fragment swap made by the item listener is queued on the paused main looper; idling
        // commits it before screen_area is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.screen_area) instanceof Profile);
        bottom.setSelectedItemId(R.id.nav_news);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.screen_area) instanceof NewsEvents);
    }

    @Test
    public void newsBannerShowsTheServersImageAndClosesOnItsCross() throws Exception {
        main();
        // The banner dialog shows only after a reply arrives, and its drawable loads after that,
        // so the two are polled one after the other.
        ClubApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        ImageView image = banner.findViewById(R.id.banner_image);
        ClubApp.waitFor(() -> image.getDrawable() != null);
        banner.findViewById(R.id.cross).performClick();
        assertFalse(banner.isShowing());
    }

    @Test
    public void menuButtonOpensTheDrawerWhoseUpcomingItemStartsUpcomingEvents() {
        MainActivity main = main();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.menu).performClick();
        // Robolectric draws no frames: run the frames that animate the drawer open.
        for (int frame = 0; frame < 100 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
            // Each pass advances the paused clock by one 16 ms frame and lets the drawer step its
            // scroll; the cap of 100 frames, 1.6 s, ends the loop if the drawer never opens,
            // leaving the assertion below to fail.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_upcoming, 0);
        assertEquals(UpCommingEvents.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void callInstagramAndFacebookShortcutsStartTheirIntents() {
        // The grant comes before the screen is built, so the call shortcut goes straight to
        // ACTION_CALL instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = main();
        main.findViewById(R.id.callLayout).performClick();
        Intent call = next(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15555550100", call.getDataString());
        main.findViewById(R.id.instaLayout).performClick();
        Intent insta = next(main);
        assertEquals(Intent.ACTION_VIEW, insta.getAction());
        assertEquals("http://www.instagram.com/examplevenue", insta.getDataString());
        main.findViewById(R.id.facebookLayout).performClick();
        Intent facebook = next(main);
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("fb://page/100000000000000", facebook.getDataString());
    }

    @Test
    public void logInSignUpAndProfileShortcutsStartTheirOwnIntents() {
        // No CALL_PHONE yet: the tap must produce only the permission request, and the null check
        // right after proves no call intent followed it.
        Activity logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        logIn.findViewById(R.id.call).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(logIn).getAction());
        assertNull("a call without CALL_PHONE", shadowOf(logIn).getNextStartedActivity());
        // With the grant in place, each of the three shortcuts starts its own intent; the log-in,
        // sign-up and profile screens each carry their own number and links, so the expected
        // values differ per screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertShortcuts(logIn, logIn.getWindow().getDecorView(), "tel:+15555550100",
                "http://www.instagram.com/examplevenue", "http://www.facebook.com/exampleVenue");
        Activity signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        assertShortcuts(signUp, signUp.getWindow().getDecorView(), "tel:+920000000000",
                "http://www.instagram.com/examplevenue", "http://www.facebook.com/examplevenue");
        MainActivity main = ClubApp.openFromDrawer(R.id.nav_profile);
        // The profile shortcuts sit inside the fragment, so after the looper commits it the views
        // are looked up in the fragment's root view.
        shadowOf(Looper.getMainLooper()).idle();
        assertShortcuts(main, main.getSupportFragmentManager().findFragmentById(R.id.screen_area).getView(),
                "tel:+15550100000", "http://www.instagram.com/sampleclub", "fb://page/100000000000001");
    }

    private static void assertShortcuts(Activity activity, View screen, String call, String instagram, String facebook) {
        screen.findViewById(R.id.call).performClick();
        // Action and data are compared as one string, for example "android.intent.action.CALL
        // tel:+15555550100", so a failure shows both parts together.
        assertEquals(Intent.ACTION_CALL + " " + call, describe(next(activity)));
        screen.findViewById(R.id.instagram).performClick();
        assertEquals(Intent.ACTION_VIEW + " " + instagram, describe(next(activity)));
        screen.findViewById(R.id.facebook).performClick();
        assertEquals(Intent.ACTION_VIEW + " " + facebook, describe(next(activity)));
    }

    private static String describe(Intent intent) {
        return intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void contactUsFromTheDrawerShowsTheClubsPhone() {
        contact_us contact = fromDrawer(R.id.nav_contact, contact_us.class);
        assertTrue(showsText(contact.getWindow().getDecorView(), "+15555550100"));
    }

    @Test
    public void aboutUsFromTheDrawerLoadsTheAboutPageAndBackCloses() {
        about_us about = fromDrawer(R.id.nav_about, about_us.class);
        WebView web = about.findViewById(R.id.webview);
        // The shadow WebView records the URL passed to loadUrl; no page is fetched.
        assertEquals("http://venue.example/?about=1", shadowOf(web).getLastLoadedUrl());
        about.findViewById(R.id.back).performClick();
        // Passes only if the back tap finished the activity.
        assertTrue(about.isFinishing());
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensTheMainScreen() {
        // These keys make RemoteMessage expose a notification part with this title and body;
        // dataOnly carries only a data entry, so it has no notification part.
        Bundle payload = new Bundle();
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.title", "Gala night");
        payload.putString("gcm.n.body", "Doors open at 8 pm");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle dataOnly = new Bundle();
        dataOnly.putString("event", "Gala night");
        service.onMessageReceived(new RemoteMessage(dataOnly)); // nothing to show, and no crash
        service.onMessageReceived(new RemoteMessage(payload));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification: the data-only message must have posted none.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The channel id the notification names must have been registered with the manager.
        assertNotNull("no channel " + notification.getChannelId(), manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("Gala night", shadowOf(notification).getContentTitle().toString());
        assertEquals("Doors open at 8 pm", shadowOf(notification).getContentText().toString());
        // Reads the intent wrapped in the PendingIntent, so the test checks where a tap on the
        // notification leads without tapping it.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }
}
