/*
 * Binds CryptoguardActivity's toolbar, custom keyboard, title and prompt labels, four input
 * indicators, root layout and logo image by id into the target's fields. Each view is looked up
 * with findRequiredView, which fails when the view is missing, and is then cast to the field's
 * type with castView. The description string names the field in that failure. unbind sets all ten
 * fields back to null so the activity stops holding its views.
 */
package com.zm.heinote.password.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zm.heinote.R;

public class CryptoguardActivity$$ViewBinder<T extends CryptoguardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.keyboard_view, "field 'mKeyboard'");
    target.mKeyboard = finder.castView(view, R.id.keyboard_view, "field 'mKeyboard'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.keyboard_text, "field 'mKeyboardText'");
    target.mKeyboardText = finder.castView(view, R.id.keyboard_text, "field 'mKeyboardText'");
    // The four indicator images are bound in order, and CryptoguardActivity lights indicator n
    // once n digits have been entered.
    view = finder.findRequiredView(source, R.id.keyboard_indicator1, "field 'mIndicator1'");
    target.mIndicator1 = finder.castView(view, R.id.keyboard_indicator1, "field 'mIndicator1'");
    view = finder.findRequiredView(source, R.id.keyboard_indicator2, "field 'mIndicator2'");
    target.mIndicator2 = finder.castView(view, R.id.keyboard_indicator2, "field 'mIndicator2'");
    view = finder.findRequiredView(source, R.id.keyboard_indicator3, "field 'mIndicator3'");
    target.mIndicator3 = finder.castView(view, R.id.keyboard_indicator3, "field 'mIndicator3'");
    view = finder.findRequiredView(source, R.id.keyboard_indicator4, "field 'mIndicator4'");
    target.mIndicator4 = finder.castView(view, R.id.keyboard_indicator4, "field 'mIndicator4'");
    view = finder.findRequiredView(source, R.id.crytoguard, "field 'mCrytoguardRl'");
    target.mCrytoguardRl = finder.castView(view, R.id.crytoguard, "field 'mCrytoguardRl'");
    view = finder.findRequiredView(source, R.id.crytoguard_logo_iv, "field 'mLogoIv'");
    target.mLogoIv = finder.castView(view, R.id.crytoguard_logo_iv, "field 'mLogoIv'");
  }

  /**
   * Must clear every field that bind assigns; a field added to bind without a matching line here
   * would keep its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mKeyboard = null;
    target.mTitle = null;
    target.mKeyboardText = null;
    target.mIndicator1 = null;
    target.mIndicator2 = null;
    target.mIndicator3 = null;
    target.mIndicator4 = null;
    target.mCrytoguardRl = null;
    target.mLogoIv = null;
  }
}
