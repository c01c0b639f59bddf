/*
 * Attaches AccountActivity's recycler view and toolbar by id and nulls both on unbind; a missing
 * id makes bind fail with the field's name.
 */
package com.zm.heinote.account.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zm.heinote.R;

public class AccountActivity$$ViewBinder<T extends AccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.account_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.account_toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views after unbind.
    target.mRecyclerView = null;
    target.mToolbar = null;
  }
}
