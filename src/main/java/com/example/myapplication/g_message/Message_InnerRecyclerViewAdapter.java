package com.example.myapplication.g_message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The inner list of one expanded card: one text row per item.
 */
public class Message_InnerRecyclerViewAdapter extends RecyclerView.Adapter<Message_InnerRecyclerViewAdapter.ViewHolder> {

    ArrayList itemNameList;

    public Message_InnerRecyclerViewAdapter(ArrayList itemNameList) {
        this.itemNameList = itemNameList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(String.valueOf(itemNameList.get(position)));
    }

    @Override
    public int getItemCount() {
        return itemNameList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
