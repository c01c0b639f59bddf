/*
 * Binds PrizeListActivity's toolbar and RecyclerView to their fields by required id lookup in
 * source, and unbind nulls both again.
 */
package com.zm.heinote.sign.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zm.heinote.R;

public class PrizeListActivity$$ViewBinder<T extends PrizeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.prize_list_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.prize_list_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.prize_list_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.prize_list_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
