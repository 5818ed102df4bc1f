/*
 * Shows a list of students, each row with the student's name, class and a remove icon. The adapter
 * keeps the caller's list itself rather than a copy. A remove tap deletes the entry from that same
 * list and redraws every row, so the caller also sees the shorter list.
 */
package com.example.myapplication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.Student;

import java.util.List;

public class AddStudentAdapter extends RecyclerView.Adapter<AddStudentAdapter.ViewHolder> {
 Activity context;
/**
 * Shared with the caller, not copied. Entries added to it elsewhere appear only after a notify
 * call on this adapter.
 */
List<Student> ar_student;
    public AddStudentAdapter(Activity activity,List<Student> ar_student) {
    this.context=activity;
    this.ar_student=ar_student;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_student_item, parent, false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txt_student.setText(ar_student.get(position).getName());
        holder.txt_class.setText(ar_student.get(position).getSClass());
        holder.img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            ar_student.remove(position);
            // Rebinding every row rebuilds each row's remove listener, so after a removal the
            // remaining rows capture their new positions.
            notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return ar_student.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_student;
        TextView txt_class;
        ImageView img_remove;
        public ViewHolder(View view) {
            super(view);
            // The views are looked up once per holder, so rebinding a recycled row only sets its
            // text.
            txt_student = (TextView)view.findViewById(R.id.txt_student);
            txt_class = (TextView)view.findViewById(R.id.txt_class);
            img_remove = (ImageView) view.findViewById(R.id.img_remove);
        }
    }
}
