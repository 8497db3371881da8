/*
 * Shows the member's booking history as a list loaded from the server, and offers static calls
 * that delete or cancel a booking through the same request helper. onCreateView sets up the list,
 * stores the helper and spinner in static fields, and posts the list request. Every reply comes
 * back to callbackResponseReceived, which branches on the request code. A cancel reply with a
 * non-zero status posts the list request again so the rows reload, while a delete reply only shows
 * the server's message. The statics are shared by every instance of the fragment and are cleared
 * in onDestroyView.
 */
package com.melnedor.theoasis.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.adapters.BookingHistoryAdapter;
import com.melnedor.theoasis.classes.APICodes;
import com.melnedor.theoasis.classes.AppConstants;
import com.melnedor.theoasis.classes.AppSharedPreferences;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.interfaces.CallbackResponseListener;
import com.melnedor.theoasis.models.BookingHistoryModel;
import com.melnedor.theoasis.utils.HttpVolleyRequests;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookHistory extends Fragment implements CallbackResponseListener {

    Context context;

    private RequestQueue mRequestQueue = null;
    /**
     * Static so the static deleteHistory and cancelBooking can reach it. It is set in
     * onCreateView and cleared in onDestroyView, so those methods need a live view, and they act
     * through whichever instance created one last.
     */
    public static HttpVolleyRequests httpVolleyRequests;

    RecyclerView historyList;
    /**
     * Sized to the reply and handed to the adapter while still empty; the rows appear once the
     * loop fills it and notifyDataSetChanged runs.
     */
    BookingHistoryModel[] bookingHistoryList;
    BookingHistoryAdapter historyAdapter;
    ImageView back_arrow;
    /**
     * Static so that cancelBooking can show it; the reply branches of the callback hide it again.
     */
    static ProgressBar progressBarHistory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_book_history, container, false);

        historyList = rootView.findViewById(R.id.booking_history_list);
        historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        progressBarHistory = rootView.findViewById(R.id.progressBar_history);

        // Stores the device's Settings.Secure.ANDROID_ID in the shared Common field each time the
        // view is created.
        Common.DEVICE_ID = Settings.Secure.getString(
                getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Passing this makes every reply arrive in this instance's callbackResponseReceived,
        // including the replies for the static delete and cancel calls.
        httpVolleyRequests = new HttpVolleyRequests(getContext(), this);

        // The code-4 reply hides the spinner.
        progressBarHistory.setVisibility(View.VISIBLE);

        getBookingList();


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies still on their way are dropped, and the statics let go of this screen.
        httpVolleyRequests.cancelRequestsOfTag();
        httpVolleyRequests = null;
        progressBarHistory = null;
    }

    public void getBookingList() {

        progressBarHistory.setVisibility(View.VISIBLE);
        // The POST_GET_BOOKING_LIST code is handed back with the reply and selects the first
        // branch of the callback.
        httpVolleyRequests.postHttp(Request.Method.POST, APICodes.POST_GET_BOOKING_LIST, postList(), new HashMap<>(), true, 10);
    }

    public HashMap postList() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The member id is sent under the key spelled "meber_id" and is taken from the user stored
        // in shared preferences.
        hashMap.put("meber_id", AppSharedPreferences.getUser(getContext()).getMemberId());

        return hashMap;
    }

    public static void deleteHistory(String memberId, String bookingId) {
        // Unlike cancelBooking this shows no spinner, and its reply branch only shows the message
        // when errorCode is 0.
        httpVolleyRequests.postHttp(Request.Method.POST, APICodes.POST_DELETE_HISTORY, postDelete(memberId, bookingId, ""), new HashMap<>(), false, AppConstants.RETRY_COUNT);
    }

    public static void cancelBooking(String memberId, String bookingId, String status) {
        // The cancel reply hides the spinner on an error or on a status of 0. On any other status
        // the spinner stays up through the reloaded list request until that reply hides it.
        progressBarHistory.setVisibility(View.VISIBLE);
        httpVolleyRequests.postHttp(Request.Method.POST, APICodes.POST_CANCEL_HISTORY, postDelete(memberId, bookingId, status), new HashMap<>(), false, AppConstants.RETRY_COUNT);
    }

    /**
     * The member id is sent under "id" and the booking id under "booking_id". status may be empty,
     * as deleteHistory sends it.
     */
    public static HashMap postDelete(String memberId, String bookingId, String status) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", memberId);
        hashMap.put("booking_id", bookingId);
        hashMap.put("status", status);

        return hashMap;

    }


    /**
     * An errorCode of 0 means a server reply arrived, and its "status" field then picks the
     * branch. With any other errorCode the text is read from "responseMessage" instead of
     * "status_message".
     */
    @Override
    public void callbackResponseReceived(int requestCode, JSONObject response, int errorCode) throws JSONException {

        if (requestCode == APICodes.POST_GET_BOOKING_LIST) {
            Log.e("BookingList Response", response.toString());

            if (errorCode == 0) {

                // A status of 0 on the list reply leaves the current rows as they are and shows
                // the server's message in a dialog.
                if (response.getInt("status") == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(response.getString("status_message")).setTitle("Alert!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            // The dialog's buttons exist only once it is shown, so the colour is
                            // set in onShow rather than right after create.
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(android.R.color.black));
                        }
                    });
                    dialog.show();
                } else {

                    JSONArray jsonArray = response.getJSONArray("bookinglist");
                    // A new array and adapter are made for each reply, replacing the old rows. For
                    // three entries the array has three slots, which the loop below fills at
                    // indexes 0, 1 and 2.
                    bookingHistoryList = new BookingHistoryModel[jsonArray.length()];
                    historyAdapter = new BookingHistoryAdapter(getActivity(), bookingHistoryList);
                    historyList.setAdapter(historyAdapter);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Each of the seven fields is read with getString, which throws
                        // JSONException when a key is absent; the method declares that exception
                        // for its caller.
                        BookingHistoryModel bookingHistoryModel = new BookingHistoryModel(jsonObject.getString("booking_date"), jsonObject.getString("booking_person"), jsonObject.getString("booking_status"),
                                jsonObject.getString("booking_id"), jsonObject.getString("schedule_status"), jsonObject.getString("resort_booking"), jsonObject.getString("special_booking"));

                        bookingHistoryList[i] = bookingHistoryModel;

                    }
                    historyAdapter.notifyDataSetChanged();
                }
                // Reached after either status branch, so the spinner goes away whether or not rows
                // were loaded.
                progressBarHistory.setVisibility(View.GONE);
            } else {
                progressBarHistory.setVisibility(View.GONE);
                Toast.makeText(getContext(), response.getString("responseMessage"), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == APICodes.POST_DELETE_HISTORY) {
            // Delete errors are not shown, and no spinner needs hiding because deleteHistory never
            // showed one.
            if (errorCode == 0) {
                Common.showToast(getContext(), response.getString("status_message"), Toast.LENGTH_LONG);
            }

        } else if (requestCode == APICodes.POST_CANCEL_HISTORY) {

            if (errorCode == 0) {

                if (response.getInt("status") == 0) {
                    // A status of 0 means the cancel did not go through; the spinner is hidden
                    // here because no reload follows.
                    progressBarHistory.setVisibility(View.GONE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(response.getString("status_message")).setTitle("Alert!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(android.R.color.black));
                        }
                    });
                    dialog.show();

                } else {
                    // Any other status reloads the list so the rows reflect the server after the
                    // cancel, and the spinner stays visible until the list reply hides it.
                    getBookingList();
                    Toast.makeText(getContext(), response.getString("status_message"), Toast.LENGTH_LONG).show();
                }
            } else {
                progressBarHistory.setVisibility(View.GONE);
                Toast.makeText(getContext(), response.getString("responseMessage"), Toast.LENGTH_LONG).show();
            }
        }
    }

}
