/*
 * Lists a trip's students, each with their stop and a call icon that dials the student's contact
 * number. Without the CALL_PHONE permission, a tap only asks for it with request code 1 and places
 * no call. This adapter does not act on the result, so the user taps again after granting.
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.TripStudents;

import java.util.List;

public class registered_student_adapter extends RecyclerView.Adapter<registered_student_adapter.ViewHolder> {

    /**
     * Held by reference; row i shows entry i of this list.
     */
    List<TripStudents> ar_names;
    Activity context;

    public registered_student_adapter(Activity context, List<TripStudents> ar_names) {
        this.context = context;
        this.ar_names = ar_names;
    }

    @Override
    public registered_student_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.registered_student_details, parent, false);
        return new registered_student_adapter.ViewHolder(listItem);

    }

    @Override
    public void onBindViewHolder(registered_student_adapter.ViewHolder holder, final int i) {

        holder.txt_student.setText(ar_names.get(i).getStudentName());
        holder.txt_stop.setText(ar_names.get(i).getStop());

        // Each bind sets a new listener that uses the position it was bound with.
        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //call

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // The permission request is shown by the activity, which is why the adapter
                    // keeps an Activity rather than a plain Context.
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    // ACTION_CALL starts the call without a confirmation step, which is why the
                    // permission check above must pass first.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // Builds a "tel:" URI from the stored number.
                    callIntent.setData(Uri.parse("tel:" + ar_names.get(i).getContactNumber()));
                    context.startActivity(callIntent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return ar_names.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_student, txt_stop;
        ImageView img_call;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_student = itemView.findViewById(R.id.txt_student);
            txt_stop = itemView.findViewById(R.id.txt_stop);
            img_call = itemView.findViewById(R.id.img_call);
        }
    }
}
