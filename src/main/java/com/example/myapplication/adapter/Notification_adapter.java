/*
 * Shows AlertMessage entries in a RecyclerView as rows of send time and message text. Rows are
 * display only: binding sets the two texts and adds no listeners. The list passed in is kept as
 * the adapter's data, and its size is the row count.
 */
package com.example.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.mvvm.model.AlertMessage;

import java.util.List;

public class Notification_adapter extends RecyclerView.Adapter<Notification_adapter.ViewHolder> {

    Context context;
    List<AlertMessage> alertMessages;

    public Notification_adapter(Context context, List<AlertMessage> alertMessages) {
        this.context = context;
        this.alertMessages = alertMessages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_recycle_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Notification_adapter.ViewHolder holder, final int position) {

        // The send time is shown exactly as the model returns it, with no formatting applied here.
        holder.tv_time.setText(alertMessages.get(position).getSendTime());
        holder.tv_message.setText(alertMessages.get(position).getMessage());

    }

    @Override
    public int getItemCount() {
        return alertMessages.size();
    }

    /**
     * Caches the time and message views of a notification_recycle_layout row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_time, tv_message;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_time = itemView.findViewById(R.id.tv_time);
            tv_message = itemView.findViewById(R.id.tv_message);
        }
    }
}
