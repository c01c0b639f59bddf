/*
 * Wires EditActivity's annotated view fields to the views in its layout and sends clicks on the
 * save, share, back and camera views into the activity's single onClick method. bind must run
 * after the layout is set; unbind later clears the same six fields.
 */
package com.zm.heinote.main.ui.note;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zm.heinote.R;

public class EditActivity$$ViewBinder<T extends EditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is a required one, so a missing id fails during bind; the quoted text only names
    // the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.edit_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.edit_save, "field 'mEditSaveIv' and method 'onClick'");
    target.mEditSaveIv = finder.castView(view, R.id.edit_save, "field 'mEditSaveIv'");
    // The debouncing wrapper drops repeat clicks that arrive in quick succession, then passes the
    // view to onClick, which tells the four buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_share, "field 'mShareIv' and method 'onClick'");
    target.mShareIv = finder.castView(view, R.id.edit_share, "field 'mShareIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = finder.castView(view, R.id.edit_back, "field 'mBackIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.camera, "field 'mCameraIv' and method 'onClick'");
    target.mCameraIv = finder.castView(view, R.id.camera, "field 'mCameraIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in bind stay on the
    // views.
    target.mToolbar = null;
    target.mEditSaveIv = null;
    target.mShareIv = null;
    target.mBackIv = null;
    target.mRecyclerView = null;
    target.mCameraIv = null;
  }
}
