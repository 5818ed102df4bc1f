// SKELETON: replace with the real class
package com.example.myapplication.d_delayed_bus;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;

public class Delayed_InnerRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Delayed_InnerRecyclerViewAdapter(ArrayList items) {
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
