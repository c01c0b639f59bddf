/*
 * Binds the share screen's four views by id into NoteShareActivity's fields, and unbind clears
 * them again. Only the share button gets a listener, which forwards debounced clicks to
 * target.onClick. shotLL is the layout the activity later draws into the image it shares.
 */
package com.zm.heinote.main.ui.note;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zm.heinote.R;

public class NoteShareActivity$$ViewBinder<T extends NoteShareActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.share_btn, "field 'mShareBtn' and method 'onClick'");
        target.mShareBtn = finder.castView(view, R.id.share_btn, "field 'mShareBtn'");
        // Attached before view is reassigned to the list lookup below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.share_toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.share_toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.shot_ll, "field 'shotLL'");
        target.shotLL = finder.castView(view, R.id.shot_ll, "field 'shotLL'");
    }

    /**
     * Clears all four fields bound above.
     */
    @Override public void unbind(T target) {
        target.mShareBtn = null;
        target.mRecyclerView = null;
        target.mToolbar = null;
        target.shotLL = null;
    }
}
