/*
 * Feeds a ListView with route stops, one row per string in the list. The left text is a numbered
 * stop label and the right text is the list entry itself. Every getView call inflates a new row
 * and ignores the recycled view.
 */
package com.example.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.myapplication.R;

import java.util.List;

public class RouteListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    List<String> ar_stops;

    public RouteListAdapter(Context context, List<String> ar_stops) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.ar_stops = ar_stops;
    }

    @Override
    public int getCount() {
        return ar_stops.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View v = layoutInflater.inflate(R.layout.route_view_list_item, null);

        TextView txtStop = v.findViewById(R.id.txt_stop);
        TextView txtTime = v.findViewById(R.id.txt_time);

        // The label is the stop string resource followed directly by the 1-based index, e.g.
        // position 0 gives the label followed by "1"; no space is added, so any separator must
        // come from the resource.
        txtStop.setText(context.getResources().getString(R.string.stop) + (i + 1));
        txtTime.setText(ar_stops.get(i));

        return v;
    }
}
