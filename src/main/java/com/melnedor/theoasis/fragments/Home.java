/*
 * Builds the home screen from two image sliders and a horizontal row of events. onCreateView
 * creates the request helper and an adapter over eventList, feeds every image in
 * MainActivity.imagesArray to both sliders, then requests the events. callbackResponseReceived
 * branches on the request code; for events it rebuilds eventList from the reply and notifies the
 * adapter. The same callback appends slides for a slider reply and rebuilds Common.monthList,
 * newest month first, for a months reply.
 */
package com.melnedor.theoasis.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.activities.MainActivity;
import com.melnedor.theoasis.adapters.EventAdapter;
import com.melnedor.theoasis.classes.APICodes;
import com.melnedor.theoasis.classes.AppSharedPreferences;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.interfaces.CallbackResponseListener;
import com.melnedor.theoasis.models.EventGallery;
import com.melnedor.theoasis.models.Festivals;
import com.melnedor.theoasis.models.User;
import com.melnedor.theoasis.utils.HttpVolleyRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Fragment implements CallbackResponseListener {
    private HttpVolleyRequests httpVolleyRequests;
    private ProgressBar progressBar;
    private RecyclerView events;
    EventAdapter eventAdapter;
    private SliderLayout sliderLayout;
    /**
     * Shared with the adapter, so it is changed in place, as the events reply does with clear and
     * add, and the adapter is then notified.
     */
    ArrayList<Festivals> eventList = new ArrayList<>();
    ArrayList<EventGallery> eventGalleries = new ArrayList<>();
    ImageSlider imageSlider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);

        progressBar = view.findViewById(R.id.progressBar);
        events = view.findViewById(R.id.events);
        getActivity().setTitle("");


        httpVolleyRequests = new HttpVolleyRequests(getContext(), this);
        // The adapter is built over eventList, which starts empty and is filled by the events
        // reply.
        eventAdapter = new EventAdapter(getActivity(), eventList);

        // Events scroll sideways in one row.
        events.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        events.setAdapter(eventAdapter);



        sliderLayout = view.findViewById(R.id.slider);

        ArrayList<SlideModel> imageList = new ArrayList<>();

        // Each image in MainActivity.imagesArray goes into both slider widgets. The SliderLayout
        // gets a centre-cropped TextSliderView, and the ImageSlider gets a SlideModel with an
        // empty title.
        for (int i = 0; i < MainActivity.imagesArray.size(); i++) {

            final TextSliderView textSliderView = new TextSliderView(getContext());
            textSliderView.image(MainActivity.imagesArray.get(i))
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle();

            imageList.add(new SlideModel(MainActivity.imagesArray.get(i),"", ScaleTypes.CENTER_CROP));

            sliderLayout.addSlider(textSliderView);
        }

        imageSlider = view.findViewById(R.id.image_slider);
        // The ImageSlider receives its whole list once, after the loop, while the SliderLayout was
        // fed one slide at a time.
        imageSlider.setImageList(imageList, ScaleTypes.CENTER_CROP);

        getFestivals();

        return view;
    }

    public void getFestivals() {

        // The reply comes back with GET_EVENTS and rebuilds the event row.
        httpVolleyRequests.postHttp(Request.Method.GET, APICodes.GET_EVENTS, new HashMap<>(), new HashMap<>(), true, 10);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void getSlider() {

        httpVolleyRequests.postHttp(Request.Method.GET, APICodes.GET_SLIDER, new HashMap<>(), new HashMap<>(), true, 10);
    }

    private void getMonths() {
        User user = AppSharedPreferences.getUser(getActivity());
        Map<String, String> hashMap = new HashMap<>();
        // The membership id of the stored user is posted under "mship_id"; the reply fills
        // Common.monthList.
        hashMap.put("mship_id", user.getmShipId());

        httpVolleyRequests.postHttp(Request.Method.POST, APICodes.GET_MONTHS, hashMap, new HashMap<>(), true, 10);
    }


    @Override
    public void callbackResponseReceived(int requestCode, JSONObject response, int errorCode) throws JSONException {

        if (requestCode == APICodes.GET_SLIDER) {

            // errorCode is not checked here. Each "slider_img" entry is appended after the slides
            // already added and scaled with Fit rather than centre crop.
            JSONArray jsonArray = response.getJSONArray("appslider");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                final TextSliderView textSliderView = new TextSliderView(getContext());
                textSliderView.image(jsonObject.getString("slider_img"))
                        .setScaleType(BaseSliderView.ScaleType.Fit);
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle();
                sliderLayout.addSlider(textSliderView);
            }


        }

        if (requestCode == APICodes.GET_MONTHS) {
            // A new list is assigned before the status check, so a status other than 1 leaves
            // Common.monthList empty.
            Common.monthList = new ArrayList<>();

            if (response.getInt("status") == 1) {


                // For three months the index runs 2, 1, 0, so the last array entry is stored
                // first.
                JSONArray jsonArray = response.getJSONArray("months");

                // Months arrive oldest first; store them newest first
                for (int i = jsonArray.length() - 1; i >= 0; --i) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Common.monthList.add(jsonObject.getString("bill_month"));
                }

            }
            progressBar.setVisibility(View.GONE);
        }


        if (requestCode == APICodes.GET_EVENTS) {
            Log.e("Events Response", response.toString());

            // Only a reply with errorCode 0 is read; otherwise the previous events stay shown.
            if (errorCode == 0) {

                JSONArray jsonArray = response.getJSONArray("Events");
                // A reply replaces the events an earlier one added.
                eventList.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Each event gets a fresh gallery list, so every Festivals object keeps its
                    // own images rather than sharing one list.
                    eventGalleries = new ArrayList<>();

                    JSONArray eventImages = jsonObject.getJSONArray("event_images");

                    for (int j = 0; j < eventImages.length(); j++) {
                        JSONObject eventImage = eventImages.getJSONObject(j);
                        EventGallery eventGallery = new EventGallery(eventImage.getString("event_pic"));
                        eventGalleries.add(eventGallery);
                    }

                    Festivals event = new Festivals(jsonObject.getString("name"), jsonObject.getString("thumb"), eventGalleries);


                    eventList.add(event);
                }


                // One notify after the loop redraws the whole row with the rebuilt list.
                eventAdapter.notifyDataSetChanged();


            }
        }

    }
}
