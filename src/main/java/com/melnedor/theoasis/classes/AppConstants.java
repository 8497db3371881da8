/*
 * Holds app-wide static settings: the server host used to build API URLs, permission request
 * codes, connection timing, GPS tracking intervals, notification channel strings and shared date
 * formats. Several fields are non-final statics shared by the whole process. Helper methods build
 * header or parameter maps for requests, with the bearer-token map drawing on the stored login
 * token.
 */
package com.melnedor.theoasis.classes;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("ALL")
public class AppConstants {

    public static String SERVER_URL = "app.server.example";

    public final static int GET_ALL_PERMISSIONS = 2030;
    public final static int REQUEST_LOCATION_TURN_ON = 2031;
    public static String DEVICE_ID = "null";
    public static int CONNECTION_TIMEOUT = 10; //10 seconds
    /**
     * Computed once at class load from the starting timeout: 3600 / 10 = 360 retries; later
     * changes to CONNECTION_TIMEOUT do not update it.
     */
    public static final int RETRY_COUNT = (3600 / CONNECTION_TIMEOUT); //retries for an hour
    public static final long GPS_MIN_DISTANCE_CHANGE_FOR_UPDATES = 40; // 40 meters
    public static final long GPS_TRACKING_DELAY = 120000; // milliseconds
    public static boolean isMemebrOfOrganization = false;
    public static final String CHANNEL_ID = "mychannelid";
    public static final String CHANNEL_NAME = "mychannelname";
    public static final String CHANNEL_DESCRIPTION = "my description";
    /**
     * MMM with Locale.US gives English three-letter month abbreviations such as Jan regardless of
     * device language; SimpleDateFormat is not synchronized, so these shared instances suit use
     * from one thread at a time.
     */
    public static final SimpleDateFormat serverDateTimeFormat = new SimpleDateFormat
            ("yyyy-MMM-dd", Locale.US);
    /**
     * HH is the 24-hour clock (00–23), so afternoon times stay apart from morning ones.
     */
    public static final SimpleDateFormat serverTimeFormat = new SimpleDateFormat
            ("HH:mm:ss", Locale.US);
    /**
     * Without a Locale argument this format uses the device's default locale.
     */
    public static final SimpleDateFormat serverDateFormat = new SimpleDateFormat
            ("yyyy-MM-dd");

    public static int reciever_id;


    /**
     * The device_id value is read from Common.DEVICE_ID, not from this class's DEVICE_ID field.
     */
    public static Map<String, String> getParams(String access_token) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("device_type", "Android");
        params.put("device_id", Common.DEVICE_ID);
        return params;
    }

    public static Map<String, String> getAuthParams(Context context) {
        Map<String, String> params = new HashMap<>();
        // Builds the header value as "Bearer " followed by the access token from the stored login
        // token.
        params.put("Authorization", "Bearer " +AppSharedPreferences.getUserLoginToken(context).getAccess_token());
        return params;
    }
    public static ImageView logo;

    /**
     * Returns a new empty map on every call.
     */
    public static Map<String, Integer> getServiceParams() {
        HashMap<String, Integer> params = new HashMap<>();
        return params;
    }
}
