/*
 * Lists a stop's students, each with a present/absent toggle, a marker for the model's absent flag
 * and a call button. Present flags live in a map keyed by student id, and that map is the object
 * the caller passed in. Each toggle therefore writes straight into the caller's map, which the
 * caller can read after the user is done. Binding reads the map as a boolean for every student
 * shown, so each student id needs an entry before the list is drawn.
 */
package com.example.myapplication.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.DashboardStopStudents;

import java.util.HashMap;
import java.util.List;

public class Attendance_adapter extends RecyclerView.Adapter<Attendance_adapter.ViewHolder> {
    Activity context;
    List<DashboardStopStudents> students;
    /**
     * Maps student id to present (true) or absent (false); the same map object the caller holds.
     */
    HashMap<String,Boolean> ar_present;

    public Attendance_adapter(Activity context, List<DashboardStopStudents> students, HashMap<String,Boolean> ar_present) {
        this.context=context;
        this.students=students;
        this.ar_present=ar_present;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_recycle_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Rows are numbered from one: position 0 shows "1 . " followed by the student's name.
        viewHolder.tv_student_name.setText(position+1+" . "+students.get(position).getStudent());
        // The icon is redrawn from the map on every bind, so a recycled row never keeps the
        // previous student's state.
        if(ar_present.get(students.get(position).getStudentId())){
            viewHolder.img_present.setImageResource(R.drawable.p);
        }else{
            viewHolder.img_present.setImageResource(R.drawable.a);
        }
        viewHolder.img_present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap flips the flag and swaps the icon together, keeping the map and the screen
                // in step: false becomes true with the p icon, true becomes false with the a icon.
                if(ar_present.get(students.get(position).getStudentId()).equals(false)) {
                    viewHolder.img_present.setImageResource(R.drawable.p);
                    ar_present.put(students.get(position).getStudentId(), true);
                    Log.e("Present","Yes");
                }else{
                    viewHolder.img_present.setImageResource(R.drawable.a);
                    ar_present.put(students.get(position).getStudentId(), false);
                    Log.e("Absent","Yes");
                }
            }
        });
        // This marker comes from the model's absent flag, separate from the toggle map. INVISIBLE
        // keeps its space so the row layout does not shift between students.
        if(students.get(position).getAbsent()){
            viewHolder.img_absent.setVisibility(View.VISIBLE);
        }else
            viewHolder.img_absent.setVisibility(View.INVISIBLE);
        viewHolder.img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without CALL_PHONE granted, the tap only requests it with request code 1, so the
                // user must tap again after granting to place the call.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context, new String[] { Manifest.permission.CALL_PHONE }, 1);

                } else {
                    // ACTION_CALL starts the call directly instead of opening the dialer, which is
                    // why the permission check comes first.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + students.get(position).getMobileNumber()));
                    context.startActivity(intent);
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_student_name;
        ImageView img_present;
        ImageView img_phone;
        ImageView img_absent;


        public ViewHolder(View view) {
            super(view);
            tv_student_name=(TextView) view.findViewById(R.id.tv_student_name);
            img_present=(ImageView)view.findViewById(R.id.img_present);
            img_phone=(ImageView)view.findViewById(R.id.img_phone);
            img_absent=(ImageView)view.findViewById(R.id.img_absent);


        }
    }
}
