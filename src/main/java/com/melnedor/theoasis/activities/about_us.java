/*
 * Shows the about page in a WebView with JavaScript on and a transparent background, loading a
 * fixed address. A nested WebViewClient keeps every followed link inside the same WebView and
 * toggles the progress bar, and the back image closes the screen.
 */
package com.melnedor.theoasis.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.melnedor.theoasis.R;

public class about_us extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        back = findViewById(R.id.back);
        back.setOnClickListener(view -> {finish();});

        webView.setWebViewClient(new about_us.MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl("http://venue.example/?about=1");

    }
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation in this WebView rather than
            // a browser, and the spinner stays up until onPageFinished hides it.
            view.loadUrl(url);
            progressBar.setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            progressBar.setVisibility(View.GONE);
        }
    }
}
