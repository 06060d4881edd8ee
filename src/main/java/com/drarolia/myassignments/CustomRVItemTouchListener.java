/*
 * Feeds a RecyclerView's touches to a GestureDetector and reports taps and long presses to an
 * RVClickListener, with the row under the finger and its adapter position. Taps are reported from
 * onInterceptTouchEvent once the detector sees a finished single tap; long presses come from the
 * detector's own callback.
 */
package com.drarolia.myassignments;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's rows into RVClickListener calls, with the row
 * view under the touch and its adapter position.
 */
public class CustomRVItemTouchListener implements RecyclerView.OnItemTouchListener {

    private final RVClickListener clickListener;
    private final GestureDetector gestureDetector;

    public CustomRVItemTouchListener(Context context, final RecyclerView recyclerView, final RVClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true makes gestureDetector.onTouchEvent return true on the up event of a
            // tap, and onInterceptTouchEvent waits for exactly that.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Events over empty space never reach the detector, so a press that starts between rows
        // gives neither a tap nor a long press.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false leaves the gesture to the RecyclerView and its rows, so scrolling still
        // works and onTouchEvent below is never called.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
