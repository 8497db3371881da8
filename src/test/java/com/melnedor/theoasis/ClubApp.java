package com.melnedor.theoasis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.provider.FirebaseInitProvider;
import com.melnedor.theoasis.activities.MainActivity;
import com.melnedor.theoasis.classes.AppConstants;
import com.melnedor.theoasis.classes.AppSharedPreferences;
import com.melnedor.theoasis.models.User;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Does what the phone does at the app's start: the club server stand-in (stubs/server) runs as a
 * separate process, once per test run, the app points at it, and the manifest's content
 * providers are created.
 */
public final class ClubApp {

    public static void start() throws Exception {
        String port = System.getProperty("club.port");
        if (port == null) {
            port = launchServer();
            System.setProperty("club.port", port);
        }
        AppConstants.SERVER_URL = "localhost:" + port;
        Robolectric.setupContentProvider(PicassoProvider.class, "com.melnedor.theoasis.com.squareup.picasso");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.melnedor.theoasis.firebaseinitprovider");
    }

    private static String launchServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String java = System.getProperty("java.home") + "/bin/java";
        File log = new File("target/club-server.log");
        Process server = new ProcessBuilder(java, "stubs/server/ClubServer.java", String.valueOf(port))
                .redirectErrorStream(true)
                .redirectOutput(log)
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long deadline = System.currentTimeMillis() + 30000;
        while (!new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("listening")) {
            assertTrue("club server did not start", server.isAlive() && System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
        return String.valueOf(port);
    }

    /** A localhost port where nothing listens: requests to it fail as when the club is unreachable. */
    public static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The main screen with a drawer item chosen, as a member does. */
    public static MainActivity openFromDrawer(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return main;
    }

    /** The class name of the next activity the given one started, or null. */
    public static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Stores the demo member as LogIn does after the server accepted them. */
    public static void logInDemo() throws Exception {
        logIn(post("/api/login", "member_id=1001&password=oasis123"));
    }

    /** Signs up a fresh member on the server and stores them as logged in; returns the login reply. */
    public static JSONObject logInNewMember() throws Exception {
        String email = "m" + System.nanoTime() + "@example.com";
        String reply = post("/api/signup", "name=New+Member&phone=0300&password=pw1&email=" + email).getString("status_message");
        String id = reply.substring(reply.lastIndexOf(' ') + 1);
        JSONObject member = post("/api/login", "member_id=" + id + "&password=pw1");
        logIn(member);
        return member;
    }

    private static void logIn(JSONObject reply) {
        AppSharedPreferences.setUser(RuntimeEnvironment.getApplication(), User.userfromJson(reply));
    }

    /** A form POST straight to the club server, for a test's own set-up. */
    public static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://" + AppConstants.SERVER_URL + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(body.next());
        }
    }

    /** Runs the main looper, with time passing as on the phone, until the condition holds (the server's reply has landed). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
