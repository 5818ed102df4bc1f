/*
 * Shows one row per student with the name and class, plus an absence image that is hidden only
 * when the student's status is the string "false".
 */
package com.example.myapplication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.VerifyStudent;

import java.util.List;

public class VerifyStudentAdapter extends RecyclerView.Adapter<VerifyStudentAdapter.ViewHolder> {

    Activity context;
    /**
     * Held by reference, so the rows follow changes made to the caller's list after a notify call.
     */
    List<VerifyStudent> ar_class;

    public VerifyStudentAdapter(Activity context, List<VerifyStudent> ar_class) {
        this.ar_class = ar_class;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.verify_student_list_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {

        VerifyStudent model = ar_class.get(i);

        holder.tv_student_name.setText(model.getStudentName());
        holder.tv_class.setText(model.getSClass());

        // Only the exact string "false" hides the image; any other status, "true" included, shows
        // it. INVISIBLE keeps the image's space so rows stay aligned.
        if (model.getStatus().equals("false")) {
            holder.img_absent.setVisibility(View.INVISIBLE);
        } else {
            holder.img_absent.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return ar_class.size();
    }

    /**
     * Caches the row's views once per inflated row so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_student_name, tv_class;
        ImageView img_absent;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_student_name = itemView.findViewById(R.id.tv_student_name);
            tv_class = itemView.findViewById(R.id.tv_class);
            img_absent = itemView.findViewById(R.id.img_absent);

        }
    }
}
