/*
 * Robolectric tests of the account screens, run against the club server that ClubApp.start points
 * the app at before each test. Each test drives real views: it types into fields, clicks buttons
 * and waits with ClubApp.waitFor until a toast from the server's reply appears. It then checks the
 * toast text, the activity started next and the member kept in AppSharedPreferences. The tests
 * share static state such as AppConstants.SERVER_URL, which start sets back each time.
 */
package com.melnedor.theoasis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnedor.theoasis.activities.LogIn;
import com.melnedor.theoasis.activities.MainActivity;
import com.melnedor.theoasis.activities.MemberScreen;
import com.melnedor.theoasis.activities.SignUp;
import com.melnedor.theoasis.classes.AppConstants;
import com.melnedor.theoasis.classes.AppSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch, sign up, log in, forgot password, sign out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void start() throws Exception {
        ClubApp.start();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Builds a fresh LogIn, fills both fields and submits. It returns the screen so the caller can
     * check what it started.
     */
    private static LogIn logIn(String memberId, String password) throws Exception {
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        type(logIn, R.id.login_membership, memberId);
        type(logIn, R.id.login_password, password);
        // Cleared first so the wait below ends on this submission's toast, not on one left by an
        // earlier step.
        ShadowToast.reset();
        logIn.findViewById(R.id.login_btn).performClick();
        ClubApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        return logIn;
    }

    @Test
    public void memberScreenOpensLogInAndSignUp() {
        MemberScreen screen = Robolectric.buildActivity(MemberScreen.class).setup().get();
        screen.findViewById(R.id.login_btn_member).performClick();
        assertEquals(LogIn.class.getName(), ClubApp.started(screen));
        // MemberScreen finishes itself after handing over, so a second fresh screen is built to
        // test the sign-up button.
        assertTrue(screen.isFinishing());
        screen = Robolectric.buildActivity(MemberScreen.class).setup().get();
        screen.findViewById(R.id.signup_btn_member).performClick();
        assertEquals(SignUp.class.getName(), ClubApp.started(screen));
    }

    @Test
    public void newMemberSignsUpThenLogsInWithTheGivenId() throws Exception {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        type(signUp, R.id.signUp_userName, "Sara Khan");
        type(signUp, R.id.signUp_mobile, "03011112222");
        // The nanoTime suffix gives each run a new address, so a repeat run never signs up an
        // address that is already used.
        type(signUp, R.id.signUp_email, "sara" + System.nanoTime() + "@example.com");
        type(signUp, R.id.signUp_password, "secret9");
        type(signUp, R.id.signUp_verifyPassword, "secret9");
        signUp.findViewById(R.id.sigUp_btn).performClick();
        ClubApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        String reply = ShadowToast.getTextOfLatestToast();
        assertTrue(reply, reply.contains("membership id"));
        assertEquals(LogIn.class.getName(), ClubApp.started(signUp));

        // The new membership id is the text after the last space of the toast; a reply ending "id
        // 1042" gives "1042".
        LogIn logIn = logIn(reply.substring(reply.lastIndexOf(' ') + 1), "secret9");
        assertEquals("Logged in Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), ClubApp.started(logIn));
        assertEquals("Sara Khan", AppSharedPreferences.getUser(logIn).getName());
    }

    @Test
    public void demoMemberLogsInAndMainScreenShowsTheirName() throws Exception {
        LogIn logIn = logIn("1001", "oasis123");
        assertEquals("Logged in Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), ClubApp.started(logIn));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Demo Member", ((TextView) main.findViewById(R.id.nav_name)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LogIn logIn = logIn("1001", "wrong");
        assertEquals("Invalid membership id or password.", ShadowToast.getTextOfLatestToast());
        // started returns null when no activity was started, so this means the member stays on
        // LogIn.
        assertNull(ClubApp.started(logIn));
        // The preferences file named by AppSharedPreferences.Keys.USER must hold no entries after
        // a refused login.
        assertTrue("no member stored", logIn.getSharedPreferences(AppSharedPreferences.Keys.USER, Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void forgotPasswordSendsTheMembershipId() throws Exception {
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        logIn.findViewById(R.id.forgot_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText("1001");
        dialog.findViewById(R.id.send).performClick();
        ClubApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Password reset instructions sent to d***@example.com", ShadowToast.getTextOfLatestToast());

        // Points the app at a port where nothing listens, so the request fails. The failure path
        // must toast "Error" and hide the progress bar. start() restores the URL for the next
        // test.
        AppConstants.SERVER_URL = "localhost:" + ClubApp.closedPort();
        ShadowToast.reset();
        logIn.findViewById(R.id.forgot_password).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText("1001");
        dialog.findViewById(R.id.send).performClick();
        ClubApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, logIn.findViewById(R.id.progressBar_logIn).getVisibility());
    }

    @Test
    public void signOutClearsTheMemberAndReturnsToTheMemberScreen() throws Exception {
        // Stores the demo member directly, skipping the LogIn screen.
        ClubApp.logInDemo();
        MainActivity main = ClubApp.openFromDrawer(R.id.nav_sign_out);
        assertEquals(MemberScreen.class.getName(), ClubApp.started(main));
        // After sign-out, getUser still returns a user, whose name is the empty string.
        assertEquals("", AppSharedPreferences.getUser(main).getName());
        assertTrue(main.isFinishing());
    }
}
