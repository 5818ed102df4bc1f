/*
 * Shows each BusDriver as one row of the bus_assign_driver layout, with the bus number and the
 * driver name. It logs each name as rows are bound.
 */
package com.example.myapplication;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.mvvm.model.BusDriver;

import java.util.ArrayList;
import java.util.List;

public class AssignBusDriverAdapter extends RecyclerView.Adapter<AssignBusDriverAdapter.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list, which is then read
     * directly for the count and for binding.
     */
    List<BusDriver> ar_driver=new ArrayList<>();
    Activity context;

    public AssignBusDriverAdapter(Activity context, List<BusDriver> ar_driver) {
        this.ar_driver = ar_driver;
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

    BusDriver busdriver= ar_driver.get(position);
    holder.tv_bus.setText(busdriver.getBusNumber());
    holder.tv_driver.setText(busdriver.getDriverName());
        // Logs at error level on every bind, so scrolling repeats the entry each time a row comes
        // back into view.
        Log.e("test","test"+busdriver.getDriverName());
    }

    @Override
    public int getItemCount() {
        // One row for each driver entry, so an empty list shows no rows.
        return ar_driver.size();
    }

    /**
     * Looks up the bus and driver text views once per inflated row.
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
