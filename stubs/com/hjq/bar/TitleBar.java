/*
 * Stand-in for com.hjq.bar.TitleBar, which no registry reached here serves. It is not that
 * library: a row of a left, a title and a right TextView, with only the members this library calls.
 */
package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays out the left, title and right TextViews in a horizontal row, with the title taking the
 * leftover width, and every setter returns this for chaining. Unlike the library's title bar, it
 * reads none of its own XML attributes and only passes attrs on to LinearLayout.
 */
public class TitleBar extends LinearLayout {

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftView = addText(context, 0);
        titleView = addText(context, 1);
        rightView = addText(context, 0);
    }

    private TextView addText(Context context, float weight) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, weight));
        return view;
    }

    public TitleBar setLeftTitle(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    public TitleBar setLeftIcon(int drawableId) {
        leftView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        return this;
    }

    public TitleBar setTitle(CharSequence text) {
        titleView.setText(text);
        return this;
    }

    public TitleBar setRightTitle(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public TitleBar setRightIcon(int drawableId) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        return this;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightView() {
        return rightView;
    }
}
