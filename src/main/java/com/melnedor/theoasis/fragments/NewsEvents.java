/*
 * Loads an event list from the server and shows it in two RecyclerViews: a horizontal strip backed
 * by eventsList and a two-column grid backed by festivalList2. onCreateView binds the views, gives
 * each adapter its list, shows the progress bar and starts the GET request. The reply comes back
 * through callbackResponseReceived, which refills both lists in place from the "Events" array and
 * notifies both adapters. The lists are cleared and refilled, never reassigned, because the
 * adapters were built with these same list objects.
 */
package com.melnedor.theoasis.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.adapters.EventAdapter;
import com.melnedor.theoasis.adapters.EventAdapter2;
import com.melnedor.theoasis.adapters.NewsEventsAdapter;
import com.melnedor.theoasis.classes.APICodes;
import com.melnedor.theoasis.interfaces.CallbackResponseListener;
import com.melnedor.theoasis.models.EventGallery;
import com.melnedor.theoasis.models.Festivals;
import com.melnedor.theoasis.models.Festivals2;
import com.melnedor.theoasis.utils.HttpVolleyRequests;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsEvents extends Fragment implements CallbackResponseListener {
    RecyclerView events;
    RecyclerView gridView;
    ProgressBar progressBarEvents;
    private RequestQueue mRequestQueue = null;
    HttpVolleyRequests httpVolleyRequests;
    NewsEventsAdapter eventsAdapter;
    ImageView imageBack;
    Context context;
    /**
     * Handed to eventAdapter and festivalList2 to eventAdapter2 in onCreateView; each reply
     * refills both in place.
     */
    ArrayList<Festivals> eventsList = new ArrayList<>();
    ArrayList<Festivals2> festivalList2 = new ArrayList<>();
    /**
     * Reassigned for every event in a reply, so each event gets its own gallery list, which its
     * Festivals and Festivals2 objects share.
     */
    ArrayList<EventGallery> eventGalleries;
    /**
     * Both arrays are re-created at the reply's length and filled index by index in step with the
     * lists.
     */
    Festivals[] festivals;
    Festivals2[] festivals2;
    EventAdapter2 eventAdapter2;
    EventAdapter eventAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_events, null);
        progressBarEvents = view.findViewById(R.id.progressBar_events);
        events = view.findViewById(R.id.eventsList);
        gridView = view.findViewById(R.id.services_grid);

        // The grid's adapter is built here but only set on the grid once a successful reply
        // arrives, so the grid stays empty until then.
        eventAdapter2 = new EventAdapter2(getActivity(), festivalList2);
        eventAdapter = new EventAdapter(getActivity(), eventsList);
        events.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        gridView.setLayoutManager(new GridLayoutManager(getContext(),2));

        events.setAdapter(eventAdapter);
        // The queue is created once per fragment instance, even if onCreateView runs again for a
        // recreated view.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getContext());
        }
        // Passing this as the listener routes replies to callbackResponseReceived.
        httpVolleyRequests = new HttpVolleyRequests(getContext(), this);
        progressBarEvents.setVisibility(View.VISIBLE);
        getFestivals();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue's threads end with the fragment.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    public void getFestivals() {
        // Empty header and parameter maps; callbackResponseReceived matches replies on the same
        // APICodes.GET_EVENTS code.
        httpVolleyRequests.postHttp(Request.Method.GET, APICodes.GET_EVENTS, new HashMap<>(), new HashMap<>(), true, 10);
    }

    @Override
    public void callbackResponseReceived(int requestCode, JSONObject responseData, int errorCode) throws JSONException {
        // Replies for any other request code are ignored, and the spinner stays as it is.
        if (requestCode == APICodes.GET_EVENTS) {
            Log.e("Events Response", responseData.toString());
            // An errorCode of 0 takes the parsing path.
            if (errorCode == 0) {
                // A missing "Events" key throws JSONException, which this method passes on to its
                // caller.
                JSONArray jsonArray = responseData.getJSONArray("Events");
                festivals = new Festivals[jsonArray.length()];
                festivals2 = new Festivals2[jsonArray.length()];
                eventsAdapter = new NewsEventsAdapter(getContext(), festivals);
                gridView.setAdapter(eventAdapter2);
                // A reply replaces what an earlier one put in the lists.
                eventsList.clear();
                festivalList2.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    eventGalleries = new ArrayList<>();
                    // Every event needs an "event_images" array; an empty array gives that event
                    // an empty gallery.
                    JSONArray eventImages = jsonObject.getJSONArray("event_images");
                    for (int j = 0; j < eventImages.length(); j++) {
                        JSONObject eventImage = eventImages.getJSONObject(j);

                        EventGallery eventGallery = new EventGallery(eventImage.getString("event_pic"));

                        eventGalleries.add(eventGallery);
                    }
                    // Both model objects get the same name, thumb and gallery list.
                    Festivals festivals = new Festivals(jsonObject.getString("name"), jsonObject.getString("thumb"), eventGalleries);
                    Festivals2 festival2 = new Festivals2(jsonObject.getString("name"), jsonObject.getString("thumb"), eventGalleries);
                    eventsList.add(festivals);
                    // this is needed because the local named festivals hides the array field.
                    this.festivals[i] = festivals;
                    festivalList2.add(festival2);
                    festivals2[i] = festival2;
                }
                // Notifying after the loop makes each adapter refresh once with the complete list.
                eventAdapter.notifyDataSetChanged();
                eventAdapter2.notifyDataSetChanged();
                progressBarEvents.setVisibility(View.GONE);
            }
            // This runs for any code-6 response, so a non-zero errorCode still hides the
            // spinner but leaves the lists unchanged.
            progressBarEvents.setVisibility(View.GONE);
        }
    }
}
