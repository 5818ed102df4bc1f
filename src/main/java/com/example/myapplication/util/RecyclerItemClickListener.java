/*
 * Touch hook that feeds each event over a row into a GestureDetector and calls the listener when
 * that detector recognises a single tap.
 */
package com.example.myapplication.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a single tap on a RecyclerView row as (row view, adapter position). Other touches pass
 * through to the rows.
 */
public class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    OnItemClickListener listener;
    GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes onTouchEvent report true for the up event that completes a
                // tap, and only that event triggers the callback.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition yields RecyclerView.NO_POSITION (-1) for a row that has no
            // adapter position yet, and that value reaches the listener unchanged.
            listener.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Always false, so RecyclerView never takes over the gesture and the rows and scrolling
        // keep receiving it.
        return false;
    }
}
