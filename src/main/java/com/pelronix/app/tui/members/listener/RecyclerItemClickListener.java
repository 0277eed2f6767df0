/*
 * Turns a completed single tap on a RecyclerView row into a callback. Each touch event passes
 * through onInterceptTouchEvent, which finds the row under the finger and feeds the event to the
 * GestureDetector. It fires only when the detector reports a single tap up. isOnClickableChild
 * then walks the row's views, so taps that land on a clickable child are skipped.
 */
package com.pelronix.app.tui.members.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reports a single tap on a RecyclerView row as onItemClick(row view, adapter position). A tap on
 * a clickable view inside the row, such as a notification's Undo button, is left to that view.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View row = view.findChildViewUnder(e.getX(), e.getY());
        // The detector returns true only on the up event of a single tap, so down and move events
        // fall through and the list still scrolls.
        if (row != null && mGestureDetector.onTouchEvent(e)
                && !isOnClickableChild(row, e.getX() - row.getLeft(), e.getY() - row.getTop())) {
            mListener.onItemClick(row, view.getChildAdapterPosition(row));
            // Returning true intercepts the gesture, so the row's own views don't also act on it.
            return true;
        }
        return false;
    }

    private static boolean isOnClickableChild(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Each level shifts x and y by the child's left and top. For example, a tap at x
                // 120 in a row, over a child whose left is 100, is checked as x 20 inside that
                // child.
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()
                        && (child.isClickable() || isOnClickableChild(child, x - child.getLeft(), y - child.getTop())))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
