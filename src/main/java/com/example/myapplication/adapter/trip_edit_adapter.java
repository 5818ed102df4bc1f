/*
 * Feeds a list view with the stops of the first entry in a list of trip data. Each row shows a
 * stop's name and expected arrival, taken by position from that entry's details.
 */
package com.example.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.trip_single_get;

import java.util.List;

public class trip_edit_adapter extends BaseAdapter {

    private LayoutInflater mInflater;
    List<trip_single_get.Data> Stopdetails;
    Context context;
    public trip_edit_adapter(Context context ,List<trip_single_get.Data> Stopdetails)
    {
        mInflater = LayoutInflater.from(context);

        this.context=context;
        this.Stopdetails=Stopdetails;
    }

    @Override
    public int getCount() {
        // The row count comes only from the first entry's details; other entries in the list are
        // not shown.
        return Stopdetails.get(0).getDetails().size();
    }

    @Override
    public Object getItem(int i) {
        return Stopdetails.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the stops change.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call and ignores the view passed in for reuse.
        view = mInflater.inflate(R.layout.trip_edit, null);
        TextView place=(TextView)view.findViewById(R.id.place_txt);
        TextView time=(TextView)view.findViewById(R.id.time_edt);

        // Row i reads detail i of entry 0, the same list getCount measures.
        place.setText(Stopdetails.get(0).getDetails().get(i).getStopName());
        time.setText(Stopdetails.get(0).getDetails().get(i).getExpectedArrival());

        return view;
    }
}
