/*
 * Hosts one BookHistory fragment in the layout's booking container.
 */
package com.melnedor.theoasis.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melnedor.theoasis.R;
import com.melnedor.theoasis.fragments.BookHistory;

/**
 * Hosts the booking history list, opened from the guest reservation screen.
 */
public class BookingMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_main);
        // Only on a first start: after recreation the fragment manager restores the fragment
        // itself, and adding another one here would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.booking_container, new BookHistory(), "")
                    .commit();
        }
    }
}
