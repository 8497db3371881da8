package com.melnedor.theoasis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melnedor.theoasis.activities.MainActivity;
import com.melnedor.theoasis.classes.APICodes;
import com.melnedor.theoasis.classes.AppConstants;
import com.melnedor.theoasis.classes.AppSharedPreferences;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.classes.ExceptionListener;
import com.melnedor.theoasis.fragments.Billing;
import com.melnedor.theoasis.fragments.OnlineDeposit;
import com.melnedor.theoasis.models.User;
import com.melnedor.theoasis.utils.HttpVolleyRequests;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** Rules the jobs rest on: reply mapping, bill display, pay-now checks, stored member, URLs. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * One entry per listener call, as {code, json, error}, in arrival order. call clears it before
     * use, and next consumes it from the front.
     */
    private final List<Object[]> heard = new ArrayList<>();
    /**
     * The listener stores its three arguments unchanged. The assertions show the third is 0 for a
     * handled reply and 1 for a failure.
     */
    private final HttpVolleyRequests http = new HttpVolleyRequests(RuntimeEnvironment.getApplication(),
            (code, json, error) -> heard.add(new Object[]{code, json, error}));

    @Before
    public void start() throws Exception {
        ClubApp.start();
    }

    /**
     * Finds a private HttpVolleyRequests method taking (type, int) by name and invokes it on http,
     * so reply mapping is checked without the network. The handler must report before invoke
     * returns: if it reports nothing, heard.get(0) throws IndexOutOfBoundsException.
     */
    private Object[] call(String method, Class<?> type, Object arg, int code) throws Exception {
        Method m = HttpVolleyRequests.class.getDeclaredMethod(method, type, int.class);
        // Without this, invoking the private method throws IllegalAccessException.
        m.setAccessible(true);
        heard.clear();
        m.invoke(http, arg, code);
        return heard.get(0);
    }

    /**
     * For real requests it idles the main looper until a reply lands, within ClubApp.waitFor's 20
     * second limit. It then removes the oldest entry, so replies to back-to-back requests are read
     * in the order they arrived.
     */
    private Object[] next() throws Exception {
        ClubApp.waitFor(() -> !heard.isEmpty());
        return heard.remove(0);
    }

    @Test
    public void repliesKeepTheirCodeUnlessTheyCarryAResponseCode() throws Exception {
        // A live schedule request. The asserted reply keeps the request's code (GET_SCHEDULE,
        // shown here to be 7) with error flag 0 and the schedules data, and still has a
        // responseMessage.
        http.postHttp(Request.Method.GET, APICodes.GET_SCHEDULE, new HashMap<>(), new HashMap<>(), false, 0);
        Object[] reply = next();
        assertEquals("7 0 Unknown Reason", reply[0] + " " + reply[2] + " " + ((JSONObject) reply[1]).getString("responseMessage"));
        assertTrue(((JSONObject) reply[1]).has("schedules"));

        // The same body carrying responseCode 1 is reported as 5 when the request code is 6 or 7,
        // but keeps code 8. Whether responseCode overrides therefore depends on the request code,
        // not on the body alone.
        JSONObject coded = new JSONObject().put("responseCode", 1);
        assertEquals(5, call("successResponse", JSONObject.class, coded, 6)[0]);
        assertEquals(5, call("successResponse", JSONObject.class, coded, 7)[0]);
        assertEquals(8, call("successResponse", JSONObject.class, coded, 8)[0]);
    }

    @Test
    public void failuresReachTheListenerWithAMessageAndErrorCode1() throws Exception {
        http.postHttpWithoutHeader(Request.Method.POST, 4, new JSONObject(), false, 0,
                "https://" + AppConstants.SERVER_URL + "/api/no_such_call");
        Object[] reply = next();
        JSONObject json = (JSONObject) reply[1];
        assertEquals("4 1 -1 This method is not yet implemented in back Office.", reply[0] + " " + reply[2] + " "
                + json.getInt("ResponseCode") + " " + json.getString("responseMessage"));

        // A closed port means a refused connection. Both senders, with and without headers, report
        // it with the same message and flag 1.
        http.postHttpWithoutHeader(Request.Method.POST, 1, new JSONObject(), false, 0,
                "https://localhost:" + ClubApp.closedPort() + "/api/login");
        assertEquals("Connection Could not be Established!!!", ((JSONObject) next()[1]).getString("responseMessage"));

        http.postHttp(Request.Method.POST, 1, new HashMap<>(), new HashMap<>(), false, 0,
                "https://localhost:" + ClubApp.closedPort() + "/api/login");
        assertEquals("1 1 Connection Could not be Established!!!", reply(next()));
        http.postHttp(Request.Method.GET, 15, new HashMap<>(), new HashMap<>(), false, 0,
                ClubApp.post("/api/get_news", "").getJSONObject("news").getString("image"));
        assertEquals("15 1 Unknown Error!!!", reply(next()));
        // A 400 with a non-JSON body gives "Unknown Reason". Request code -1 on a handled reply
        // gives "Unknown Response Received" with flag 0.
        assertEquals("2 1 Unknown Reason", reply(call("errorResponse", VolleyError.class, error(400, "<html>"), 2)));
        assertEquals("-1 0 Unknown Response Received", reply(call("successResponse", JSONObject.class,
                new JSONObject().put("responseCode", 1), -1)));

        // A JSON error body's ResponseCode is carried into the reported JSON. The message stays
        // "Unknown Reason" unless the body has a Message field, as the 500 case with "Down" shows.
        json = (JSONObject) call("errorResponse", VolleyError.class, error(400, "{\"ResponseCode\":3}"), 2)[1];
        assertEquals("Unknown Reason", json.getString("responseMessage"));
        assertEquals(3, json.getInt("ResponseCode"));
        json = (JSONObject) call("errorResponse", VolleyError.class, error(500, "{\"Message\":\"Down\"}"), 2)[1];
        assertEquals("Down", json.getString("responseMessage"));
    }

    /**
     * Flattens a listener entry to "code flag message" for one-line comparison. For example {1,
     * json, 1} with message "X" gives "1 1 X".
     */
    private static String reply(Object[] heard) throws Exception {
        return heard[0] + " " + heard[2] + " " + ((JSONObject) heard[1]).getString("responseMessage");
    }

    /**
     * A VolleyError carrying an HTTP status and raw body, as a server error arrives, for feeding
     * errorResponse directly.
     */
    private static VolleyError error(int status, String body) {
        return new VolleyError(new NetworkResponse(status, body.getBytes(), false, 0, new ArrayList<>()));
    }

    @Test
    public void monthAbbreviationsMapToTwoDigitNumbers() {
        // getMonth is exact and case-sensitive. Only the twelve three-letter English abbreviations
        // map, "Mar" to "03" and so on. Full names, other cases and the empty string all give "".
        Billing billing = new Billing();
        String[] names = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        for (int i = 0; i < 12; i++) {
            assertEquals(String.format("%02d", i + 1), billing.getMonth(names[i]));
        }
        for (String other : new String[]{"January", "jan", "MAR", ""}) {
            assertEquals("", billing.getMonth(other));
        }
    }

    private static MainActivity billingScreen() throws Exception {
        ClubApp.logInDemo();
        // Offline from here on: the screen's own month request fails, hides the spinner and says
        // so, and only the bills a test hands to the screen are shown.
        AppConstants.SERVER_URL = "localhost:" + ClubApp.closedPort();
        // Clears earlier toasts, so the wait below can only be satisfied by this screen's failure.
        ShadowToast.reset();
        MainActivity main = ClubApp.openFromDrawer(R.id.nav_billing);
        ClubApp.waitFor(() -> find(main, OnlineDeposit.class) != null && find(main, Billing.class) != null);
        ClubApp.waitFor(() -> "Connection Could not be Established!!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.GONE, find(main, Billing.class).getView().findViewById(R.id.progressBar).getVisibility());
        return main;
    }

    /**
     * Looks one level down, in each top-level fragment's child manager. A match counts only once
     * its view exists, so callers can read its widgets. It returns null otherwise, which keeps
     * waitFor polling.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        for (Fragment screen : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : screen.getChildFragmentManager().getFragments()) {   // the billing tabs' pages
                if (type.isInstance(f) && f.getView() != null) return (T) f;
            }
        }
        return null;
    }

    /**
     * A bills reply as callbackResponseReceived takes it: status 1 and one bill. Arrear and net
     * amount vary, payment_amount is the net as text, due_date and account_image hold the text
     * "null", and card holds 1500.5.
     */
    private static JSONObject bill(String arrear, int net) throws Exception {
        JSONObject b = new JSONObject().put("id", "77").put("payment_amount", "" + net).put("arrear", arrear)
                .put("net_amount", net).put("bill_no", "0").put("mship_id", "M-1001").put("bill_month", "Mar 2024")
                .put("issue_date", "01-04-2024").put("due_date", "null").put("fee", "0").put("card", "1500.5")
                .put("account_image", "null");
        // Every charge field is "0", so the display test can check how zeros are shown.
        for (String k : new String[]{"other_charges", "tax_other", "cater", "tax", "service", "total",
                "adjustment", "surcharge", "after_due_date"}) {
            b.put(k, "0");
        }
        return new JSONObject().put("status", 1).put("bills", b);
    }

    @Test
    public void billShowsArrearsOrCreditAndKeepsDashesForZeroAndNull() throws Exception {
        // A positive arrear shows in arrears and a negative one moves to credit, the other box
        // showing "---". A net of 20000 shows as net payable, and -500 shows as credit balance
        // instead. The zero, "0" and "null" fields show "---", while 1500.5 keeps its fraction
        // with grouping.
        MainActivity main = billingScreen();
        Billing billing = find(main, Billing.class);
        ImageView cheque = billing.getView().findViewById(R.id.chequeImage);
        // Cleared first, so the assertion proves the bill callback itself set the cheque drawable
        // when account_image is "null".
        cheque.setImageDrawable(null);

        billing.callbackResponseReceived(16, bill("12500", 20000), 0);
        assertEquals("12,500 --- 20,000 --- --- --- --- 1,500.5 Mar 2024", text(billing, R.id.arrears, R.id.credit,
                R.id.net_payable, R.id.credit_balance, R.id.bill_no, R.id.due_date, R.id.subscription, R.id.household, R.id.month));
        assertEquals(R.drawable.cheque, shadowOf(cheque.getDrawable()).getCreatedFromResId());

        billing.callbackResponseReceived(16, bill("-3000", -500), 0);
        assertEquals("--- -3,000 --- -500", text(billing, R.id.arrears, R.id.credit, R.id.net_payable, R.id.credit_balance));
    }

    /**
     * Joins the views' texts with single spaces. substring(1) drops the leading space, so at least
     * one id is needed, or it throws StringIndexOutOfBoundsException.
     */
    private static String text(Fragment f, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) texts.append(' ').append(((TextView) f.getView().findViewById(id)).getText());
        return texts.substring(1);
    }

    @Test
    public void payNowNeedsAnOptionTheTermsAndTheChosenAmount() throws Exception {
        // The flag is static and outlives tests, so it is set explicitly here rather than relying
        // on what an earlier test left.
        Common.currentMonthCheck = false;
        MainActivity main = billingScreen();
        OnlineDeposit deposit = find(main, OnlineDeposit.class);
        android.view.View page = deposit.getView();
        shadowOf(main).clearNextStartedActivities(); // the permission request the billing page starts
        String[] toasts = {"Please choose one option", "Please agree to the terms and conditions",
                "Enter the subscription fees"};
        // Each step removes the previous refusal's cause and expects the next toast. With no
        // option chosen, it asks for an option. After picking the subscription option, it asks for
        // the terms. After ticking the terms with an empty amount, it asks for the fees. This
        // proves the checks run in that order and each one stops payment.
        for (int step = 0; step < 3; step++) {
            if (step == 1) page.findViewById(R.id.subscription_view).performClick();
            if (step == 2) {
                ((CheckBox) page.findViewById(R.id.termsandconditions)).setChecked(true);
                ((EditText) page.findViewById(R.id.monthlySubscriptionText)).setText("");
            }
            // Reset per click, so the latest toast is this click's.
            ShadowToast.reset();
            page.findViewById(R.id.pay_now).performClick();
            assertEquals(toasts[step], ShadowToast.getTextOfLatestToast());
        }
        // None of the three refused clicks started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void userParseGivesNoPartialUserForARecordMissingAKeyAndReportsIt() throws Exception {
        // The application's onCreate must already have installed a listener, since this test swaps
        // it and restores it in finally.
        assertTrue(Common.exceptionListener instanceof ExceptionListener);
        List<String> reports = new ArrayList<>();
        ExceptionListener set = Common.exceptionListener;
        // Records reports instead of handling them. Restoring the original keeps later tests on
        // the app's listener.
        Common.exceptionListener = new ExceptionListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void callBackExceptionListener(String exception) {
                reports.add(exception);
            }
        };
        try {
            JSONObject json = new JSONObject().put("status", 1).put("title", "Mr.").put("member_id", "1001")
                    .put("family_members", "3").put("name", "Demo Member").put("email", "d@example.com")
                    .put("phone", "0300").put("mship_id", "M-1001");
            User full = User.userfromJson(json);
            assertEquals("1 Mr. 1001 3 Demo Member d@example.com 0300 M-1001", describe(full));
            assertTrue(reports.isEmpty());

            // Copies through toString, so removing the key leaves json whole for the search case
            // below.
            JSONObject lacking = new JSONObject(json.toString());
            lacking.remove("family_members");
            // A record missing family_members yields null, not a half-filled User. It is reported
            // once, naming the method and the missing key.
            assertNull(User.userfromJson(lacking));
            assertEquals(1, reports.size());
            assertTrue(reports.get(0), reports.get(0).contains("userfromJson") && reports.get(0).contains("family_members"));
            List<User> users = new ArrayList<>();
            // The bad record comes first and the good one second. Only the good one is added, so
            // one bad record does not stop the rest of the list.
            User.searchResultsFromJson(new JSONObject().put("user", new JSONArray().put(lacking).put(json)), users);
            assertEquals(1, users.size());
            assertEquals("M-1001", users.get(0).getmShipId());
        } finally {
            Common.exceptionListener = set;
        }
    }

    /**
     * Joins the eight fields with spaces. A User whose text fields are all empty gives "0"
     * followed by seven spaces, while null fields would print "null".
     */
    private static String describe(User u) {
        return u.getStatus() + " " + u.getTitle() + " " + u.getMemberId() + " " + u.getFamilyMembers() + " "
                + u.getName() + " " + u.getEmail() + " " + u.getPhone() + " " + u.getmShipId();
    }

    @Test
    public void commonHelpersKeepTimesAndAddressesAndSurviveNoFocusOrPermission() throws Exception {
        // Covers several helpers. serverTimeFormat uses a 24-hour clock, so 3:30 pm gives
        // "15:30:00". isValidEmail needs a dotted domain and no spaces. hideSoftKeyboard must not
        // throw on a bare activity with no focused view. getTelephoneNumber returns "" without
        // phone-state permission. With DEVICE_ID set to the text "null", getDeviceID returns the
        // stored ANDROID_ID.
        Context app = RuntimeEnvironment.getApplication();
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2024, Calendar.MARCH, 5, 15, 30, 0);
        assertEquals("15:30:00", AppConstants.serverTimeFormat.format(afternoon.getTime()));
        assertTrue(Common.isValidEmail("ali.khan@mail.oasis-club9.PK"));
        assertFalse(Common.isValidEmail("ali@oasis") || Common.isValidEmail("ali khan@oasis.pk"));
        Common.hideSoftKeyboard(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertEquals("", Common.getTelephoneNumber(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        AppConstants.DEVICE_ID = "null";
        assertEquals("9774d56d682e549c", Common.getDeviceID(app));
    }

    @Test
    public void storedMemberRoundTripsAndClearsToEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setStatus(1);
        user.setTitle("Ms.");
        user.setMemberId("2002");
        user.setFamilyMembers("2");
        user.setName("Sara Khan");
        user.setEmail("s@example.com");
        user.setPhone("0301");
        user.setmShipId("M-2002");
        AppSharedPreferences.setUser(context, user);
        assertEquals(describe(user), describe(AppSharedPreferences.getUser(context)));

        AppSharedPreferences.clearUser(context);
        assertEquals("0       ", describe(AppSharedPreferences.getUser(context)));
    }

    @Test
    public void apiCodesMapToTheirPathsAndUnknownCodesToTheHost() {
        String host = "https://" + AppConstants.SERVER_URL;
        assertEquals(host + "/api/login", APICodes.GetURIFor(APICodes.POST_LOGIN));
        assertEquals(host + "/api/event_booking", APICodes.GetURIFor(APICodes.POST_FAMILY_MEMBERS));
        assertEquals(host + "/api/get_member_account_info", APICodes.GetURIFor(APICodes.GET_MEMBER_INFO));
        assertEquals(host + "/api/jazzcash_payment", APICodes.GetURIFor(APICodes.JAZZCASH_RESPONSE));
        assertEquals(host, APICodes.GetURIFor(APICodes.ERROR));
        assertEquals(host, APICodes.GetURIFor(99));
    }
}
