/*
 * Lists bus drivers with their name, assigned bus, photo and a call button. Each call tap checks
 * CALL_PHONE again. If the permission is missing, the tap requests it with code 1; otherwise it
 * starts a direct call to the driver's number. The photo is fetched with Picasso from the image
 * base URL joined with the driver's photo path.
 */
package com.example.myapplication.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.Driver;
import com.example.myapplication.retrofit.ApiClient;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BusDriverAdapter extends RecyclerView.Adapter<BusDriverAdapter.ViewHolder> {
    Activity context;
    List<Driver> ar_drivers;
    /**
     * Holds the result of the latest permission check; every call tap overwrites it before reading
     * it.
     */
    int permissionCall;
    public BusDriverAdapter(Activity activity,List<Driver> ar_drivers) {
        this.context=activity;
        this.ar_drivers = ar_drivers;
        // The CALL_PHONE check is taken at construction and again on each call tap, so a grant
        // made afterwards is seen by the next tap.
        this.permissionCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bus_driver, parent, false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The call listener captures this Driver object, not the position, so a tap dials the
        // driver bound to the row at that time.
        Driver driver = ar_drivers.get(position);
        holder.txt_name.setText(driver.getName());
        holder.txt_bus_no.setText(driver.getAssignedBus());

        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
                if (permissionCall != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // The number is appended as stored, so a phone value of 9876543210 gives the
                    // URI tel:9876543210.
                    intent.setData(Uri.parse("tel:" + driver.getPhoneNo()));
                    context.startActivity(intent);
                }
            }
        });

        // Picasso loads the image off the main thread and cancels any earlier request aimed at the
        // same recycled ImageView. If the load fails, it shows the user drawable.
        Picasso.get()
                .load(ApiClient.BASE_URL_IMG+driver.getPhoto())
                .error(R.drawable.user)
                .into(holder.img_profile);
    }

    @Override
    public int getItemCount() {
        return ar_drivers.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;
        TextView txt_bus_no;
        TextView txt_trip;
        ImageView img_profile;
        ImageView img_call;
        public ViewHolder(View view) {
            super(view);
            txt_name = (TextView)view.findViewById(R.id.txt_name);
            txt_bus_no = (TextView)view.findViewById(R.id.txt_bus_no);
            txt_trip = (TextView)view.findViewById(R.id.txt_trip);
            img_profile = (ImageView) view.findViewById(R.id.img_profile);
            img_call = (ImageView) view.findViewById(R.id.img_call);
        }
    }
}
