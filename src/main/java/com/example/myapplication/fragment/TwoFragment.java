/*
 * Shows a transport details page: the layout is inflated, six TextViews are looked up once the
 * activity exists, and they are filled from static fields of OneFragment each time the fragment is
 * reported visible to the user. The values are read at that moment, so the page shows whatever
 * OneFragment's static fields hold when it becomes visible.
 */
package com.example.myapplication.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.myapplication.R;

public class TwoFragment extends Fragment{
    /**
     * These six views are assigned in onActivityCreated and written in setUserVisibleHint, so the
     * visible-hint path expects onActivityCreated to have run first.
     */
    TextView txt_driver;
    TextView txt_bus_no;
    TextView txt_bus_route;
    TextView txt_helper;
    TextView txt_bus_contact;
    TextView txt_school_contact;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment container adds the returned view itself.
        return inflater.inflate(R.layout.transport_details_fragment, container, false);
    }
    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view built in onCreateView, which the fragment lifecycle creates
        // before onActivityCreated runs.
        txt_driver = (TextView)getView().findViewById(R.id.txt_driver);
        txt_bus_no = (TextView)getView().findViewById(R.id.txt_bus_detail_no);
        txt_bus_route = (TextView)getView().findViewById(R.id.txt_bus_route);
        txt_helper = (TextView)getView().findViewById(R.id.txt_helper);
        txt_bus_contact = (TextView)getView().findViewById(R.id.txt_bus_contact);
        txt_school_contact = (TextView)getView().findViewById(R.id.txt_school_contact);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint refreshes the text; becoming hidden leaves the last values in place.
        if (isVisibleToUser) {
            // Refresh the transport details each time the page becomes visible
            txt_driver.setText(OneFragment.s_driver_name);
            txt_bus_no.setText(OneFragment.s_bus_no);
            txt_bus_route.setText(OneFragment.s_route_no);
            txt_helper.setText(OneFragment.s_helper);
            txt_bus_contact.setText(OneFragment.bus_contact);
            txt_school_contact.setText(OneFragment.school_contact);
        }
    }

}
