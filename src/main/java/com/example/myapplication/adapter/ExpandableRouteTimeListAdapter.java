package com.example.myapplication.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.myapplication.c_settings.c_trip_settings.d_trip.Trip_Edit;

import java.util.HashMap;
import java.util.List;

/**
 * Trips as groups; children pair each stop (children) with its expected arrival (siblings) by
 * position. A group's edit icon opens Trip_Edit for that trip.
 */
public class ExpandableRouteTimeListAdapter extends ExpandableRouteListAdapter {

    HashMap<String, List<String>> siblings;

    public ExpandableRouteTimeListAdapter(Activity activity, List<String> tripIds, List<String> headers, HashMap<String, List<String>> children, HashMap<String, List<String>> siblings) {
        super(activity, tripIds, headers, children);
        this.siblings = siblings;
    }

    @Override
    Intent editIntent(int groupPosition) {
        Intent i = new Intent(activity, Trip_Edit.class);
        i.putExtra("selectedid", routeIds.get(groupPosition));
        return i;
    }

    @Override
    void bindChild(TextView txtStop, TextView txtTime, int groupPosition, int childPosition) {
        txtStop.setText(children.get(headers.get(groupPosition)).get(childPosition));
        txtTime.setText(siblings.get(headers.get(groupPosition)).get(childPosition));
    }
}
