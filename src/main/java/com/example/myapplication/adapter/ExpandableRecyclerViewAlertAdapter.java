/*
 * Shows one card per bus name, with that bus's alerts in an inner list driven by
 * InnerRecyclerViewAlertAdapter. nameList and itemNameList are parallel lists matched by position.
 * A per-position tap count decides whether a tap on the title shows or hides the inner list.
 */
package com.example.myapplication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.AlertInfoMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One card per bus; tapping its number shows or hides the bus's alerts.
 */
public class ExpandableRecyclerViewAlertAdapter extends RecyclerView.Adapter<ExpandableRecyclerViewAlertAdapter.ViewHolder> {

    ArrayList<String> nameList;
    ArrayList<List<AlertInfoMessage>> itemNameList;
    /**
     * One tap count per card, filled with zeros in the constructor.
     */
    ArrayList<Integer> counter = new ArrayList<>();
    Activity context;

    public ExpandableRecyclerViewAlertAdapter(Activity context, ArrayList<String> nameList, ArrayList<List<AlertInfoMessage>> itemNameList) {
        this.context = context;
        this.nameList = nameList;
        this.itemNameList = itemNameList;
        // Sized once from nameList, so the counts match only the list length given at
        // construction.
        for (int i = 0; i < nameList.size(); i++) {
            counter.add(0);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_collapse_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.name.setText(nameList.get(position));
        // Each bind creates a new layout manager and inner adapter for the alerts at this
        // position.
        holder.cardRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.cardRecyclerView.setAdapter(new InnerRecyclerViewAlertAdapter(context, itemNameList.get(position)));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An even count shows the list and an odd count hides it. The first tap (count 0)
                // shows it, and the count becomes 1, so the second tap hides it. Bind never sets
                // the visibility, so before the first tap it is whatever the layout gives.
                holder.cardRecyclerView.setVisibility(counter.get(position) % 2 == 0 ? View.VISIBLE : View.GONE);
                counter.set(position, counter.get(position) + 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return nameList.size();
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
