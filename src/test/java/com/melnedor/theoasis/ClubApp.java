package com.melnedor.theoasis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;
import com.melnedor.theoasis.classes.AppConstants;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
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
        Process server = new ProcessBuilder(java, "stubs/server/ClubServer.java", String.valueOf(port))
                .redirectErrorStream(true)
                .redirectOutput(new File("target/club-server.log"))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return String.valueOf(port);
            } catch (Exception notYet) {
                assertTrue("club server did not start", server.isAlive() && System.currentTimeMillis() < deadline);
                Thread.sleep(100);
            }
        }
    }

    /** Runs the main looper, as the phone would, until the condition holds (the server's reply has landed). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
