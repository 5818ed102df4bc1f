/*
 * Shows one row per stop of a single trip. Each row has the stop name, a newline-joined list of
 * its students, and an add button. The trip id given at construction is shared by every row and
 * goes with the tapped stop's id to SpeicalTripAddStudent.
 */
package com.example.myapplication.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.k_special_trip.SpeicalTripAddStudent;
import com.example.myapplication.mvvm.model.Student;
import com.example.myapplication.mvvm.model.StudentTrip;

import java.util.List;

/**
 * One row per stop of a trip. Tapping the stop name shows or hides its students; the add button
 * opens SpeicalTripAddStudent for this trip and stop.
 */
public class ExpandableRecyclerViewStudentTripAdapter extends RecyclerView.Adapter<ExpandableRecyclerViewStudentTripAdapter.ViewHolder> {
    Activity context;
    List<StudentTrip> ar_student_trip;
    /**
     * Same for all rows: every add button sends this trip id.
     */
    String s_trip_id;

    public ExpandableRecyclerViewStudentTripAdapter(Activity activity, List<StudentTrip> ar_student_trip, String s_trip_id) {
        this.context = activity;
        this.ar_student_trip = ar_student_trip;
        this.s_trip_id = s_trip_id;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_trip_stop_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Final so the add button's listener sends this row's stop id.
        final StudentTrip stop = ar_student_trip.get(position);
        holder.txt_stop.setText(stop.getStop());

        // Names are joined with a newline only between entries. Students A, B and C give
        // "A\nB\nC"; a stop with no students gives an empty text.
        StringBuilder names = new StringBuilder();
        for (Student student : stop.getStudents()) {
            if (names.length() > 0) names.append("\n");
            names.append(student.getName());
        }
        holder.txt_students.setText(names.toString());

        holder.txt_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bind never sets this visibility, so before the first tap it is whatever the
                // layout gives; each tap then flips it.
                holder.txt_students.setVisibility(holder.txt_students.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        holder.img_add_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stop id is read when the row is bound, not when the button is tapped.
                Intent intent = new Intent(context, SpeicalTripAddStudent.class);
                intent.putExtra("trip_id", s_trip_id);
                intent.putExtra("stop_id", stop.getStopId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ar_student_trip.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_stop, txt_students;
        ImageButton img_add_student;

        public ViewHolder(View view) {
            super(view);
            txt_stop = view.findViewById(R.id.txt_stop);
            txt_students = view.findViewById(R.id.txt_students);
            img_add_student = view.findViewById(R.id.img_add_student);
        }
    }
}
