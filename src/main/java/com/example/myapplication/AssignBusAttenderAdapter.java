/*
 * Shows each BusAttender as one row of the bus_assign_driver layout, with the bus number beside
 * the attender's name. The layout is the same one the driver list uses, so the attender name goes
 * into the view named tv_driver.
 */
package com.example.myapplication;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.mvvm.model.BusAttender;

import java.util.ArrayList;
import java.util.List;

public class AssignBusAttenderAdapter extends RecyclerView.Adapter<AssignBusAttenderAdapter.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list, which is then read
     * directly for the count and for binding.
     */
    List<BusAttender> ar_attender=new ArrayList<>();
    Activity context;

    public AssignBusAttenderAdapter(Activity context, List<BusAttender> ar_attender) {
        this.ar_attender = ar_attender;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bus_assign_driver, parent, false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    BusAttender busattender= ar_attender.get(position);
    holder.tv_bus.setText(busattender.getBusNumber());
    // In this adapter, the layout's tv_driver view holds the attender's name.
    holder.tv_driver.setText(busattender.getAttenderName());

    }

    @Override
    public int getItemCount() {
        // One row for each attender entry, so an empty list shows no rows.
        return ar_attender.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding only sets their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_bus, tv_driver;

        public ViewHolder(@NonNull View v) {
            super(v);

            tv_bus=v.findViewById(R.id.tv_bus);
            tv_driver=v.findViewById(R.id.tv_driver);
        }
    }
}
