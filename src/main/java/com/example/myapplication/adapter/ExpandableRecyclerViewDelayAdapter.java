// SKELETON: replace with the real class
package com.example.myapplication.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;

import com.example.myapplication.mvvm.model.DelayedBusMessage;

import java.util.ArrayList;
import java.util.List;

public class ExpandableRecyclerViewDelayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ExpandableRecyclerViewDelayAdapter(Context context, ArrayList<String> buses, ArrayList<List<DelayedBusMessage>> messages) {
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
