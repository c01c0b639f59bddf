/*
 * Wires AboutActivity's toolbar, version text and check-update button to their views by id, and
 * clears all three fields on unbind.
 */
package com.zm.heinote.account.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zm.heinote.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent, and castView
    // converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.about_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.about_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.version, "field 'mVersionTv'");
    target.mVersionTv = finder.castView(view, R.id.version, "field 'mVersionTv'");
    view = finder.findRequiredView(source, R.id.check_update, "field 'mCheckUpdate'");
    target.mCheckUpdate = finder.castView(view, R.id.check_update, "field 'mCheckUpdate'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mVersionTv = null;
    target.mCheckUpdate = null;
  }
}
