/*
 * Shows one collapsible card per delayed bus. nameList gives the card titles, and the list at the
 * same index in messageList gives that bus's messages. A static inner adapter draws them with
 * delay_message_item. Expansion is not stored anywhere: every bind collapses the card, and a tap
 * flips the current visibility.
 */
package com.example.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.DelayedBusMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One card per delayed bus; tapping the bus number shows or hides its delay messages.
 */
public class ExpandableRecyclerViewDelayAdapter extends RecyclerView.Adapter<ExpandableRecyclerViewDelayAdapter.ViewHolder> {

    Context context;
    ArrayList<String> nameList;
    /**
     * Parallel to nameList. Counting uses nameList, so this list needs at least as many entries.
     */
    ArrayList<List<DelayedBusMessage>> messageList;

    public ExpandableRecyclerViewDelayAdapter(Context context, ArrayList<String> nameList, ArrayList<List<DelayedBusMessage>> messageList) {
        this.context = context;
        this.nameList = nameList;
        this.messageList = messageList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_collapse_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.name.setText(nameList.get(position));
        holder.cardRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new inner adapter is built on every bind, so the card always shows the current list at
        // this position.
        holder.cardRecyclerView.setAdapter(new InnerRecyclerViewDelayAdapter(messageList.get(position)));
        // A recycled card may still show another bus's list expanded; each bus starts collapsed.
        holder.cardRecyclerView.setVisibility(View.GONE);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's own visibility is the only state. When a card scrolls off and is
                // bound again it comes back collapsed.
                holder.cardRecyclerView.setVisibility(holder.cardRecyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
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

    /** The delay messages of one bus: trip, route, delay and posting time. */
    public static class InnerRecyclerViewDelayAdapter extends RecyclerView.Adapter<InnerRecyclerViewDelayAdapter.ViewHolder> {

        /**
         * Held as passed in, so the row count follows the list's size each time it is asked.
         */
        List<DelayedBusMessage> messages;

        public InnerRecyclerViewDelayAdapter(List<DelayedBusMessage> messages) {
            this.messages = messages;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delay_message_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each row shows the four getter strings unchanged, with no formatting.
            DelayedBusMessage message = messages.get(position);
            holder.txt_trip.setText(message.getTrip());
            holder.txt_route.setText(message.getRoute());
            holder.txt_delay.setText(message.getDelayMessage());
            holder.txt_time.setText(message.getPostedTime());
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * These four views come from delay_message_item and are looked up once per holder.
             */
            TextView txt_trip, txt_route, txt_delay, txt_time;

            public ViewHolder(View itemView) {
                super(itemView);
                txt_trip = itemView.findViewById(R.id.txt_trip);
                txt_route = itemView.findViewById(R.id.txt_route);
                txt_delay = itemView.findViewById(R.id.txt_delay);
                txt_time = itemView.findViewById(R.id.txt_time);
            }
        }
    }
}
