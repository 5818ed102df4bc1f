/*
 * Adapter for a list of titled cards, each holding a nested RecyclerView. A title from nameList
 * and the list at the same index in itemNameList make up one card, and that list is handed to
 * Message_InnerRecyclerViewAdapter. Tapping a title shows or hides that card's inner list based on
 * a per-position tap count kept in counter. Because counter lives in the adapter rather than in
 * the holder, the toggle state follows the data position when views are recycled.
 */
package com.example.myapplication.g_message;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;

import java.util.ArrayList;

public class Message_ExpandableRecyclerViewAdapter extends RecyclerView.Adapter<Message_ExpandableRecyclerViewAdapter.ViewHolder> {

    /**
     * nameList and itemNameList are index-aligned; itemNameList needs at least as many entries as
     * nameList, since every bound title reads itemNameList.get(position).
     */
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> image = new ArrayList<>();
    ArrayList<Integer> counter = new ArrayList<>();
    ArrayList<ArrayList> itemNameList = new ArrayList<>();
    Context context;

    public Message_ExpandableRecyclerViewAdapter(Context context, ArrayList<String> nameList, ArrayList<ArrayList> itemNameList) {

        this.nameList = nameList;

        this.itemNameList = itemNameList;
        this.context = context;
        // One count per title, each starting at 0, so the first tap on any title takes the show
        // branch; the counts are sized only here, at construction.
        for (int i = 0; i < nameList.size(); i++){
            counter.add(0);
        }
    }

    @Override
    public Message_ExpandableRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_collapseview_message,parent,false);
        Message_ExpandableRecyclerViewAdapter.ViewHolder holder=new Message_ExpandableRecyclerViewAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Message_ExpandableRecyclerViewAdapter.ViewHolder holder, final int position) {
        holder.name.setText(nameList.get(position));
        // A new inner adapter and layout manager are created on every bind rather than reused.
        Message_InnerRecyclerViewAdapter adapter = new Message_InnerRecyclerViewAdapter(itemNameList.get(position));
        holder.cardRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even click counts show the inner list, odd ones hide it
                if (counter.get(position)%2 == 0){
                    holder.cardRecyclerView.setVisibility(View.VISIBLE);
                    Log.e("counter","counter_position visible "+counter.get(position));
                }else {
                    holder.cardRecyclerView.setVisibility(View.GONE);
                    Log.e("counter","counter_position visible gone "+counter.get(position));
                }

                // The increment comes after the check, so the parity tested reflects the taps
                // before this one; position is the value captured at bind time.
                counter.set(position,counter.get(position)+1);
                Log.e("counter","counter_position "+ counter.get(position)+"1 "+position);

            }
        });
        holder.cardRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        RecyclerView cardRecyclerView;
        CardView cardView;
        ImageButton dropBtn;

        /**
         * Only the title and the inner RecyclerView are looked up from the card layout.
         */
        public ViewHolder(View itemView) {

            super(itemView);
            name = (TextView) itemView.findViewById(R.id.categoryTitle);
            cardRecyclerView = (RecyclerView) itemView.findViewById(R.id.innerRecyclerView);
        }
    }
}
