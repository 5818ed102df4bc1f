/*
 * Fragment that inflates the message screen and, once the activity is created, fills its
 * RecyclerView with three fixed group titles. Each title is paired by index with a three-item
 * child list, and both lists go to Message_ExpandableRecyclerViewAdapter. The data is rebuilt in
 * code every time onActivityCreated runs.
 */
package com.example.myapplication.g_message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;

import java.util.ArrayList;

public class Message_MainActivity extends Fragment {
    RecyclerView expanderRecyclerView;
    TextView main_title_txt;
    ImageView img_add,img_back;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.messge_main, container, false);
        // Inflate the layout for this fragment
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookup goes through the activity's view hierarchy rather than only this fragment's
        // view.
        expanderRecyclerView = (RecyclerView)getActivity().findViewById(R.id.recycler_view);
        initiateExpander();
    }

    private void initiateExpander(){

        ArrayList<String> parentItemList = new ArrayList<>();
        // Entry i here is the inner list for parentItemList entry i, because the adapter reads
        // both lists with the same position, so the two lists must be kept in the same order and
        // length.
        ArrayList<ArrayList> childItemList = new ArrayList<>();

        parentItemList.add("Today");
        parentItemList.add("Yesterday");
        parentItemList.add("23-9-2019");


        ArrayList<String> horizontalItem = new ArrayList<>();
        horizontalItem.add("Apple");
        horizontalItem.add("Mango");
        horizontalItem.add("Banana");



        // The first child list goes with "Today", the next with "Yesterday", and the third with
        // the dated title.
        childItemList.add(horizontalItem);

        ArrayList<String> horizontalItem1 = new ArrayList<>();
        horizontalItem1.add("Red bull");
        horizontalItem1.add("Maa");
        horizontalItem1.add("Horlicks");

        childItemList.add(horizontalItem1);

        ArrayList<String> horizontalItem2 = new ArrayList<>();
        horizontalItem2.add("Knife");
        horizontalItem2.add("Vessels");
        horizontalItem2.add("Spoons");

        childItemList.add(horizontalItem2);

        // The activity is passed as context, and the adapter uses it to build a
        // LinearLayoutManager for each inner list.
        Message_ExpandableRecyclerViewAdapter adapter = new Message_ExpandableRecyclerViewAdapter(getActivity(), parentItemList, childItemList);
        // Outer groups are stacked vertically, the default orientation of LinearLayoutManager.
        expanderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        expanderRecyclerView.setAdapter(adapter);
    }


}
