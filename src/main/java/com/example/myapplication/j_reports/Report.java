/*
 * Shows bus attendance for the date held in Tab_view.s_date: the user picks a bus, then a trip,
 * then sees each student's row and the totals. The requests chain through the spinner listeners.
 * getBusList fills the bus spinner, and a spinner reports its first item as selected once an
 * adapter is set, so a trip request follows. That trip adapter in turn leads to
 * GetAttendanceReport. Every request shows a non-cancelable progress dialog and joins disposables,
 * which onDestroyView clears. A refresh from Tab_view detaches and reattaches this fragment, which
 * rebuilds the view.
 */
package com.example.myapplication.j_reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.myapplication.R;
import com.example.myapplication.adapter.ReportAdapter;
import com.example.myapplication.mvvm.model.AttendanceReport;
import com.example.myapplication.mvvm.model.AttendanceReportApiResponse;
import com.example.myapplication.mvvm.model.Bus;
import com.example.myapplication.mvvm.model.BusApiResponse;
import com.example.myapplication.mvvm.model.BusTrip;
import com.example.myapplication.mvvm.model.BusTripApiResponse;
import com.example.myapplication.retrofit.ApiClient;
import com.example.myapplication.retrofit.ApiInterface;
import com.example.myapplication.util.NeededClass;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Report extends Fragment
{
    Spinner sp_choose_bus,sp_choose_trip;
    ListView lv_report;
    TextView txt_total_student,txt_present,txt_absent;
    SharedPreferences sharedPreferences;
    /**
     * s_vehicle_id is set by the bus spinner and read again when a trip is picked. The total,
     * present and absent strings hold the server's counts shown in the summary.
     */
    String s_vehicle_id,s_trip_id,s_institution_id,s_total_student,s_present,s_absent,s_application_id;
    /**
     * Replaced by the lists from each reply. The parallel name lists are built in the same order,
     * so a spinner position indexes both.
     */
    List<Bus> ar_bus = new ArrayList<>();
    List<BusTrip> ar_trip = new ArrayList<>();
    List<String> ar_bus_names = new ArrayList<>();
    List<String> ar_trip_names = new ArrayList<>();
    LinearLayout ln_bg;
    /**
     * Counted from each row's attendance flag and only written to the log; the labels on screen
     * use the server's totals instead.
     */
    int present_counter = 0,absent_counter = 0;
    CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.report, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Any exception during setup is logged and the remaining steps are skipped. That includes
        // a ClassCastException when the host activity is not a Tab_view.
        try
        {
            sharedPreferences = getActivity().getSharedPreferences(NeededClass.SHARED_PREFERENCE,Context.MODE_PRIVATE);
            s_institution_id = sharedPreferences.getString(NeededClass.Login_SchoolFirmId,null);
            s_application_id = sharedPreferences.getString(NeededClass.Login_Application,null);

            //Initializing variables
            lv_report = (ListView) getActivity().findViewById(R.id.lv_report);
            txt_total_student = (TextView) getActivity().findViewById(R.id.txt_total_student);
            txt_present = (TextView) getActivity().findViewById(R.id.txt_present);
            txt_absent = (TextView) getActivity().findViewById(R.id.txt_absent);


            sp_choose_bus = (Spinner) getActivity().findViewById(R.id.sp_choose_bus);
            sp_choose_trip = (Spinner) getActivity().findViewById(R.id.sp_choose_trip);
            ln_bg = (LinearLayout) getActivity().findViewById(R.id.ln_bg);
            //spinner bus listener
            sp_choose_bus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Position indexes ar_bus directly because ar_bus_names was filled from ar_bus
                    // in order.
                    s_vehicle_id = ar_bus.get(position).getBusId();
                    // Every bus selection reloads the trip list, and the new trip adapter then
                    // triggers a report for its first trip.
                    getVehicleTrip(s_institution_id, s_vehicle_id);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            //spinner trip listener
            sp_choose_trip.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Pairs the chosen trip with the last selected bus and the date shared through
                    // Tab_view.
                    s_trip_id = ar_trip.get(position).getTripId();
                    GetAttendanceReport(s_institution_id,s_trip_id,s_vehicle_id,Tab_view.s_date);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            //Refresh fragment from activity
            ((Tab_view) getActivity()).setFragmentRefreshListener(new Tab_view.FragmentRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh Your Fragment
                    Report.super.getFragmentManager()
                            .beginTransaction()
                            .detach(Report.this)
                            .attach(Report.this)
                            .commit();
                }
            });

            //API calls
            getBusList();
            // Without this flag onCreateOptionsMenu is not called, and the dashboard_parent menu
            // would not appear.
            setHasOptionsMenu(true);
        }
        catch (Exception e)
        {
            Log.e("Exception",e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        // clear(), unlike dispose(), disposes pending requests but keeps the container usable for
        // the view recreated after a refresh.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dashboard_parent, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    //Get Bus from server
    public void getBusList() {


        Log.e("Date",Tab_view.s_date);
        // Emptied before the request so a repeated call does not append duplicate bus names;
        // ar_bus itself is replaced only on success.
        ar_bus_names.clear();
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.loading_buses));
        pd.setCancelable(false);
        pd.show();
        //API calls
        disposables.add(ApiClient.getClient(getActivity()).create(ApiInterface.class).GetBusListing(s_institution_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<BusApiResponse>() {
            @Override
            public void onSuccess(BusApiResponse busApiResponse) {

                if (busApiResponse!=null)
                {
                    if (busApiResponse.getStatus().equals("true"))
                    {
                        //Bindign data in to layout and views
                        ar_bus = busApiResponse.getData();
                        for(int i=0;i<ar_bus.size();i++)
                        {
                            ar_bus_names.add(busApiResponse.getData().get(i).getBusNumber());
                        }
                        // Setting the adapter makes the spinner select position 0, which starts
                        // the trip request for that bus.
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(),R.layout.spinner_text_black, ar_bus_names);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_choose_bus.setAdapter(arrayAdapter);
                        Log.e("Bus List",new Gson().toJson(busApiResponse.getData()));
                    }
                    else
                    {
                        // Concatenating with "" turns a null message into the text "null" instead
                        // of failing.
                        Toast.makeText(getActivity(),""+busApiResponse.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                }
                else
                {
                    Toast.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed after either branch, and onError dismisses it too, so it
                // never stays open once the request ends.
                pd.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }

        }));
    }

    //bus wise trip list
    public void getVehicleTrip(String s_institution_id, String s_vehicle_id) {

        // Cleared for the same reason as the bus names: each bus selection rebuilds the trip names
        // from scratch.
        ar_trip_names.clear();

        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.loading_trips));
        pd.setCancelable(false);
        pd.show();
        //API calls

        disposables.add(ApiClient.getClient(getActivity()).create(ApiInterface.class).GetTripsByVehicle(s_institution_id,s_vehicle_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<BusTripApiResponse>() {
            @Override
            public void onSuccess(BusTripApiResponse busTripApiResponse) {

                if (busTripApiResponse!=null)
                {
                    if (busTripApiResponse.getStatus().equals("true"))
                    {
                        //Binding data in to layout and views
                        ar_trip = busTripApiResponse.getData();
                        Log.e("Trip List",new Gson().toJson(busTripApiResponse.getData()));
                        for(int i=0;i<ar_trip.size();i++)
                        {
                            ar_trip_names.add(busTripApiResponse.getData().get(i).getTripName());
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(),R.layout.spinner_text_black, ar_trip_names);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Installing this adapter selects the first trip and so requests its
                        // attendance report.
                        sp_choose_trip.setAdapter(arrayAdapter);

                    }
                    else
                    {
                        Toast.makeText(getActivity(),""+busTripApiResponse.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                }
                else
                {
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

    }

    //Attendnace Report API
    public void GetAttendanceReport(String s_institution_id, String s_trip_id, String s_vehicle_id, String date) {

        // One dialog is made per call; it is dismissed in both callbacks and in the catch below.
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.loading_details));
        pd.setCancelable(false);
        pd.show();
        try
        {
            //Service Call
            Log.e("Text",s_institution_id+" "+s_trip_id+" "+s_vehicle_id+" "+date.split(" ")[0]);
            disposables.add(ApiClient.getClient(getActivity()).create(ApiInterface.class).GetAttendanceReport(
                    s_institution_id,s_trip_id,s_vehicle_id,date.split(" ")[0],s_application_id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<AttendanceReportApiResponse>() {
                @Override
                public void onSuccess(AttendanceReportApiResponse attendanceReportApiResponse) {

                    Log.e("Attendance Report Resp",new Gson().toJson(attendanceReportApiResponse.getData()));
                    if (attendanceReportApiResponse!=null)
                    {
                        if (attendanceReportApiResponse.getStatus().equals("true"))
                        {
                            //Binding data in to layout and views
                            ReportAdapter reportAdapter = new ReportAdapter(getActivity(),attendanceReportApiResponse.getData());
                            lv_report.setAdapter(reportAdapter);

                            // A row whose attendance is "false" counts as absent and any other
                            // value as present. The summary strings are overwritten on each row,
                            // so the last row's totals are shown. With an empty list they keep
                            // earlier values, or null, which prints as "null".
                            for(int i=0;i<attendanceReportApiResponse.getData().size();i++)
                            {
                                if(attendanceReportApiResponse.getData().get(i).getAttendance().equals("false"))
                                {
                                    absent_counter++;
                                }
                                else
                                {
                                    present_counter++;
                                }
                                s_total_student = attendanceReportApiResponse.getData().get(i).getTotalStudents();
                                s_absent = attendanceReportApiResponse.getData().get(i).getTotalAbsent();
                                s_present = attendanceReportApiResponse.getData().get(i).getTotalPresent();
                            }

                            // The summary block is shown only after a successful report and is
                            // hidden again when the status is not "true".
                            ln_bg.setVisibility(View.VISIBLE);
                            txt_absent.setText("Absent :"+s_absent);
                            txt_present.setText("Present :"+s_present);
                            txt_total_student.setText("Total Students :"+s_total_student);

                            Log.e("Absent Present",absent_counter+" "+present_counter);

                        }
                        else
                        {
                            ln_bg.setVisibility(View.GONE);
                            Toast.makeText(getActivity(),""+attendanceReportApiResponse.getMessage(),Toast.LENGTH_SHORT).show();

                        }

                    }
                    else
                    {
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
        }
        catch (Exception e)
        {
            // Catches exceptions thrown while building or subscribing to the request, such as the
            // null date above, and closes the dialog.
            Log.e("Attendance Report Excp",""+e.toString());
            pd.dismiss();
        }


    }

}
