// SKELETON: replace with the real class
package com.example.myapplication.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import com.example.myapplication.mvvm.model.RouteListRoute;

import java.util.List;

public class ExpandableRecyclerViewRouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ExpandableRecyclerViewRouteAdapter(FragmentActivity activity, List<RouteListRoute> routes) {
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
