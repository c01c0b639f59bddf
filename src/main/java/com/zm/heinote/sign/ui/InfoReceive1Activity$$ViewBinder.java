/*
 * Connects InfoReceive1Activity's bound fields to their views in the layout, and routes clicks on
 * the address field and the submit button to its onClick. bind looks up each view by id and casts
 * it to the field's type; it fails with the quoted description if a required view is missing.
 * unbind clears the same fields so the activity no longer holds its views.
 */
package com.zm.heinote.sign.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zm.heinote.R;

public class InfoReceive1Activity$$ViewBinder<T extends InfoReceive1Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description that appears in the error message if the id is missing from
    // the layout or the cast fails.
    view = finder.findRequiredView(source, R.id.info_register1_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.info_register1_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.info_register1_contact, "field 'mContactEt'");
    target.mContactEt = finder.castView(view, R.id.info_register1_contact, "field 'mContactEt'");
    view = finder.findRequiredView(source, R.id.info_register1_phone, "field 'mPhoneEt'");
    target.mPhoneEt = finder.castView(view, R.id.info_register1_phone, "field 'mPhoneEt'");
    view = finder.findRequiredView(source, R.id.info_register1_address, "field 'mAddressTv' and method 'onClick'");
    target.mAddressTv = finder.castView(view, R.id.info_register1_address, "field 'mAddressTv'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap does not open the dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.info_register1_address_detail, "field 'mAddressDetailEt'");
    target.mAddressDetailEt = finder.castView(view, R.id.info_register1_address_detail, "field 'mAddressDetailEt'");
    view = finder.findRequiredView(source, R.id.info_register1_submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.info_register1_submit, "field 'mSubmit'");
    // Debouncing here also stops a quick double tap on submit from sending two exchange requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.mToolbar = null;
    target.mContactEt = null;
    target.mPhoneEt = null;
    target.mAddressTv = null;
    target.mAddressDetailEt = null;
    target.mSubmit = null;
  }
}
