/*
 * Binds InfoReceive2Activity's toolbar, contact field, phone field and submit button by id, and
 * sends debounced submit clicks to its onClick. If a required view is missing or has the wrong
 * type, bind fails with the quoted field description. unbind sets the same four fields to null.
 */
package com.zm.heinote.sign.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zm.heinote.R;

public class InfoReceive2Activity$$ViewBinder<T extends InfoReceive2Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_register2_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.info_register2_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.info_register2_contact, "field 'mContactView'");
    target.mContactView = finder.castView(view, R.id.info_register2_contact, "field 'mContactView'");
    view = finder.findRequiredView(source, R.id.info_register2_phone, "field 'mPhoneView'");
    target.mPhoneView = finder.castView(view, R.id.info_register2_phone, "field 'mPhoneView'");
    view = finder.findRequiredView(source, R.id.info_register2_submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.info_register2_submit, "field 'mSubmit'");
    // Debouncing ignores a second click that arrives right after the first, so rapid taps on
    // submit count as one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners stay on the views; only the activity's references are dropped.
    target.mToolbar = null;
    target.mContactView = null;
    target.mPhoneView = null;
    target.mSubmit = null;
  }
}
