package com.melnedor.theoasis.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnedor.theoasis.models.City;
import com.melnedor.theoasis.models.Country;
import com.melnedor.theoasis.models.LoginToken;
import com.melnedor.theoasis.models.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over SharedPreferences. Each method reassigns the shared field
 * appSharedPreferences to the file it opens, so the field always points at whichever file the most
 * recent call used.
 */
public class AppSharedPreferences {
    private static SharedPreferences appSharedPreferences;

    public static final String APP_PREFERENCES = "APPPREF";

    /**
     * USER names the file that holds the login token and the user fields. DEVICEID is both a file
     * name (read by Get_Countries) and a key inside the default preferences (used by
     * Common.getDeviceID).
     */
    public static class Keys {
        public static final String USER = "USER";
        public static final String DEVICEID = "DEVICEID";
    }

    //  Store the User Login Token to SharedPreferences
    public static void setUserLoginToken(Context context, String loginToken) {
        // The token is written to the same USER file as the user fields, so clearUser also removes
        // it.
        try {
            appSharedPreferences = context.getSharedPreferences(Keys.USER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = appSharedPreferences.edit();
            editor.putString("access_token", loginToken);
            editor.apply();
        } catch (Exception e) {
            String exLog = "[Exception in AppSharedPreferences:setUserLoginToken]" + " \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(exLog);
            e.printStackTrace();
        }
    }

    public static void setUser(Context context, User user) {
        // A null user throws inside the try, so the exception is reported and nothing is written.
        try {
            appSharedPreferences = context.getSharedPreferences(Keys.USER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = appSharedPreferences.edit();
            editor.putInt("status", user.getStatus());
            editor.putString("title", user.getTitle());
            editor.putString("member_id", user.getMemberId());
            editor.putString("mship_id", user.getmShipId());
            editor.putString("family_members", user.getFamilyMembers());
            editor.putString("name", user.getName());
            editor.putString("email", user.getEmail());
            editor.putString("phone", user.getPhone());
            editor.apply();
            // apply queues the write; commit then writes synchronously, so the fields are on disk
            // when this method returns.
            editor.commit();
        } catch (Exception e) {
            String exLog = "[Exception in AppSharedPreferences:setUserLoginToken]" + " \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(exLog);
            e.printStackTrace();
        }
    }

    public static void clearUser(Context context) {
        try {
            appSharedPreferences = context.getSharedPreferences(Keys.USER, Context.MODE_PRIVATE);
            // Clears the whole USER file, token included, so getUserLoginToken returns null
            // afterwards.
            appSharedPreferences.edit().clear().apply();
        } catch (Exception e) {
            String exLog = "[Exception in AppSharedPreferences:clearLoginToken]" + " \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(exLog);
            e.printStackTrace();
        }
    }


    //	Retrieve the User Login Token from SharedPreferences
    public static LoginToken getUserLoginToken(Context context) {
        try {
            appSharedPreferences = context.getSharedPreferences(Keys.USER, Context.MODE_PRIVATE);
            // This checks for the key, not for a value. A stored empty string still produces a
            // token whose value is "". The method returns null only when the key is absent or an
            // exception occurs.
            if (appSharedPreferences.contains("access_token")) {
                LoginToken data = new LoginToken();
                data.setAccess_token(appSharedPreferences.getString("access_token", ""));
                data.setToken_type("access_token");
                return data;
            }
        } catch (Exception e) {
            String exLog = "[Exception in AppSharedPreferences:getUserLoginToken]" + " \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(exLog);
            e.printStackTrace();
        }
        return null;
    }

    public static User getUser(Context context) {
        try {
            appSharedPreferences = context.getSharedPreferences(Keys.USER, Context.MODE_PRIVATE);
            // When nothing was saved, a User is still returned, with status 0 and every string
            // field set to "".
            if (appSharedPreferences != null) {
                User data = new User();
                data.setStatus(appSharedPreferences.getInt("status", 0));
                data.setTitle(appSharedPreferences.getString("title", ""));
                data.setMemberId(appSharedPreferences.getString("member_id", ""));
                data.setFamilyMembers(appSharedPreferences.getString("family_members", ""));
                data.setName(appSharedPreferences.getString("name", ""));
                data.setEmail(appSharedPreferences.getString("email", ""));
                data.setPhone(appSharedPreferences.getString("phone", ""));
                data.setmShipId(appSharedPreferences.getString("mship_id", ""));
                return data;
            }
        } catch (Exception e) {
            String exLog = "[Exception in AppSharedPreferences:getUserLoginToken]" + " \n[" + e.getLocalizedMessage() + "]";
            Common.exceptionListener.callBackExceptionListener(exLog);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a JSON array stored under "country" in the DEVICEID file. When the key is missing,
     * Gson receives "" and returns null rather than an empty list.
     */
    public static ArrayList<Country> Get_Countries(Context context) {
        appSharedPreferences = context.getSharedPreferences(Keys.DEVICEID, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = appSharedPreferences.getString("country", "");
        // The anonymous TypeToken subclass keeps the element type, so Gson builds Country objects
        // instead of generic maps.
        Type type = new TypeToken<List<Country>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * This opens no file itself. It reads the given key from whichever file the previous call here
     * assigned, and returns null when the key is missing.
     */
    public static ArrayList<City> loadMap(String key, Context context) {

        Gson gson = new Gson();
        String json = appSharedPreferences.getString(key, "");
        Type type = new TypeToken<List<City>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    //  Introduction Section, user seen the app and didn't open again the Walkthrough section
    //	call the method walkthrough(); on first Activity
    public static boolean walkthrough(Context context) {
        // Returns true only on the first call after install or after app data is cleared; every
        // later call returns false.
        final String PREF_VERSION_CODE_KEY = "pref_previously_started";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean previouslyStarted = prefs.getBoolean(PREF_VERSION_CODE_KEY, false);

        if (!previouslyStarted) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(PREF_VERSION_CODE_KEY, Boolean.TRUE);
            // commit is synchronous, so the flag is stored before true is returned and a second
            // call sees it.
            edit.commit();
            return true;
        }
        return false;
    }


    /**
     * <b>public static getLong(Context context, String key, Long defValue)</b>
     * <p>This method will get a long value from the SharedPreference</p>
     *
     */
    public static Long getLong(Context context, String key, Long defValue) {
        appSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A null defValue throws a NullPointerException on unboxing. A key stored with another
        // type throws a ClassCastException.
        return appSharedPreferences.getLong(key, defValue);
    }

    /**
     * <b>public static setLong(Context context, String key, Long value)</b>
     * <p>This method will set a long value to the SharedPreference</p>
     *
     */
    public static void setLong(Context context, String key, Long value) {
        appSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = appSharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }
    /**
     * <b>public static getString(Context context, String key, String defValue)</b>
     * <p>This method will get a string value from the SharedPreference</p>
     *
     */
    public static String getString(Context context, String key, String defValue) {
        appSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return appSharedPreferences.getString(key, defValue);
    }

    /**
     * <b>public static setString(Context context, String key, String value)</b>
     * <p>This method will set a string value to the SharedPreference</p>
     *
     */
    public static void setString(Context context, String key, String value) {
        appSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = appSharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }


    /**
     * <b>public static getInteger(Context context, String key, Integer defValue)</b>
     * <p>This method will get an integer value from the SharedPreference</p>
     *
     */
    public static Integer getInteger(Context context, String key, Integer defValue) {
        appSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return appSharedPreferences.getInt(key, defValue);
    }

    /**
     * <b>public static setInteger(Context context, String key, Integer value)</b>
     * <p>This method will set an integer value to the SharedPreference</p>
     *
     */
    public static void setInteger(Context context, String key, Integer value) {
        appSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = appSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }


    /**
     * <b>public static getDouble(Context context, String key, Double defValue)</b>
     * <p>This method will get a Double value from the SharedPreference</p>
     *
     * @return Double
     */
    public static Double getDouble(Context context, String key, Double defValue) {
        appSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // SharedPreferences has no double type, so doubles are kept as their raw IEEE bits in a
        // long. For example, 1.0 is stored as 4607182418800017408. Read such keys only through
        // getDouble; getLong returns the bit pattern.
        return Double.longBitsToDouble(appSharedPreferences.getLong(key, Double.doubleToRawLongBits(defValue)));
    }

    /**
     * <b>public static setDouble(Context context, String key, Double value)</b>
     * <p>This method will set a Double value to the SharedPreference</p>
     *
     */
    public static void setDouble(Context context, String key, Double value) {
        appSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = appSharedPreferences.edit();
        // Must stay paired with getDouble's decoding.
        editor.putLong(key, Double.doubleToRawLongBits(value));
        editor.apply();
    }

    /**
     * <b>public static setGPSLatLong(Context context, Double latitude, Double longitude)</b>
     * <p>This method will set the latitude and longitude values of the phone location in shared preference</p>
     *
     */
    public static void setGPSLatLong(Context context, Double latitude, Double longitude) {
        appSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor gpsEditor = appSharedPreferences.edit();
        // Uses the same bit encoding as setDouble, so read these keys with getDouble(context,
        // "GPSLAT", ...) and getDouble(context, "GPSLONG", ...).
        gpsEditor.putLong("GPSLAT", Double.doubleToRawLongBits(latitude ));
        gpsEditor.putLong("GPSLONG", Double.doubleToRawLongBits(longitude ));
        gpsEditor.apply();
    }




}
