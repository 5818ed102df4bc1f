/*
 * Shows the route layout and fills its list with a RouteAdapter built from the host activity
 * alone, with no data request.
 */
package com.example.myapplication.j_reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.example.myapplication.R;
import com.example.myapplication.adapter.RouteAdapter;

public class Route extends Fragment {
    ListView lv_route;

    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.route, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        View rootView;
        // getView returns the layout inflated in onCreateView, so the lookup is limited to this
        // fragment's own views.
        rootView = getView();
        super.onActivityCreated(savedInstanceState);
        lv_route = (ListView) rootView.findViewById(R.id.lv_route);

        RouteAdapter routeAdapter = new RouteAdapter(getActivity());
        lv_route.setAdapter(routeAdapter);

    }

}
