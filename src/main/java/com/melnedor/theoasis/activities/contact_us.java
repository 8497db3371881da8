/*
 * Shows the contact screen: onCreate only inflates activity_contact_us, so whatever the screen
 * displays comes from that layout alone.
 */
package com.melnedor.theoasis.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.melnedor.theoasis.R;

public class contact_us extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
    }

}
