/*
 * Binds PrizeInfoActivity's six views to its fields. Each view is a required lookup by id in
 * source, cast into the matching field, and unbind nulls the same six. No click handlers are
 * attached here; PrizeInfoActivity sets mButton's listener itself after reading the prize.
 */
package com.zm.heinote.sign.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zm.heinote.R;

public class PrizeInfoActivity$$ViewBinder<T extends PrizeInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.prize_info_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.prize_info_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.prize_info_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.prize_info_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.prize_info_img, "field 'mInfoView'");
    target.mInfoView = finder.castView(view, R.id.prize_info_img, "field 'mInfoView'");
    view = finder.findRequiredView(source, R.id.prize_info_introduce, "field 'mIntroduceTv'");
    target.mIntroduceTv = finder.castView(view, R.id.prize_info_introduce, "field 'mIntroduceTv'");
    // mButton is bound without a click listener, because its target screen depends on the prize
    // item and is chosen later in afterSetContentView.
    view = finder.findRequiredView(source, R.id.prize_info_button, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.prize_info_button, "field 'mButton'");
    view = finder.findRequiredView(source, R.id.prize_info_code, "field 'mCodeTv'");
    target.mCodeTv = finder.castView(view, R.id.prize_info_code, "field 'mCodeTv'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTitle = null;
    target.mInfoView = null;
    target.mIntroduceTv = null;
    target.mButton = null;
    target.mCodeTv = null;
  }
}
