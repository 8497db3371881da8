/*
 * Payment screen. It reads the two fee strings from the starting intent, shows them and their sum,
 * then posts them with the stored member's mship_id through HttpVolleyRequests. The reply arrives
 * in callbackResponseReceived, which hides the progress bar and shows the server's status_message.
 * The request is sent from onCreate, so each creation of the screen posts once.
 */
package com.melnedor.theoasis.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.classes.APICodes;
import com.melnedor.theoasis.classes.AppSharedPreferences;
import com.melnedor.theoasis.interfaces.CallbackResponseListener;
import com.melnedor.theoasis.utils.HttpVolleyRequests;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online payment started from Pay Now. Shows the subscription and membership amounts ("0" for the
 * one not chosen) and their total, sends them with the member's mship_id and shows the answer.
 */
public class Jazzcash extends AppCompatActivity implements CallbackResponseListener {
    TextView subscription, membership, total, status;
    ProgressBar progressBar;
    HttpVolleyRequests httpVolleyRequests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jazzcash);
        subscription = findViewById(R.id.jazzcash_subscription);
        membership = findViewById(R.id.jazzcash_membership);
        total = findViewById(R.id.jazzcash_total);
        status = findViewById(R.id.jazzcash_status);
        progressBar = findViewById(R.id.jazzcash_progress);

        String subscriptionFee = getIntent().getStringExtra("subscriptionFee");
        String memberShipFees = getIntent().getStringExtra("memberShipFees");
        subscription.setText(subscriptionFee);
        membership.setText(memberShipFees);
        // Both extras must be decimal integers, because parseInt throws on null or on anything
        // else. For "9024" and "976" the total reads "10000".
        total.setText(String.valueOf(Integer.parseInt(subscriptionFee) + Integer.parseInt(memberShipFees)));

        HashMap<String, String> params = new HashMap<>();
        // A stored user is required. The two fees are sent as received; the computed total is only
        // shown, never sent.
        params.put("mship_id", AppSharedPreferences.getUser(this).getmShipId());
        params.put("subscriptionFee", subscriptionFee);
        params.put("memberShipFees", memberShipFees);
        httpVolleyRequests = new HttpVolleyRequests(this, this);
        progressBar.setVisibility(View.VISIBLE);
        // The reply is matched by the APICodes.JAZZCASH_RESPONSE request code in the callback
        // below.
        httpVolleyRequests.postHttp(Request.Method.POST, APICodes.JAZZCASH_RESPONSE, params, new HashMap<>(), false, 0);
    }

    @Override
    public void callbackResponseReceived(int requestCode, JSONObject response, int errorCode) throws JSONException {
        // Replies with other request codes are ignored. A reply without status_message makes
        // getString throw JSONException after the progress bar is already hidden.
        if (requestCode == APICodes.JAZZCASH_RESPONSE) {
            Log.e("Payment Response", response.toString());
            progressBar.setVisibility(View.GONE);
            status.setText(response.getString("status_message"));
        }
    }
}
