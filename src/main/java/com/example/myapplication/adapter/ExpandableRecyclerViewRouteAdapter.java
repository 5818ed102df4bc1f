/*
 * Shows one collapsible card per route from a list of route models. The card title is the route
 * name, and the inner list shows that route's vehicles through InnerRecyclerViewReportAdapter.
 * Expansion is not stored: every bind collapses the card, and a tap on the title flips the current
 * visibility.
 */
package com.example.myapplication.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.RouteListRoute;

import java.util.List;

/**
 * One card per route; tapping the route name shows or hides the vehicles serving it.
 */
public class ExpandableRecyclerViewRouteAdapter extends RecyclerView.Adapter<ExpandableRecyclerViewRouteAdapter.ViewHolder> {

    FragmentActivity context;
    /**
     * Kept as given, so the item count follows this list's current size.
     */
    List<RouteListRoute> routes;

    public ExpandableRecyclerViewRouteAdapter(FragmentActivity context, List<RouteListRoute> routes) {
        this.context = context;
        this.routes = routes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_collapse_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.name.setText(routes.get(position).getRoute());
        holder.cardRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new inner adapter is built per bind from the vehicles of the route at this position.
        holder.cardRecyclerView.setAdapter(new InnerRecyclerViewReportAdapter(routes.get(position).getVehicles()));
        // A recycled card may still be expanded from another route, so every bind starts
        // collapsed.
        holder.cardRecyclerView.setVisibility(View.GONE);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visibility itself is the toggle state, so the expansion is lost when the
                // card is rebound.
                holder.cardRecyclerView.setVisibility(holder.cardRecyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        RecyclerView cardRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.categoryTitle);
            cardRecyclerView = (RecyclerView) itemView.findViewById(R.id.innerRecyclerView);
        }
    }
}
