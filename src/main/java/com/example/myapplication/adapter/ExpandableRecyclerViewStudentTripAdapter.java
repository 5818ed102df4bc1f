// SKELETON: replace with the real class
package com.example.myapplication.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.app.Activity;

import java.util.List;

public class ExpandableRecyclerViewStudentTripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ExpandableRecyclerViewStudentTripAdapter(Activity activity, List<?> studentTrips, String tripId) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
