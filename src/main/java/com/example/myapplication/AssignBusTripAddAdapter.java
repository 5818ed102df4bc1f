/*
 * Shows each VehicleTrip as a read-only row of the bus_trip layout, with its vehicle name and trip
 * name. The list passed in is used directly for the count and for binding.
 */
package com.example.myapplication;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.mvvm.model.VehicleTrip;

import java.util.List;

public class AssignBusTripAddAdapter extends RecyclerView.Adapter<AssignBusTripAddAdapter.ViewHolder> {

    Activity context;
    /**
     * The caller's list, used as it is; changes to it show only after the adapter is told to
     * refresh.
     */
    List<VehicleTrip> ar_trip_bus;

    public AssignBusTripAddAdapter(Activity context, List<VehicleTrip> ar_trip_bus) {
        this.context = context;
        this.ar_trip_bus = ar_trip_bus;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bus_trip, parent, false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads the entry at this position twice, once for the vehicle name and once for the trip
        // name.
        holder.tv_bus.setText(ar_trip_bus.get(position).getVehicleName());
        holder.tv_trip.setText(ar_trip_bus.get(position).getTripName());
    }

    @Override
    public int getItemCount() {
        // One row for each trip entry, so an empty list shows no rows.
        return ar_trip_bus.size();
    }

    /**
     * Looks up the bus and trip text views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_bus, tv_trip;

        public ViewHolder(@NonNull View v) {
            super(v);

            tv_bus=v.findViewById(R.id.tv_bus);
            tv_trip=v.findViewById(R.id.tv_trip);
        }
    }
}
