/*
 * Holds one note row and animates its content layout sideways to show or hide the check column.
 * showCheck scrolls the layout from 0 to the check_width dimension over 200 ms, and hideCheck
 * scrolls it back. NoteAdapter calls these on every recorded holder when edit mode changes.
 */
package com.zm.heinote.main.adapter;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zm.heinote.R;

public class NoteViewHolder extends BaseViewHolder {
    private LinearLayout contentLayout;

    public NoteViewHolder(View view) {
        super(view);
        // The note_list_item view must be a LinearLayout, or this cast throws when the holder is
        // created.
        contentLayout = (LinearLayout) view.findViewById(R.id.note_list_item);
    }

    public void showCheck() {
        ValueAnimator animator = ValueAnimator.ofInt(0, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.check_width));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                // A positive scrollX shifts the layout's children left by value pixels, uncovering
                // check_width pixels at the edge.
                contentLayout.scrollTo(value, 0);
            }
        });
        animator.setDuration(200).start();
    }

    public void hideCheck() {
        // Always starts from the full check width rather than the current scroll, so it assumes
        // the check column is fully shown.
        ValueAnimator animator = ValueAnimator.ofInt(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.check_width), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                contentLayout.scrollTo(value, 0);
            }
        });
        animator.setDuration(200).start();
    }
}
