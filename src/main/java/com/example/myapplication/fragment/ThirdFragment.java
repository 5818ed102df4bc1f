/*
 * Shows a student's pick-up and drop-off times and places for up to two shifts on a chosen day. A
 * horizontal calendar spanning 25 months either side of today lets the user pick a date. Each
 * pick, and the first display with today's date, calls the arrival/departure endpoint with the
 * date as yyyy-MM-dd and the login ids from shared preferences. The reply's first row fills the
 * shift one fields and its second row the shift two fields, after all eight fields are blanked.
 */
package com.example.myapplication.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.ArrivalDepartureApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ThirdFragment extends Fragment {

    TextView shift_one_pick_up_time, shift_one_pick_up_place, shift_one_drop_off_time, shift_one_drop_off_place,
            shift_two_pick_up_time, shift_two_pick_up_place, shift_two_drop_off_time, shift_two_drop_off_place;

    SharedPreferences sharedpreferences;
    String s_userid, school_id,s_application_id,s_student_id;

    HorizontalCalendar horizontalCalendar;
    Calendar startDate, endDate;

    /**
     * Today's date parts, set in onActivityCreated and used only for logging; the calendar
     * listener uses its own locals with the same names.
     */
    int year, month, day;
    TextView year_txt, month_txt;
    /**
     * Holds the REST calls in flight so they can be cancelled together with the view.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // clear() stops pending replies from writing to this view's fields but keeps the container
        // usable for calls made after the view is recreated.
        disposables.clear();
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.date_picker_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Looked up through the activity, so the first view with each id in the activity's whole
        // hierarchy is the one used.
        shift_one_pick_up_time = getActivity().findViewById(R.id.shift_one_pick_up_time);
        shift_one_pick_up_place = getActivity().findViewById(R.id.shift_one_pick_up_place);
        shift_one_drop_off_time = getActivity().findViewById(R.id.shift_one_drop_off_time);
        shift_one_drop_off_place = getActivity().findViewById(R.id.shift_one_drop_off_place);
        shift_two_pick_up_time = getActivity().findViewById(R.id.shift_two_pick_up_time);
        shift_two_pick_up_place = getActivity().findViewById(R.id.shift_two_pick_up_place);
        shift_two_drop_off_time = getActivity().findViewById(R.id.shift_two_drop_off_time);
        shift_two_drop_off_place = getActivity().findViewById(R.id.shift_two_drop_off_place);

        // Missing keys read as empty strings and are sent as they are with every request.
        sharedpreferences = getActivity().getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        s_userid = sharedpreferences.getString(NeededClass.Login_UserId, "");
        school_id = sharedpreferences.getString(NeededClass.Login_SchoolFirmId, "");
        s_application_id = sharedpreferences.getString(NeededClass.Login_Application, "");
        s_student_id = sharedpreferences.getString(NeededClass.Login_StudentId, "");

        Log.e("User Id", s_userid);

        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        // Looked up in this fragment's own view, which onCreateView has already returned.
        year_txt = getView().findViewById(R.id.year_txt);
        month_txt = getView().findViewById(R.id.month_txt);

        // calendar range: 25 months back to 25 months ahead
        startDate = Calendar.getInstance();
        startDate.add(Calendar.MONTH, -25);

        endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 25);

        // Bound to the calendarView id, limited to the dates from startDate to endDate, with five
        // dates visible at once.
        horizontalCalendar = new HorizontalCalendar.Builder(getActivity(), R.id.calendarView)
                .range(startDate, endDate)
                .configure()
                .showTopText(true)
                .showBottomText(true)
                .textColor(Color.WHITE, Color.BLACK)
                .end()
                .datesNumberOnScreen(5)
                .build();

        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                int year = date.get(Calendar.YEAR);
                int month = date.get(Calendar.MONTH);
                int day = date.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH counts from 0, so March is 2 and becomes 3. The string built
                // below is zero-padded like today's "yyyy-MM-dd" string: day 5 of month 3 gives
                // "year-03-05".
                int selected_month = month+1;
                Log.e("year", "message" + year + " " + selected_month + " " + day);
                month_txt.setText(""+year);
                // Formatting with Locale.US keeps Western digits, as in today's string, so tapped
                // dates and the first load send the same date form.
                GetTripArrivalDepartureDetails(school_id, s_userid,String.format(Locale.US, "%d-%02d-%02d", year, selected_month, day));

            }

        });

        Log.e("Date", year + " " + (month + 1) + " " + day);
        // The first load uses today's date without waiting for a calendar tap.
        GetTripArrivalDepartureDetails(school_id, s_userid,currentDate);
    }

    /**
     * Returns the month name in the device's default locale for a 0-based index, so getMonth(2) is
     * March in English. The array has 13 entries, the last possibly empty, so 12 returns that
     * entry, while negative values or 13 and above throw.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month];
    }

    /**
     * Runs the request on an IO thread and updates the views on the main thread. The
     * non-cancelable progress dialog stays up until the reply, an error, or an exception while
     * building the call dismisses it.
     */
    public void GetTripArrivalDepartureDetails(String s_schooolfirmid, String s_userid, String date) {
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.loading_details));
        pd.setCancelable(false);
        pd.show();

        try {
            Log.e("Arrival Departure", s_schooolfirmid + " " + s_userid + " " + date);
            disposables.add(ApiClient.getClient(getActivity()).create(ApiInterface.class)
                    .GetTripArrivalDepartureDetails(
                            s_schooolfirmid,
                            s_userid,
                            date,
                            s_application_id,
                            s_student_id
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ArrivalDepartureApiResponse>() {
                        @Override
                        public void onSuccess(ArrivalDepartureApiResponse obj) {
                            // All eight fields are blanked first, so a day with fewer shifts
                            // doesn't keep the previous day's values.
                            shift_one_pick_up_time.setText("");
                            shift_one_pick_up_place.setText("");
                            shift_one_drop_off_time.setText("");
                            shift_one_drop_off_place.setText("");
                            shift_two_pick_up_time.setText("");
                            shift_two_pick_up_place.setText("");
                            shift_two_drop_off_time.setText("");
                            shift_two_drop_off_place.setText("");

                            Log.e("Arrival Depart Resp", new Gson().toJson(obj.getData()));

                            if (obj != null) {
                                // Status arrives as the string "true"; any other value shows the
                                // no-data message and leaves the blanked fields empty.
                                if (obj.getStatus().equals("true")) {

                                    // A single row fills only shift one; rows past the second are
                                    // never read.
                                    if (obj.getData().size() >= 1) {
                                        shift_one_pick_up_time.setText(obj.getData().get(0).getPickUpTime());
                                        shift_one_pick_up_place.setText(obj.getData().get(0).getPickUp());
                                        shift_one_drop_off_time.setText(obj.getData().get(0).getDropTime());
                                        shift_one_drop_off_place.setText(obj.getData().get(0).getDrop());
                                    }

                                    if (obj.getData().size() >= 2) {
                                        shift_two_pick_up_time.setText(obj.getData().get(1).getPickUpTime());
                                        shift_two_pick_up_place.setText(obj.getData().get(1).getPickUp());
                                        shift_two_drop_off_time.setText(obj.getData().get(1).getDropTime());
                                        shift_two_drop_off_place.setText(obj.getData().get(1).getDrop());
                                    }
                                } else {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }));

        } catch (Exception ex) {
            Log.e("Arrival Depart Excp", "" + ex.toString());
            pd.dismiss();
        }


    }
}
