/*
 * A BaseAdapter with a fixed count of zero, so the list it backs never asks for rows and stays
 * empty.
 */
package com.example.myapplication.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

/**
 * j_reports.Route's list: it is given no data, so it holds no rows.
 */
public class RouteAdapter extends BaseAdapter {

    FragmentActivity context;

    public RouteAdapter(FragmentActivity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // There is no backing data, so there is no item to return.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The convertView passed in is returned unchanged; a zero count means the list never calls
        // this.
        return view;
    }
}
