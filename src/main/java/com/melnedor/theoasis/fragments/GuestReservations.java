/*
 * Lets a member pick an available day on a calendar and submit a guest booking for it, with a
 * guest count taken from a spinner. When the view is created it fetches the schedule, and the
 * reply's visit dates become the highlighted active days; today is preselected if it is one of
 * them. A day click checks membership in activeDates, enables or disables submit, and writes the
 * chosen day as text into the shared Common.guestDate. The submit handler reads that text to build
 * the booking request. Both the schedule and booking replies come back through
 * callbackResponseReceived, keyed by request code.
 */
package com.melnedor.theoasis.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.activities.BookingMainActivity;
import com.melnedor.theoasis.activities.MainActivity;
import com.melnedor.theoasis.classes.APICodes;
import com.melnedor.theoasis.classes.AppSharedPreferences;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.interfaces.CallbackResponseListener;
import com.melnedor.theoasis.models.GuestDates;
import com.melnedor.theoasis.utils.HttpVolleyRequests;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuestReservations extends Fragment implements CallbackResponseListener {

    HttpVolleyRequests httpVolleyRequests;
    CalendarView calendarView;
    private List<GuestDates> guestDatesList = new ArrayList<>();
    GuestDates[] guestDates;
    TextView headerText, welcome_text, booking_history;
    ProgressBar progressBarDates;
    static Context context;
    Button submit;
    private Spinner no_of_guest;
    MainActivity mainActivity;
    /**
     * Built from the schedule reply and never cleared, so each later schedule reply appends its
     * days after the earlier ones; both the click check and the highlight use these Calendar
     * objects as built.
     */
    ArrayList<Calendar> activeDates = new ArrayList<>();
    /**
     * Gate read by the submit handler. A click on an active day or today's preselection sets it
     * true, and a click on any other day sets it false.
     */
    boolean dateAvailable = false;

    /**
     * The system re-creates the fragment through this constructor.
     */
    public GuestReservations() {

    }

    /**
     * Keeps the activity, which onMonthChange uses as the toast context.
     */
    public GuestReservations(MainActivity mainActivity) {

        this.mainActivity = mainActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guest_reservation, null);
        booking_history = view.findViewById(R.id.booking_history);
        calendarView = view.findViewById(R.id.calendarView);
        welcome_text = view.findViewById(R.id.welcome_text1);
        progressBarDates = view.findViewById(R.id.progressBarDates);
        no_of_guest = view.findViewById(R.id.no_of_guest);
        submit = view.findViewById(R.id.submit_guest_btn);

        // this receives both the schedule and the booking replies in callbackResponseReceived.
        httpVolleyRequests = new HttpVolleyRequests(getContext(), this);

        // Opens the booking history screen as a separate activity.
        booking_history.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), BookingMainActivity.class));
        });

        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                Calendar clickedDayCalendar = eventDay.getCalendar();

                // ArrayList.contains uses Calendar.equals, which compares the exact instant and
                // the calendar settings. A clicked day therefore matches only if its time of day
                // equals that of the stored entry, not just its date.
                if(activeDates.contains(clickedDayCalendar)) {

                    dateAvailable = true;
                    submit.setClickable(true);
                    submit.setEnabled(true);
                    // Reformat the chosen day as "dd-MM-yyyy - EEEE" for the booking request
                    String selectedDate;
                    // The Calendar is written out and read back with the same pattern before the
                    // target format is applied. Both formatters use the default locale and time
                    // zone, so the round trip stays on the same day and the weekday name follows
                    // the device language.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd hh:mm:ss 'GMT'Z yyyy");
                    selectedDate = simpleDateFormat.format(clickedDayCalendar.getTime());
                    SimpleDateFormat originalFormat = new SimpleDateFormat("EEE MMM dd hh:mm:ss 'GMT'Z yyyy");
                    SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy - EEEE");
                    try {
                        // If parsing fails, Common.guestDate keeps whatever it held before, while
                        // dateAvailable is already true.
                        Common.guestDate = targetFormat.format(originalFormat.parse(selectedDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Disabling the button and clearing the flag block a booking for the day just
                    // rejected; Common.guestDate still holds the last accepted choice.
                    dateAvailable = false;
                    submit.setClickable(false);
                    submit.setEnabled(false);
                    new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme)

                            .setTitle("Warning")
                            .setMessage("Please select available date only")

                            .setPositiveButton("OK", (dialogInterface, i) -> {


                            })
                            .show();
                }
            }
        });

        // Title and name come from the user stored in shared preferences and are joined with
        // single spaces after "Welcome".
        welcome_text.setText("Welcome " + AppSharedPreferences.getUser(getContext()).getTitle() +" "+ AppSharedPreferences.getUser(getContext()).getName());
        getSchedule();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(dateAvailable) {
                    progressBarDates.setVisibility(View.VISIBLE);
                    // The guest count is the text of the spinner's selected item; the date is the
                    // shared text produced by the last accepted day.
                    String noOfPerson = no_of_guest.getSelectedItem().toString();
                    String date = Common.guestDate;
                    if (noOfPerson != null && date != null) {

                        submitGuest(date, noOfPerson);
                    } else {

                        Toast.makeText(getContext(), "Please select both date and No. of guests.", Toast.LENGTH_LONG).show();
                        progressBarDates.setVisibility(View.GONE);
                    }
                } else {

                    Toast.makeText(getContext(), "Date not available please select date.", Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }

    public void getSchedule() {

        // A GET with no parameters; the GET_SCHEDULE code routes the reply to the schedule branch,
        // which fills activeDates.
        httpVolleyRequests.postHttp(Request.Method.GET, APICodes.GET_SCHEDULE, new HashMap<>(), new HashMap<>(), true, 10);
    }


    public void submitGuest(String date, String noOfPerson){
        progressBarDates.setVisibility(View.VISIBLE);
        // The POST_BOOKING reply hides the spinner shown here and reports the server's message in
        // a dialog.
        httpVolleyRequests.postHttp(Request.Method.POST, APICodes.POST_BOOKING, postSubmit(date, noOfPerson), new HashMap<>(), true, 10);
    }

    public HashMap postSubmit(String date, String noOfPerson) {

        HashMap<String, String> hashMap = new HashMap<>();
        // The booking is sent for the stored member under "id", with the formatted date text and
        // the guest count as chosen.
        hashMap.put("id", AppSharedPreferences.getUser(getContext()).getMemberId());
        hashMap.put("booking_date", date);
        hashMap.put("booking_person", noOfPerson);

        return hashMap;
    }


    private void onDateLongClick(Date date) {

    }

    private void onDateClick(Date date) {

        getSchedule();
    }

    private void onMonthChange(Date date) {
        Toast.makeText(mainActivity, "Month changed", Toast.LENGTH_SHORT).show();
        System.out.println(date);
        System.out.println(date.getMonth());
        getSchedule();
    }


    @Override
    public void callbackResponseReceived(int requestCode, JSONObject response, int errorCode) throws JSONException {
        // A reply that lands after the screen was left has no context to show in.
        if (getContext() == null) {
            return;
        }

        if (requestCode == APICodes.GET_SCHEDULE) {

            Log.e("Schedule Response", response.toString());

            if (errorCode == 0) {

                // Each entry in "schedules" becomes one GuestDates object and one Calendar in
                // activeDates.
                JSONArray jsonArray = response.getJSONArray("schedules");
                Log.e("Array Response", jsonArray.toString());
                guestDates = new GuestDates[jsonArray.length()];

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    GuestDates guest = new GuestDates(jsonObject.getString("visit_date"), false);
                    // visit_date is expected as dd-MM-yyyy
                    String visitDate = guest.getDayName();
                    // After splitting on "-", index 0 is the day, 1 the month and 2 the year. A
                    // month text of 03 becomes Calendar.MONTH 2, because Calendar months start at
                    // 0.
                    String[] dateSplit = visitDate.split("-");
                    String dayMonthYear = dateSplit[0] + "-" + dateSplit[1] + "-" + dateSplit[2];
                    // A new GregorianCalendar starts at the current instant, and only the day,
                    // month and year are replaced. Each entry therefore keeps the hour, minute,
                    // second and millisecond of the moment it was parsed.
                    Calendar calendar = new GregorianCalendar();
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateSplit[0]));
                    calendar.set(Calendar.MONTH, Integer.parseInt(dateSplit[1])-1);
                    // trim lets a year with trailing spaces still parse.
                    calendar.set(Calendar.YEAR, Integer.parseInt(dateSplit[2].trim()));
                    activeDates.add(calendar);
                    System.out.println(dayMonthYear);
                    guestDates[i] = guest;
                }
                progressBarDates.setVisibility(View.GONE);
                // Marks every active day on the calendar; the same list backs the click check.
                calendarView.setHighlightedDays(activeDates);

                try {
                    // setDate can throw OutOfDateRangeException. Because the loop below sits in
                    // the same try, a throw here also skips today's preselection.
                    calendarView.setDate(Calendar.getInstance());
                    Calendar calendar = Calendar.getInstance();
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int month = calendar.get(Calendar.MONTH);
                    // Preselects today if it is an active date, so submit works without a click.
                    for(int i =0; i < activeDates.size(); i++) {
                        // Day, month and year are compared one by one rather than with equals,
                        // because the stored entries carry the time they were parsed and this
                        // fresh instance carries the current time.
                        if(day == activeDates.get(i).get(Calendar.DAY_OF_MONTH) && month == activeDates.get(i).get(Calendar.MONTH)
                                && calendar.get(Calendar.YEAR) == activeDates.get(i).get(Calendar.YEAR)) {

                            // Same effect as clicking today on the calendar: submit is enabled and
                            // the shared date text is set without waiting for a click.
                            dateAvailable = true;
                            submit.setClickable(true);
                            submit.setEnabled(true);
                            String selectedDate;
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd hh:mm:ss 'GMT'Z yyyy");
                            selectedDate = simpleDateFormat.format(activeDates.get(i).getTime());
                            SimpleDateFormat originalFormat = new SimpleDateFormat("EEE MMM dd hh:mm:ss 'GMT'Z yyyy");
                            SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy - EEEE");
                            try {
                                Common.guestDate = targetFormat.format(originalFormat.parse(selectedDate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (OutOfDateRangeException e) {
                    e.printStackTrace();
                }

            } else {
                // Any non-zero errorCode on the schedule gives a generic message and leaves
                // activeDates as it was.
                Toast.makeText(getContext(), "Network Error", Toast.LENGTH_LONG).show();
                progressBarDates.setVisibility(View.GONE);
            }

        } else if (requestCode == APICodes.POST_BOOKING) {

            // Hidden first, so every booking reply, success or error, removes the spinner.
            progressBarDates.setVisibility(View.GONE);

            if (errorCode == 0) {

                Log.e("Booking Response", response.toString());
                // A status of 1 gets a dialog that can only be closed with OK, and a status of 0
                // gets a cancelable one; any other status shows nothing.
                if (response.getInt("status") == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(response.getString("status_message"))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    builder.setTitle("");
                    final AlertDialog alert = builder.create();
                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(android.R.color.black));
                        }
                    });
                    alert.show();
                } else if (response.getInt("status") == 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(response.getString("status_message"));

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
                }

                progressBarDates.setVisibility(View.GONE);


            }
        } else {
            // Reached only for request codes other than the two above. A booking reply with a
            // non-zero errorCode stays in the branch above and only hides the spinner.
            Toast.makeText(getContext(), "Network Error", Toast.LENGTH_LONG).show();
            progressBarDates.setVisibility(View.GONE);
        }
    }
}
