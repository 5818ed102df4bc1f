/*
 * Shows a single card titled with the queried date and the number of absent students. Tapping the
 * title shows or hides their names. The names are copied out of the absence records in the
 * constructor and listed by Delayed_InnerRecyclerViewAdapter.
 */
package com.example.myapplication.adapter.absent_details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.d_delayed_bus.Delayed_InnerRecyclerViewAdapter;
import com.example.myapplication.mvvm.model.StudentAbsent;

import java.util.ArrayList;
import java.util.List;

/**
 * One card headed by the queried date; tapping it shows or hides the names of the absent students.
 */
public class ExpandableRecyclerViewAdapter extends RecyclerView.Adapter<ExpandableRecyclerViewAdapter.ViewHolder> {

    Context context;
    String date;
    /**
     * Filled once in the constructor; later changes to the absence list do not reach this copy.
     */
    ArrayList<String> names = new ArrayList<>();

    public ExpandableRecyclerViewAdapter(Context context, String date, List<StudentAbsent> absents) {
        this.context = context;
        this.date = date;
        // Order follows the absence list, and duplicate names are kept.
        for (StudentAbsent absent : absents)
            names.add(absent.getStudentName());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_collapse_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Three absences give a title made of the date, a space and "(3)"; an empty list shows
        // "(0)".
        holder.name.setText(date + " (" + names.size() + ")");
        holder.cardRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The names are listed by Delayed_InnerRecyclerViewAdapter, built from this same names
        // list.
        holder.cardRecyclerView.setAdapter(new Delayed_InnerRecyclerViewAdapter(names));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.cardRecyclerView.setVisibility(holder.cardRecyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always exactly one card, even when nobody is absent.
        return 1;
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
