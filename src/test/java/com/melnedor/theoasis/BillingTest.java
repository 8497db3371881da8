/*
 * Robolectric tests of the billing pages, the Pay Now tab and the online payment screen. Each test
 * runs against the club server after ClubApp.start and usually after logging in the demo member.
 * Expected values come from the server itself: serverBill asks it for a month's bill directly, and
 * assertShowsBill compares each shown bill field with that reply. Waits go through ClubApp.waitFor
 * because the app's replies land asynchronously on the main looper.
 */
package com.melnedor.theoasis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.melnedor.theoasis.activities.Jazzcash;
import com.melnedor.theoasis.activities.MainActivity;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.fragments.Billing;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Locale;

/** Billing (bill of the chosen month, cheque upload), pay now, online payment. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /** A real 1x1 PNG, as the gallery would hand over. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    @Before
    public void start() throws Exception {
        ClubApp.start();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens billing from the drawer; with waitForBill, until the selected month's bill is shown. */
    private static MainActivity openBilling(boolean waitForBill) throws Exception {
        MainActivity main = ClubApp.openFromDrawer(R.id.nav_billing);
        // The upload image exists once the billing page's view is built.
        ClubApp.waitFor(() -> main.findViewById(R.id.uploadImage) != null);
        if (waitForBill) {
            // matches needs the whole text to match, so "|---" rejects both an empty bill number
            // and the "---" placeholder. Common.id must also be set.
            ClubApp.waitFor(() -> !Common.id.isEmpty() && !text(main, R.id.bill_no).matches("|---"));
        }
        return main;
    }

    private static String selectedMonth(Activity main) {
        // The spinner's positions index Common.monthList, so both must hold the months in the same
        // order.
        return Common.monthList.get(((Spinner) main.findViewById(R.id.monthsSpinner)).getSelectedItemPosition());
    }

    /** The server's own bill for a spinner label such as "Mar 2025". */
    private static JSONObject serverBill(String month) throws Exception {
        // Turns a label like "Mar 2025" into "03-2025". Locale.US makes the month abbreviation
        // parse whatever the default locale is.
        String monthYear = YearMonth.parse(month, DateTimeFormatter.ofPattern("MMM yyyy", Locale.US))
                .format(DateTimeFormatter.ofPattern("MM-yyyy"));
        // M-1001 is the demo member's mship_id, as the member_no check below expects.
        return ClubApp.post("/api/get_member_account_info", "mship_id=M-1001&monthYear=" + monthYear).getJSONObject("bills");
    }

    private static void assertShowsBill(Activity main, JSONObject bill) throws Exception {
        assertEquals(bill.getString("bill_no"), text(main, R.id.bill_no));
        assertEquals("M-1001", text(main, R.id.member_no));
        assertEquals(bill.getString("bill_month"), text(main, R.id.month));
        // In the default locale, "%,d" groups thousands, so 12500 shows as "12,500".
        assertEquals(String.format("%,d", bill.getInt("net_amount")), text(main, R.id.net_payable));
        // An empty arrear counts as 0. A positive arrear shows in arrears, with credit as "---". A
        // negative one, such as -500, shows as "-500" in credit, with arrears as "---". Zero gives
        // "---" in both.
        int arrear = bill.getString("arrear").isEmpty() ? 0 : bill.getInt("arrear");
        String shown = arrear == 0 ? "---" : String.format("%,d", arrear);
        assertEquals(arrear > 0 ? shown : "---", text(main, R.id.arrears));
        assertEquals(arrear < 0 ? shown : "---", text(main, R.id.credit));
    }

    @Test
    public void billOfTheChosenMonthIsShownAndAnotherMonthLoads() throws Exception {
        ClubApp.logInDemo();
        MainActivity main = openBilling(true);
        Spinner months = main.findViewById(R.id.monthsSpinner);
        // The demo member's spinner offers three months.
        assertEquals(3, months.getAdapter().getCount());
        assertShowsBill(main, serverBill(selectedMonth(main)));

        // Any position other than the selected one: 1 when 0 is selected, otherwise 0.
        int other = months.getSelectedItemPosition() == 0 ? 1 : 0;
        JSONObject otherBill = serverBill(Common.monthList.get(other));
        months.setSelection(other);
        // optString is used because a BooleanSupplier lambda cannot throw the checked
        // JSONException that getString declares.
        ClubApp.waitFor(() -> text(main, R.id.bill_no).equals(otherBill.optString("bill_no")));
        assertShowsBill(main, otherBill);

        // Leaving billing and coming back shows its pages again, with a bill; a reply to the left
        // page is dropped.
        Billing left = FragmentManager.findFragment(main.findViewById(R.id.bill_no));
        BottomNavigationView bottom = main.findViewById(R.id.bottom_navigation);
        bottom.setSelectedItemId(R.id.nav_home);
        // Idling lets the bottom navigation's fragment change finish before the late reply is
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
        left.callbackResponseReceived(16, new JSONObject().put("status", 0).put("status_message", "No bill for that month."), 0);
        bottom.setSelectedItemId(R.id.nav_billing);
        // Returning rebuilds the billing view, so the wait first needs bill_no to exist again.
        ClubApp.waitFor(() -> main.findViewById(R.id.bill_no) != null && !text(main, R.id.bill_no).matches("|---"));
    }

    @Test
    public void chequePictureFromGalleryIsUploadedForTheBill() throws Exception {
        ClubApp.logInDemo();
        MainActivity main = openBilling(true);
        String month = selectedMonth(main);
        Intent pick = pickFromGallery(main);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves the PNG bytes for this picture URI, as the gallery would.
        shadowOf(main.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(PNG));
        ShadowToast.reset();
        // Delivers an OK result carrying the picture URI to the pending pick request.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        ClubApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        JSONObject bill = serverBill(month);
        assertEquals("Cheque picture uploaded for bill " + bill.getString("bill_no") + ".", ShadowToast.getTextOfLatestToast());
        // account_image must no longer be the text "null".
        assertNotEquals("null", bill.getString("account_image"));

        // A pick that brings no picture back sends nothing, not the last picture again.
        shadowOf(main).receiveResult(pickFromGallery(main), Activity.RESULT_OK, null);
        View uploading = FragmentManager.findFragment(main.findViewById(R.id.uploadImage)).getView().findViewById(R.id.progressBar);
        // The indicator is looked up in the billing fragment's own view. GONE means no request is
        // in flight.
        assertEquals(View.GONE, uploading.getVisibility());
    }

    private static Intent pickFromGallery(MainActivity main) {
        main.findViewById(R.id.uploadImage).performClick();
        // Shown dialogs accumulate over the test, so the last AlertDialog among them is the one
        // this tap opened.
        ListView choices = ((AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog).reduce((first, last) -> last).get()).getListView();
        assertEquals("Select photo from gallery", choices.getAdapter().getItem(0));
        choices.performItemClick(null, 0, 0);
        // The picker must have been started for a result, so that receiveResult can answer it.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        return pick;
    }

    @Test
    public void uploadTapBeforeAnyBillLoadedIsIgnored() throws Exception {
        ClubApp.logInNewMember();   // has no bills, so none ever loads
        MainActivity main = openBilling(false);
        Common.id = "";             // as at the app's start: a late reply to an earlier test may have set it
        main.findViewById(R.id.uploadImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a bill id, the tap must open no chooser and start no picker.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void payNowSumsBothFeesAndStartsThePayment() throws Exception {
        ClubApp.logInDemo();
        MainActivity main = openBilling(true);
        // payment_amount is the whole amount that the Pay Now tab prefills as the subscription.
        String whole = serverBill(selectedMonth(main)).getString("payment_amount");
        TabLayout.Tab payNowTab = ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1);
        assertEquals("Pay Now", payNowTab.getText().toString());
        payNowTab.select();
        ClubApp.waitFor(() -> main.findViewById(R.id.pay_now).isShown());
        assertEquals(whole, text(main, R.id.monthlySubscriptionText));

        // Both fee options are tapped before the membership amount is typed. The button then shows
        // the sum; for example, 9024 + 1500 gives "Rs.10524".
        main.findViewById(R.id.subscription_view).performClick();
        main.findViewById(R.id.membership_view).performClick();
        ((EditText) main.findViewById(R.id.membershipText)).setText("1500");
        int sum = Integer.parseInt(whole) + 1500;
        assertEquals("Pay through Credit/Debit card Rs." + sum, text(main, R.id.pay_now));
        // The terms are accepted before the pay tap. The started intent must carry both fees as
        // strings.
        main.findViewById(R.id.termsandconditions).performClick();
        main.findViewById(R.id.pay_now).performClick();

        Intent payment = shadowOf(main).getNextStartedActivity();
        assertEquals(Jazzcash.class.getName(), payment.getComponent().getClassName());
        assertEquals(whole, payment.getStringExtra("subscriptionFee"));
        assertEquals("1500", payment.getStringExtra("memberShipFees"));
    }

    @Test
    public void onlinePaymentShowsTheAmountsAndTheServersAnswer() throws Exception {
        ClubApp.logInDemo();
        // 9024 + 976 makes the total "10000" that is checked below.
        Intent intent = new Intent().putExtra("subscriptionFee", "9024").putExtra("memberShipFees", "976");
        Jazzcash payment = Robolectric.buildActivity(Jazzcash.class, intent).setup().get();
        assertEquals("9024", text(payment, R.id.jazzcash_subscription));
        assertEquals("976", text(payment, R.id.jazzcash_membership));
        assertEquals("10000", text(payment, R.id.jazzcash_total));
        ClubApp.waitFor(() -> !text(payment, R.id.jazzcash_status).isEmpty());
        // The status shows the server's status_message for this payment, here a not-completed
        // answer for Rs. 10000.
        assertEquals("Payment of Rs. 10000 was not completed.", text(payment, R.id.jazzcash_status));
    }
}
