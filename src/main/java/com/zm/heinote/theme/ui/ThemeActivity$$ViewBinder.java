/*
 * Assigns ThemeActivity's toolbar and recycler view fields and routes clicks on the back view to
 * onClick. The click goes through ButterKnife's debouncing listener, which drops repeat clicks
 * that come in quick succession. Unbind clears only the two fields and leaves the click listener
 * on the view.
 */
package com.zm.heinote.theme.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zm.heinote.R;

public class ThemeActivity$$ViewBinder<T extends ThemeActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails when the id is absent from the layout, and its error names the
		// field.
		view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
		target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
		view = finder.findRequiredView(source, R.id.theme_list_view, "field 'mRecyclerView'");
		target.mRecyclerView = finder.castView(view, R.id.theme_list_view, "field 'mRecyclerView'");
		view = finder.findRequiredView(source, R.id.theme_back, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.mToolbar = null;
		target.mRecyclerView = null;
	}
}
