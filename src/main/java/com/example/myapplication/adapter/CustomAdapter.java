/*
 * Supplies exactly three rows of the complaint list item layout. Binding copies the holder's
 * fields into locals and sets nothing on them, so each row shows the layout as inflated.
 */
package com.example.myapplication.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.complaint_listitem, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TextView textViewName = holder.textViewName;
        TextView   textViewVersion = holder.textViewVersion;
        ImageView imageViewIcon = holder.imageViewIcon;
    }

    @Override
    public int getItemCount() {
        // A constant count not tied to any data: the list always shows three rows.
        return 3;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName;
        TextView textViewVersion;
        ImageView imageViewIcon;

        /**
         * The holder only passes the row view to the superclass; its fields are left unassigned.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
