/*
 * A RecyclerView adapter whose item count is fixed at zero, so no view holder is ever created or
 * bound and the list shows nothing.
 */
package com.example.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Emergency contact rows. Emergency_contact hands it no contacts, so the list has no rows.
 */
public class Emergency_adapter extends RecyclerView.Adapter<Emergency_adapter.ViewHolder> {
    Context context;

    public Emergency_adapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows would use the platform one-line text layout, and onBindViewHolder fills nothing.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is constant, whatever context is passed in.
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
