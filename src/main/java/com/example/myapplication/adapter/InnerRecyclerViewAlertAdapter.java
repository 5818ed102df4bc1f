/*
 * Shows alert records in a RecyclerView, one row per AlertInfoMessage, with the alert type and a
 * place for its location. A location string that splits on spaces into two or more parts is read
 * as latitude then longitude and turned into a place name by getAddress; any other location is
 * shown as it is. Each row has a call icon that dials getDriver_Attender once CALL_PHONE is
 * granted, and a location icon that starts Google Maps navigation to the same coordinates. The
 * context must be an Activity because it is used both to request the permission and to start the
 * call and map activities.
 */
package com.example.myapplication.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.util.Log;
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
import com.example.myapplication.mvvm.model.AlertInfoMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InnerRecyclerViewAlertAdapter extends RecyclerView.Adapter<InnerRecyclerViewAlertAdapter.ViewHolder> {

    public List<AlertInfoMessage> nameList = new ArrayList<>();
    Activity context;
    /**
     * Scratch result shared by every getAddress call; it only holds the place of the most recent
     * lookup.
     */
    String address = "";

    public InnerRecyclerViewAlertAdapter(Activity context, List<AlertInfoMessage> nameList) {
        this.context = context;
        this.nameList = nameList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.txt_alert.setText(nameList.get(position).getAlertType());
        // For a location such as "12.97 77.59" the split gives two parts, so the row shows the
        // looked-up sub-locality; a single word such as "Depot" gives one part and is shown
        // unchanged.
        if (nameList.get(position).getLocation().split(" ").length > 1) {
            holder.txt_location
                    .setText(getAddress(nameList.get(position).getLocation().split(" ")[0], nameList.get(position).getLocation().split(" ")[1]));
        } else {
            holder.txt_location.setText(nameList.get(position).getLocation());
        }

        // The click listeners use the position captured at bind time; the SuppressLint on the
        // parameter silences the lint warning about that.
        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the permission the tap only asks for it, with request code 1, and places
                // no call; the user has to tap again once it is granted.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + nameList.get(position).getDriver_Attender()));
                    context.startActivity(intent);
                }
            }
        });

        holder.img_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation needs both latitude and longitude
                if (nameList.get(position).getLocation().split(" ").length < 2) {
                    return;
                }
                // Example: "12.97 77.59" becomes google.navigation:q=12.97,77.59, the comma form
                // the navigation URI expects.
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + nameList.get(position).getLocation().split(" ")[0] + "," +
                        nameList.get(position).getLocation().split(" ")[1]);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Restricts the intent to the Google Maps app, so only that app can handle it.
                mapIntent.setPackage("com.google.android.apps.maps");
                context.startActivity(mapIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    /**
     * Looks up the two text views and two icons once per inflated row so binding only sets values
     * and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_alert, txt_location;
        ImageView img_call, img_loc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_alert = itemView.findViewById(R.id.txt_alert);
            txt_location = itemView.findViewById(R.id.txt_location);
            img_call = itemView.findViewById(R.id.img_call);
            img_loc = itemView.findViewById(R.id.img_loc);
        }
    }

    /**
     * Reverse-geocodes a coordinate pair to the sub-locality of the first match. Values that do
     * not parse as numbers and lookup errors are caught and printed, and the method then returns
     * an empty place, as it does when the lookup finds nothing.
     */
    public String getAddress(String latitude, String lag) {
        // Reset first so that a failed or empty lookup returns an empty place rather than the
        // previous row's result.
        address = "";
        try {
            Double lat = Double.parseDouble(latitude);
            Double lng = Double.parseDouble(lag);
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            Log.e("Location", lat + " " + lng);
            // Asks for at most one result; only the first match is used.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses.size() > 0) {
                address = addresses.get(0).getSubLocality();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }
}
