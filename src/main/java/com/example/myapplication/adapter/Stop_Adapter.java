/*
 * Shows Stop entries in a RecyclerView, each row giving the stop name, its address and its
 * coordinates as "latitude, longitude". Tapping the coordinates shows a long toast reading "stop";
 * the address view gets a listener whose handler is empty. Unlike the other adapters, the
 * constructor takes the list before the Activity.
 */
package com.example.myapplication.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.Stop;

import java.util.ArrayList;
import java.util.List;

public class Stop_Adapter extends RecyclerView.Adapter<Stop_Adapter.ViewHolder> {

    /**
     * The empty list is replaced by the constructor argument, which the adapter keeps as its data.
     */
    List<Stop> ar_stops = new ArrayList<>();
    Activity context;

    public Stop_Adapter(List<Stop> ar_stops, Activity context) {
        this.ar_stops = ar_stops;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stop_list_item, parent, false);
        return new Stop_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final Stop stop = ar_stops.get(position);

        holder.tv_stop.setText(stop.getStop());
        holder.txt_address.setText(stop.getAddress());
        // Example: latitude 12.97 and longitude 77.59 display as "12.97, 77.59"; string
        // concatenation works whether the getters return text or numbers.
        holder.tv_lat_lon.setText(stop.getLatitude() + ", " + stop.getLongitude());
        holder.tv_lat_lon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "stop", Toast.LENGTH_LONG).show();
            }
        });

        // Registering this listener makes the address view clickable; taps run an empty handler.
        holder.txt_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return ar_stops.size();
    }

    /**
     * Static, so unlike the other holders here it keeps no reference to its adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_stop, txt_address, tv_lat_lon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The layout id txt_stop_name feeds the field named tv_stop.
            tv_stop = itemView.findViewById(R.id.txt_stop_name);
            txt_address = itemView.findViewById(R.id.txt_address);
            tv_lat_lon = itemView.findViewById(R.id.tv_lat_lon);
        }
    }
}
