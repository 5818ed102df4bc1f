/*
 * Reuses ExpandableListAdapter for group and child counts and lookups, and replaces both views. A
 * group row shows the route name and an edit icon. A child row shows a numbered stop label and the
 * stop text. The intent built for the edit icon and the child binding are two overridable hooks,
 * editIntent and bindChild, so a subclass can change what is edited and shown without changing the
 * layouts.
 */
package com.example.myapplication.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.myapplication.R;
import com.example.myapplication.c_settings.c_trip_settings.c_routes.routes.Route_edit;

import java.util.HashMap;
import java.util.List;

/**
 * Routes as groups, each route's stops as numbered children. A group's edit icon opens Route_edit
 * for that route.
 */
public class ExpandableRouteListAdapter extends ExpandableListAdapter {

    Activity activity;
    LayoutInflater layoutInflater;
    /**
     * routeIds is parallel to headers: the id at a group's position identifies what its edit icon
     * opens.
     */
    List<String> routeIds, headers;
    HashMap<String, List<String>> children;

    public ExpandableRouteListAdapter(Activity activity, List<String> routeIds, List<String> headers, HashMap<String, List<String>> children) {
        super(activity, headers, children);
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
        this.routeIds = routeIds;
        this.headers = headers;
        this.children = children;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so each group gets a
        // fresh click listener.
        View v = layoutInflater.inflate(R.layout.expandable_group_item, parent, false);
        TextView txtName = v.findViewById(R.id.txt_name);
        txtName.setText(headers.get(groupPosition));
        v.findViewById(R.id.img_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is used for every group. The result goes to the host activity's
                // onActivityResult.
                activity.startActivityForResult(editIntent(groupPosition), 1);
            }
        });
        return v;
    }

    /** The editor of one group: Route_edit for a route. */
    Intent editIntent(int groupPosition) {
        Intent i = new Intent(activity, Route_edit.class);
        // The editor gets both the id and the displayed name of the tapped group.
        i.putExtra("selectedid", routeIds.get(groupPosition));
        i.putExtra("name", headers.get(groupPosition));
        return i;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = layoutInflater.inflate(R.layout.route_view_list_item, parent, false);
        TextView txtStop = v.findViewById(R.id.txt_stop);
        TextView txtTime = v.findViewById(R.id.txt_time);
        bindChild(txtStop, txtTime, groupPosition, childPosition);
        return v;
    }

    /** A route's child row: its number and the stop's name. */
    void bindChild(TextView txtStop, TextView txtTime, int groupPosition, int childPosition) {
        // Numbers start at 1: the third child (childPosition 2) gets the stop string followed by
        // "3" with nothing in between. The stop's text goes in the second field.
        txtStop.setText(activity.getResources().getString(R.string.stop) + (childPosition + 1));
        txtTime.setText(children.get(headers.get(groupPosition)).get(childPosition));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so only the group's edit icon reacts to taps.
        return false;
    }
}
