/*
 * Shows one card per header name, each holding an inner RecyclerView over that row's items that
 * opens and closes when the name is tapped. counter keeps one tap count per row, created as zero
 * in the constructor, and its parity decides visibility both when a card is bound and when it is
 * tapped, so the state follows the position rather than the recycled view. nameList and
 * itemNameList must be index-aligned, with itemNameList at least as long as nameList, because each
 * bound position reads both.
 */
package com.example.myapplication.d_delayed_bus;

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

public class Delayed_ExpandableRecyclerViewAdapter extends RecyclerView.Adapter<Delayed_ExpandableRecyclerViewAdapter.ViewHolder> {



    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> image=new ArrayList<>();
    ArrayList<Integer> counter = new ArrayList<>();
    ArrayList<ArrayList> itemNameList = new ArrayList<>();
    Context context;
        /**
         * The lists are kept by reference, and counter gets one zero per name, so every row starts
         * collapsed.
         */
        public Delayed_ExpandableRecyclerViewAdapter(Context context, ArrayList<String> nameList,ArrayList<ArrayList> itemNameList ) {
            this.nameList = nameList;
            this.itemNameList=itemNameList;
            this.context=context;

            for (int i=0;i<nameList.size();i++)
            {
                counter.add(0);

            }


        }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_collapse_view, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        holder.name.setText(nameList.get(position));

        // A new inner adapter is built on every bind over the row's own item list.
        final Delayed_InnerRecyclerViewAdapter innerRecyclerViewAdapter = new Delayed_InnerRecyclerViewAdapter(itemNameList.get(position));


        holder.cardRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A recycled holder may show another header's state, so this position's tap count decides.
        holder.cardRecyclerView.setVisibility(counter.get(position)%2==0 ? View.GONE : View.VISIBLE);



        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // even click count shows the inner list, odd count hides it
                if (counter.get(position)%2==0)
                {
                    holder.cardRecyclerView.setVisibility(View.VISIBLE);

                    Log.e("counter", "counter_position visible "+counter.get(position) );

                }

                else
                {
                    holder.cardRecyclerView.setVisibility(View.GONE);
                    Log.e("counter", "counter_position visible gone "+counter.get(position) );

                }

                // The count grows by one per tap: 0 shows the list and becomes 1, a rebind then
                // keeps it visible because 1 is odd, and the next tap hides it and makes 2.
                counter.set(position ,counter.get(position)+1);
                Log.e("counter", "counter_position "+counter.get(position) +"1 "+position);

            }
        });



        holder.cardRecyclerView.setAdapter(innerRecyclerViewAdapter);


    }



    @Override
    public int getItemCount() {
        // The row count follows nameList alone.
        return nameList.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        CardView cardView;
        ImageButton dropBtn;
        RecyclerView cardRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.categoryTitle);
            cardRecyclerView = (RecyclerView) itemView.findViewById(R.id.innerRecyclerView);

        }
    }
}
