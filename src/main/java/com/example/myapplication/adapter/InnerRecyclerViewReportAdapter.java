/*
 * Lists RouteListVehicle entries in a RecyclerView, binding only each vehicle's number into a
 * report_details row. The adapter keeps the list reference it is given, so changes to that list
 * appear once the adapter is notified.
 */
package com.example.myapplication.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.RouteListVehicle;

import java.util.List;

public class InnerRecyclerViewReportAdapter extends RecyclerView.Adapter<InnerRecyclerViewReportAdapter.ViewHolder> {

    /**
     * Public reference to the caller's list; getItemCount reads its size on every layout pass.
     */
    public List<RouteListVehicle> vehicles;

    public InnerRecyclerViewReportAdapter(List<RouteListVehicle> vehicles) {
        this.vehicles = vehicles;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the vehicle number is bound; the row holds no other data or listeners.
        holder.txt_busname.setText(vehicles.get(position).getVehicleNumber());

    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    /**
     * Caches the single text view of a report_details row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_busname;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_busname = itemView.findViewById(R.id.txt_busname);

        }
    }
}
