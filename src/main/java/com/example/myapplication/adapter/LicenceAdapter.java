/*
 * Shows licence records in a RecyclerView, one row each with the user name, vehicle count, licence
 * type, validity range and admin count. Each end of the range is cut at its first space and passed
 * through NeededClass.DateInversion before the two results are joined. Tapping the admin count
 * either shows a short toast when it is "0" or opens AdminActivity with the licence's school id.
 * The context must be an Activity because it starts that activity and shows the toast.
 */
package com.example.myapplication.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.AdminActivity;
import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.Licence;
import com.example.myapplication.util.NeededClass;

import java.util.ArrayList;
import java.util.List;

public class LicenceAdapter extends RecyclerView.Adapter<LicenceAdapter.ViewHolder> {

    /**
     * The empty list is replaced by the constructor argument, which the adapter keeps as its data.
     */
    List<Licence> ar_licence = new ArrayList<>();
    Activity context;

    public LicenceAdapter(Activity context, List<Licence> ar_licence) {
        this.ar_licence = ar_licence;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.licence_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final Licence licence = ar_licence.get(position);

        holder.tv_institute.setText(licence.getUserName());
        holder.tv_no_vehicles.setText(licence.getVehicles());
        holder.tv_licence_type.setText(licence.getLicenseType());
        // Only the part before the first space of each from and to string reaches DateInversion,
        // so any time-of-day suffix is dropped; the two converted values are joined with "- ".
        holder.tv_date.setText(NeededClass.DateInversion(licence.getFrom().split(" ")[0]) + "- " +
                NeededClass.DateInversion(licence.getTo().split(" ")[0]));

        holder.txt_count.setText(licence.getAdminCount());
        holder.txt_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the exact string "0" shows the toast; any other value, including an empty
                // one, opens AdminActivity.
                if (licence.getAdminCount().equals("0")) {
                    Toast.makeText(context, "No admin data available", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, AdminActivity.class);
                    // The school id travels under the key institution_id, which the opened
                    // activity has to read with the same key.
                    intent.putExtra("institution_id", licence.getSchoolId());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ar_licence.size();
    }

    /**
     * Caches the five text views of a licence row so binding only sets their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_institute, tv_no_vehicles, tv_licence_type, tv_date, txt_count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_institute = itemView.findViewById(R.id.tv_institute);
            tv_no_vehicles = itemView.findViewById(R.id.tv_no_vehicles);
            tv_licence_type = itemView.findViewById(R.id.tv_licence_type);
            tv_date = itemView.findViewById(R.id.tv_date);
            txt_count = itemView.findViewById(R.id.txt_count);
        }
    }
}
