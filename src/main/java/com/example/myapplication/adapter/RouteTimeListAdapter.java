/*
 * Feeds a ListView from two parallel lists, showing a stop name and its time on each row in the
 * same layout RouteListAdapter uses. The row count comes from ar_stops alone, so ar_times needs at
 * least as many entries or getView throws IndexOutOfBoundsException for the extra rows. Each call
 * inflates a new row.
 */
package com.example.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.myapplication.R;

import java.util.ArrayList;
import java.util.List;

public class RouteTimeListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    /**
     * Both empty lists are replaced by the constructor arguments; entries at the same index
     * describe the same stop.
     */
    List<String> ar_stops = new ArrayList<>(), ar_times = new ArrayList<>();

    public RouteTimeListAdapter(Context context, List<String> ar_stops, List<String> ar_times) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.ar_stops = ar_stops;
        this.ar_times = ar_times;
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

        txtStop.setText(ar_stops.get(i));
        // Indexes the second list with the same position as the first.
        txtTime.setText(ar_times.get(i));

        return v;
    }
}
