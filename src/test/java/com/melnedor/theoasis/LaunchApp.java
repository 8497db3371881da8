package com.melnedor.theoasis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnedor.theoasis.activities.MemberScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here, where Robolectric is the phone: `mvn -q test -Dtest=LaunchApp` starts the
 * club server stand-in, launches the launcher screen and prints the texts it shows. The plain test
 * run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        ClubApp.start();
        MemberScreen screen = Robolectric.buildActivity(MemberScreen.class).setup().get();
        System.out.println("Server: https://" + com.melnedor.theoasis.classes.AppConstants.SERVER_URL);
        System.out.println("Launched " + screen.getClass().getSimpleName() + ", showing:");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
