package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Material's Snackbar: show() puts the text in a bar at the bottom of the nearest
 * FrameLayout at or above the view (android.R.id.content is one) and removes it after the duration.
 */
public class Snackbar {
    /** A duration in milliseconds. */
    public static final int LENGTH_LONG = 2750;

    private final View view;
    private final CharSequence text;
    private final int duration;

    private Snackbar(View view, CharSequence text, int duration) {
        this.view = view;
        this.text = text;
        this.duration = duration;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    public void show() {
        View target = view;
        while (!(target instanceof FrameLayout))
            target = (View) target.getParent();
        final FrameLayout parent = (FrameLayout) target;
        final TextView bar = new TextView(view.getContext());
        int padding = (int) (16 * view.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        bar.setBackgroundColor(Color.DKGRAY);
        bar.setTextColor(Color.WHITE);
        bar.setText(text);
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(bar);
            }
        }, duration);
    }
}
