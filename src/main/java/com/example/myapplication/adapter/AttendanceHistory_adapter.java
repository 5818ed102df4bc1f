/*
 * Inflates the attendance history row layout for a fixed number of rows; binding sets nothing, so
 * each row shows the layout as inflated.
 */
package com.example.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;

public class AttendanceHistory_adapter extends RecyclerView.Adapter<AttendanceHistory_adapter.ViewHolder> {
 Context context;

    public AttendanceHistory_adapter(Context context) {
        this.context=context;


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params come from the
        // parent while RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_history_recycle_layout, parent, false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is a constant 50, independent of any data, so the list always has fifty rows.
        return 50;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView product_img;
        TextView name_txt;
        TextView rupees_txt;
        LinearLayout linear_ln;
        ImageView wishlist_img;
        public ViewHolder(View view) {
            super(view);
        }
    }
}
