/*
 * Generated ButterKnife wiring between SettingActivity and its layout. The lookup fails at bind
 * time with an error naming the field or method if an id is missing from the layout.
 */
package com.zm.heinote.account.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zm.heinote.R;

/**
 * Binds the toolbar and list fields, and wires setting_back to SettingActivity.onClick.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    View view;
    // setting_back has no backing field; it is looked up only to attach the debounced click that
    // calls onClick.
    view = finder.findRequiredView(source, R.id.setting_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the two stored fields are cleared, because the back view is never kept on the target.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
