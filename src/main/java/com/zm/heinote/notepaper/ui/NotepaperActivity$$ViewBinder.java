/*
 * Binds NotepaperActivity's toolbar and its two list views by id into the target's fields, casting
 * each to the field's type. findRequiredView fails when a view is missing, and the description
 * string names the field in that error.
 */
package com.zm.heinote.notepaper.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zm.heinote.R;

public class NotepaperActivity$$ViewBinder<T extends NotepaperActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.notepaper_set_pure_list, "field 'mPureListView'");
    target.mPureListView = finder.castView(view, R.id.notepaper_set_pure_list, "field 'mPureListView'");
    view = finder.findRequiredView(source, R.id.notepaper_set_img_list, "field 'mImgListView'");
    target.mImgListView = finder.castView(view, R.id.notepaper_set_img_list, "field 'mImgListView'");
  }

  /**
   * Clears the same three fields that bind assigns, so the activity no longer holds its views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mPureListView = null;
    target.mImgListView = null;
  }
}
