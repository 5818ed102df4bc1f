package com.example.myapplication.g_message;

import com.example.myapplication.d_delayed_bus.Delayed_InnerRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * The inner list of one expanded message card: one text row per item, as in the delay cards.
 */
public class Message_InnerRecyclerViewAdapter extends Delayed_InnerRecyclerViewAdapter {

    public Message_InnerRecyclerViewAdapter(ArrayList itemNameList) {
        super(itemNameList);
    }
}
