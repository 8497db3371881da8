/*
 * Lists upcoming events and sends guest registrations for them. onCreate binds the views, keeps
 * the progress bar and an HttpVolleyRequests instance in static fields, sets a horizontal reversed
 * list and issues a GET under GET_FESTIVAL. The reply's event array becomes an UpComingEventsModel
 * array shown by UpComingEventsAdapter, or the no-event text when it is empty. The static
 * postMembers posts guest details under POST_FAMILY_MEMBERS through those static fields, and the
 * reply appears in a dialog or as an error toast.
 */
package com.melnedor.theoasis.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.adapters.UpComingEventsAdapter;
import com.melnedor.theoasis.classes.APICodes;
import com.melnedor.theoasis.classes.AppConstants;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.interfaces.CallbackResponseListener;
import com.melnedor.theoasis.models.UpComingEventsModel;
import com.melnedor.theoasis.utils.HttpVolleyRequests;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpCommingEvents extends AppCompatActivity implements CallbackResponseListener {


    /**
     * Static so the static postMembers can reach it; it points at the view of the most recently
     * created instance.
     */
    static ProgressBar upcomingProgress;
    Context context;
    TextView headerText;

    UpComingEventsAdapter upComingEventsAdapter;
    UpComingEventsModel[] upComingEventsModels;

    private LinearLayoutManager linearLayoutManager;
    RecyclerView mRecyclerView;
    /**
     * Static for postMembers, and replaced by each onCreate, so replies go to the newest
     * instance's callback.
     */
    public static HttpVolleyRequests httpVolleyRequests;
    TextView txt_noevent;
    RelativeLayout mainLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.up_coming_events);

        headerText = findViewById(R.id.headerText);
        upcomingProgress = findViewById(R.id.progressBar_upevents);
        mainLayout = findViewById(R.id.mainLayout);
        mRecyclerView = findViewById(R.id.upcoming_events_list);
        txt_noevent = findViewById(R.id.txt_noevent);

        headerText.setText("Upcoming Events");

        httpVolleyRequests = new HttpVolleyRequests(this, this);
        upcomingProgress.setVisibility(View.VISIBLE);

        // Horizontal with reverseLayout true, so item 0 sits at the end edge (the right in
        // left-to-right layouts) and later items extend back from it.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        upcomingEvents();
    }

    public void upcomingEvents() {
        httpVolleyRequests.postHttp(Request.Method.GET, APICodes.GET_FESTIVAL, new HashMap(), new HashMap(), true, 10);

    }

    /**
     * Needs onCreate to have run at least once, because it relies on the static progress bar and
     * request helper. It passes false and AppConstants.RETRY_COUNT where the GET passes true and
     * 10.
     */
    public static void postMembers(String memberId, String festId, String num_guest, String family_member) {
        upcomingProgress.setVisibility(View.VISIBLE);


        httpVolleyRequests.postHttp(Request.Method.POST, APICodes.POST_FAMILY_MEMBERS, postGuests(memberId, festId, num_guest, family_member), new HashMap(), false, AppConstants.RETRY_COUNT);
    }

    /**
     * Form keys for a guest registration; the member id goes under plain "id".
     */
    public static HashMap postGuests(String memberId, String festId, String num_guest, String family_member) {
        HashMap postHashMap = new HashMap();
        postHashMap.put("id", memberId);
        postHashMap.put("fest_id", festId);
        postHashMap.put("num_guest", num_guest);
        postHashMap.put("family_member", family_member);
        return postHashMap;
    }

    @Override
    public void callbackResponseReceived(int requestType, JSONObject result, int result_Code) throws JSONException {

        if (requestType == APICodes.GET_FESTIVAL) {
            Log.e("Fest Response", result.toString());
            if (result_Code == 0) {
                JSONArray jsonArray = result.getJSONArray("event");
                Log.e("Array Response", jsonArray.toString());
                upComingEventsModels = new UpComingEventsModel[jsonArray.length()];
                // The array is sized and handed to the adapter before it is filled, so the adapter
                // holds the same array object the loop writes into. notifyDataSetChanged after the
                // loop then draws the filled entries.
                upComingEventsAdapter = new UpComingEventsAdapter(upComingEventsModels, UpCommingEvents.this);
                mRecyclerView.setAdapter(upComingEventsAdapter);
                // Example: an empty event array hides the list and shows txt_noevent, and a
                // non-empty one does the reverse.
                if (jsonArray.length() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    txt_noevent.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    txt_noevent.setVisibility(View.GONE);
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Each event needs all six keys, passed in this constructor order; getString
                    // throws JSONException on a missing key, which leaves this method.
                    UpComingEventsModel upComingEventsModel = new UpComingEventsModel(jsonObject.getString("fest_image"),
                            jsonObject.getString("date"), jsonObject.getString("price"), jsonObject.getString("type"), jsonObject.getString("name"), jsonObject.getString("fest_id"));
                    upComingEventsModels[i] = upComingEventsModel;
                }
                upcomingProgress.setVisibility(View.GONE);
                upComingEventsAdapter.notifyDataSetChanged();
            } else {
                upcomingProgress.setVisibility(View.GONE);
            }
        } else if (requestType == APICodes.POST_FAMILY_MEMBERS) {
            if (result_Code == 0) {
                // OK just dismisses the dialog, and any other button falls to default and does
                // nothing more.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:

                                dialog.dismiss();
                                break;

                            default:
                                break;
                        }
                    }
                };
                upcomingProgress.setVisibility(View.GONE);
                // Show the status message in a dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(UpCommingEvents.this, R.style.MyDialogTheme);
                builder.setMessage(result.getString("status_message")).setPositiveButton("OK", listener).show();

            } else {
                // On a non-zero code the spinner is hidden and a generic toast is shown instead of
                // the server's message.
                upcomingProgress.setVisibility(View.GONE);
                Common.showToast(this, "Error", Toast.LENGTH_LONG);
            }

        }
    }

    public void back(View view) {
        finish();
    }
}
