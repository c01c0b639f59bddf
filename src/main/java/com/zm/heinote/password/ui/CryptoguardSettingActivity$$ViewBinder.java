/*
 * Binds CryptoguardSettingActivity's toolbar and switch button by id and routes clicks on the
 * switch to the activity's onClick through a DebouncingOnClickListener, which suppresses rapid
 * repeated clicks. unbind nulls both fields but leaves the listener attached to the view.
 */
package com.zm.heinote.password.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zm.heinote.R;

public class CryptoguardSettingActivity$$ViewBinder<T extends CryptoguardSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.switch_button, "field 'switchButton' and method 'onClick'");
    target.switchButton = finder.castView(view, R.id.switch_button, "field 'switchButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.switchButton = null;
  }
}
