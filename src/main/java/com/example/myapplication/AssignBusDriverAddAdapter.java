/*
 * Edits bus-to-driver pairings in place: each BusDriver entry becomes a row with a bus spinner and
 * a driver spinner. Spinner labels come from the name lists, while ids come from the matching
 * object lists, so each name list must line up index for index with its object list. Choosing an
 * item writes that object's id straight into the entry at the row's position. The caller's list
 * therefore holds the edits, and this adapter has no save step.
 */
package com.example.myapplication;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.mvvm.model.Bus;
import com.example.myapplication.mvvm.model.BusDriver;
import com.example.myapplication.mvvm.model.Driver;

import java.util.List;

public class AssignBusDriverAddAdapter extends RecyclerView.Adapter<AssignBusDriverAddAdapter.ViewHolder> {

    /**
     * The entries being edited; only their bus and driver ids change, and no entry is added or
     * removed here.
     */
    List<BusDriver> ar_bus_driver;
    List<Bus> ar_bus_list;
    /**
     * Spinner labels for buses; index i must name the same bus as ar_bus_list.get(i).
     */
    List<String> ar_bus_names;
    List<Driver> ar_driver_list;
    /**
     * Spinner labels for drivers; index i must name the same driver as ar_driver_list.get(i).
     */
    List<String> ar_driver_names;
    Activity context;

    public AssignBusDriverAddAdapter(Activity context, List<BusDriver> ar_bus_driver, List<Bus> ar_bus_list, List<String> ar_bus_names, List<Driver> ar_driver_list, List<String> ar_driver_names) {
        this.context = context;
        this.ar_bus_driver = ar_bus_driver;
        this.ar_bus_list = ar_bus_list;
        this.ar_bus_names = ar_bus_names;
        this.ar_driver_list = ar_driver_list;
        this.ar_driver_names = ar_driver_names;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.assign_bus_driver_add, parent, false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Fresh adapters are built on every bind, so each spinner is set back to the bus and driver
        // its entry already holds. That selection also reaches the listener when the spinner is
        // laid out, so a row left untouched takes the first bus and the first driver.
        ArrayAdapter<String> spbus_adpt=new ArrayAdapter<String>(context,R.layout.spinner_text_center,ar_bus_names);
        spbus_adpt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.sp_bus.setAdapter(spbus_adpt);

        ArrayAdapter<String> spdriver_adpt=new ArrayAdapter<String>(context,R.layout.spinner_text_center,ar_driver_names);
        spdriver_adpt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.sp_driver.setAdapter(spdriver_adpt);

        BusDriver entry=ar_bus_driver.get(position);
        // Scans every bus, so if ids repeat the last match wins. For example, a match at index 2
        // selects item 2. With no match the spinner stays at its default first item.
        for (int i=0;i<ar_bus_list.size();i++) {
            if (ar_bus_list.get(i).getBusId().equals(entry.getBusId())) holder.sp_bus.setSelection(i);
        }
        // Same scan for the driver spinner, using driver ids.
        for (int i=0;i<ar_driver_list.size();i++) {
            if (ar_driver_list.get(i).getDriverId().equals(entry.getDriverId())) holder.sp_driver.setSelection(i);
        }


        //bus spinner
        holder.sp_bus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int spposition, long l) {
                // The entry is looked up by the row's bound position. spposition indexes
                // ar_bus_list, which works only because it lines up with ar_bus_names.
                BusDriver busdriver= ar_bus_driver.get(position);
                busdriver.setBusId(ar_bus_list.get(spposition).getBusId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //driver spinner
        holder.sp_driver.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int spposition, long l) {
                BusDriver busdriver= ar_bus_driver.get(position);
                // Writes the chosen driver's id into the row's entry, taking it from
                // ar_driver_list at the same index as the chosen label.
                busdriver.setDriverId(ar_driver_list.get(spposition).getDriverId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public int getItemCount() {
        // One row for each pairing entry, not for each bus or driver.
        return ar_bus_driver.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Spinner sp_bus, sp_driver;

        public ViewHolder(@NonNull View v) {
            super(v);

            sp_bus = v.findViewById(R.id.sp_bus);
            sp_driver = v.findViewById(R.id.sp_driver);
        }
    }
}
