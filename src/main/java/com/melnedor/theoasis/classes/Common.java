/*
 * Process-wide static state and helper methods shared by the app's screens, plus device, date,
 * formatting and message helpers. The public static fields act as global variables that any class
 * reads or overwrites, so their values depend on the order in which screens run. getDeviceID works
 * with AppSharedPreferences and AppConstants.DEVICE_ID to resolve the device id once, cache it in
 * memory and persist it. createSnackBar and showToast are the display paths that LocalExceptions
 * uses to show error messages. The remaining methods are stateless wrappers over Android and
 * java.text APIs.
 */
package com.melnedor.theoasis.classes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.TheOasis;
import com.melnedor.theoasis.helpers.SqlDataBaseHelper;
import com.melnedor.theoasis.interfaces.CallbackResponseListener;
import com.melnedor.theoasis.models.BloodRequest;
import com.melnedor.theoasis.models.City;
import com.melnedor.theoasis.models.Country;
import com.melnedor.theoasis.models.EventGallery;
import com.melnedor.theoasis.models.User;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Common {
    public static boolean currentMonthCheck = false;
    public static int amount = 0;
    public static String currentMonth;
    public static String guestDate;
    public static String numberofguest;
    public static double net_amount = 0.0;
    public static String billid;
    public static ArrayList<String> monthList = new ArrayList<>();

    public static int selected;
    public static String id = "";
    public static String senderImage;
    public static String receiverId;

    public static TextToSpeech mTTS;
    public static String sDefSystemLanguage;
    public static Locale appLocale;
    public static String userId;
    public static int userType = 0;
    public static int token_flag = 1;
    public static boolean TTS = false;
    public static User currentUser;
    public static HashMap<String, String> requestHeader = new HashMap<>();
    public static CallbackResponseListener globalCallBackResponseListener;
    /**
     * Assigned by TheOasis when the process starts. The catch blocks in AppSharedPreferences and
     * the models report through it.
     */
    public static ExceptionListener exceptionListener = null;
    public static ArrayList<Country> countriesList = new ArrayList<Country>();
    public static ArrayList<City> citiesList = new ArrayList<>();
    public static ArrayList<BloodRequest> bloodRequests = new ArrayList<>();
    public static ArrayList<EventGallery> galleries;

    /**
     * This is separate from AppConstants.DEVICE_ID, which is the value getDeviceID reads, caches
     * and returns.
     */
    public static String DEVICE_ID = "";
    public static int CONNECTION_TIMEOUT = 10;
    public static SqlDataBaseHelper project_db;

    public static boolean isAppActive = false;
    public static int row_index = -1;
    public static boolean isAppOnFront = false;
    public static String eventName;

    public static int idea = 0;
    public static int company = 0;
    public static int logo = 0;
    public static int domain = 0;
    public static int web = 0;
    public static int product = 0;
    public static int trademark = 0;
    public static int business = 0;
    public static int pitch = 0;
    public static int marketing = 0;

    /**
     * A shared list that any caller can add listeners to; nothing here clears it.
     */
    public static ArrayList<CallbackResponseListener> callbackResponseListeners = new ArrayList<>();


    /**
     * <b> public static getApplicationName(Context context)</b>
     * <p>This method returns the Name of the app</p>
     *
     * @return String
     */
    public static String getApplicationName(Context context) {
        // This works only when the manifest label is a string resource, because labelRes is 0 when
        // the label is given as a literal string.
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return context.getString(stringId);
    }

    /**
     * <b> public static dpToPx(Context context, int dp)</b>
     * <p>This method returns the value of pixel especially for positioning</p>
     *
     * @return int
     */
    public static int dpToPx(Context context, int dp) {
        // The dp value is scaled by the display density and rounded to whole pixels, so 16 dp at
        // density 2.0 gives 32 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * <b> public static void showToast(final Context context, final String message, final Integer period)</b>
     * <p>This method calls the Toast .</p>
     *
     */
    public static void showToast(final Context context, final String message, final Integer period) {
        Toast.makeText(context, message, period).show();
    }

    public static String getCurrentDateTimeInString() {
        // The text layout comes from AppConstants.serverDateTimeFormat, not from the device
        // locale.
        return AppConstants.serverDateTimeFormat.format(getCurrentDateTime());
    }

    /**
     * <b>public static Date getCurrentDateTime()</b>
     * <p>This method will return the current date and time.</p>
     *
     * @return Date
     */
    public static Date getCurrentDateTime() {
        return new Date();
    }

    /**
     * <b>public static String getDeviceID(Context context)</b>
     * <p>This method will return the Device ID</p>
     *
     * @return String
     */
    public static String getDeviceID(Context context) {

        // The device id is loaded from the default preferences under the "DEVICEID" key only when
        // the in-memory cache is empty, so after the first load it is served from
        // AppConstants.DEVICE_ID.
        if (AppConstants.DEVICE_ID.equals("")) {
            AppConstants.DEVICE_ID = AppSharedPreferences.getString(context, AppSharedPreferences.Keys.DEVICEID, "");
        }

        // Because && binds tighter than ||, this reads as (a real cached id) or (no context). A
        // real id is one that is not empty, not the fixed fallback id and not the text "null".
        // With a null context, whatever is cached is returned as it stands.
        if (!AppConstants.DEVICE_ID.equals("") && !AppConstants.DEVICE_ID.equals("123123123123123") && !AppConstants.DEVICE_ID.equals("null") || context == null) {
            return AppConstants.DEVICE_ID;
        }

        TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            // getDeviceId can throw, for example a SecurityException when the phone-state
            // permission is missing; the catch turns that into null so that the fallback below
            // runs.
            AppConstants.DEVICE_ID = mTelephony.getDeviceId();
        } catch (Exception ignored) {
            AppConstants.DEVICE_ID = null;
        }

        if (AppConstants.DEVICE_ID == null) {
            // Fall back to the Android id, or a placeholder id when Wi-Fi is off
            try {
                // The Android id is read and persisted only while Wi-Fi is enabled. Otherwise the
                // fixed fallback id is used but never saved, and because the check above rejects
                // it, the next call tries again to resolve a real id.
                if (wm.isWifiEnabled()) {
                    AppConstants.DEVICE_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    AppSharedPreferences.setString(context, AppSharedPreferences.Keys.DEVICEID, AppConstants.DEVICE_ID);
                } else {
                    AppConstants.DEVICE_ID = "123123123123123";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppConstants.DEVICE_ID = "123123123123123";
            }
        } else {
            // A telephony id is persisted so that the next process start reads it from preferences
            // instead of querying TelephonyManager.
            AppSharedPreferences.setString(context, AppSharedPreferences.Keys.DEVICEID, AppConstants.DEVICE_ID);
        }

        return AppConstants.DEVICE_ID;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getTelephoneNumber(Context context) {
        TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String telephoneNumber = "";

        // The method returns the empty string only when all three permissions are denied; if any
        // one of them is granted it goes on to read the number. The permission check uses the
        // application context from TheOasis, not the context passed in.
        if (ActivityCompat.checkSelfPermission(TheOasis.getContext(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(TheOasis.getContext(), Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(TheOasis.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return telephoneNumber;
        }
        // getLine1Number may return null or an empty string, for example when the SIM does not
        // store the number, and that value is passed back to the caller.
        telephoneNumber = tMgr.getLine1Number();

        return telephoneNumber;
    }

    public static String getNetworkOperatorName(Context context) {
        TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tMgr.getNetworkOperatorName();
    }

    /**
     * These are fixed literals; they are not read from the package manager.
     */
    public static String getAppVersion() {
        return "2.5";
    }

    public static int getAppVersionCode() {
        return 33;
    }

    public static void createSnackBar(final CoordinatorLayout coordinatorLayout, final String message, final String actionText, final int period, boolean isError) {
        try {
            Snackbar snackBar = Snackbar.make(coordinatorLayout, message, period);
            // The close action is added only for the exact text "DISMISS"; any other actionText
            // gives a snackbar with no action. A null actionText throws here and is swallowed by
            // the catch below.
            if (actionText.equals("DISMISS"))
                snackBar.setAction(actionText, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackBar.dismiss();
                    }
                }).setActionTextColor(Color.RED);

            View snackBarView = snackBar.getView();
            // For errors the background becomes colorAccent and the action text turns cyan, which
            // replaces the red set above. If the application context is null, only the background
            // change is skipped.
            if (isError) {
                Context appContext = TheOasis.getContext();
                if (appContext != null)
                    snackBarView.setBackgroundColor(appContext.getResources().getColor(R.color.colorAccent));

                snackBar.setActionTextColor(Color.CYAN);
            }

            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            // Ten lines let long exception messages from LocalExceptions show in full rather than
            // being cut short.
            textView.setMaxLines(10);
            snackBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Callers must catch or declare ParseException because it appears in the signature.
     */
    public static Date getDate(long milliSeconds) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return calendar.getTime();
    }

    public static boolean isValidEmail(String email) {
        return email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+");
    }

    public static String getDateTime() {
        // The format follows the device's default locale and style, so the output text differs
        // between devices; LocalExceptions uses it as the MsgTag value.
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        return dateFormat.format(new Date());
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
    }

    public static String formatedAmount(double amount) {
        // The number is grouped for the default locale and rounded to at most two decimals, so
        // 1234.567 becomes "1,234.57" in an English locale. Any "$" in the formatted text is
        // removed.
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.getDefault());
        formatter.setMaximumFractionDigits(2);
        return formatter.format(amount).replace("$", "");
    }
}
