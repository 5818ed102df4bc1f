/*
 * Shows buses, each row with the bus number, make and model taken from the Bus list given to the
 * constructor.
 */
package com.example.myapplication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.Bus;

import java.util.List;

public class BusList_Adapter extends RecyclerView.Adapter<BusList_Adapter.ViewHolder> {
    /**
     * Shared with the caller, not copied; changes to it show only after this adapter is notified.
     */
    List<Bus> ar_buses;
    Activity context;
    public BusList_Adapter(Activity context,List<Bus> ar_buses) {
        this.ar_buses = ar_buses;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_bus_list_item, parent, false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Bus bus = ar_buses.get(position);
        holder.tv_bus_number.setText(bus.getBusNumber());
        // The make column is filled from the bus's vendor field.
        holder.tv_bus_make.setText(bus.getVendor());
        holder.tv_bus_model.setText(bus.getModel());
    }

    @Override
    public int getItemCount() {
        return ar_buses.size();
    }
    /**
     * The holder is static because it needs only its three views and no link to the adapter
     * instance.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_bus_number;
        TextView tv_bus_make;
        TextView tv_bus_model;
        public ViewHolder(View view) {
            super(view);
            tv_bus_number = (TextView)view.findViewById(R.id.tv_bus_number);
            tv_bus_make = (TextView)view.findViewById(R.id.tv_bus_make);
            tv_bus_model = (TextView)view.findViewById(R.id.tv_bus_model);
        }
    }
}
