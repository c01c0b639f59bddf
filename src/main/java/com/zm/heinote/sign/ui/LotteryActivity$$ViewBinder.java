/*
 * Binds LotteryActivity's views to its fields. bind looks up each required view by id in source
 * through the Finder and casts it into the matching field. For the help, go, gift-list and back
 * views it also attaches a DebouncingOnClickListener that forwards to target.onClick. unbind nulls
 * the same ten fields, so those fields are only usable between bind and unbind.
 */
package com.zm.heinote.sign.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zm.heinote.R;

public class LotteryActivity$$ViewBinder<T extends LotteryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error when the id is absent from source, and the quoted
   * text names the field for that message. One missing view therefore stops the whole bind before
   * the later fields are set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup, so each click listener must be attached
    // right after its own lookup and before view is reassigned.
    view = finder.findRequiredView(source, R.id.lottery_help, "field 'mHelpView' and method 'onClick'");
    target.mHelpView = finder.castView(view, R.id.lottery_help, "field 'mHelpView'");
    // Repeated taps are debounced before reaching LotteryActivity.onClick, which then applies its
    // own ClickFilerUtil check and switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.luck_serial_sign, "field 'mSerialSignTv'");
    target.mSerialSignTv = finder.castView(view, R.id.luck_serial_sign, "field 'mSerialSignTv'");
    view = finder.findRequiredView(source, R.id.luck_total_sign, "field 'mTotalSignTv'");
    target.mTotalSignTv = finder.castView(view, R.id.luck_total_sign, "field 'mTotalSignTv'");
    view = finder.findRequiredView(source, R.id.luck_curr_num, "field 'mCurrNum'");
    target.mCurrNum = finder.castView(view, R.id.luck_curr_num, "field 'mCurrNum'");
    view = finder.findRequiredView(source, R.id.luck_pan_go, "field 'mGoBtn' and method 'onClick'");
    target.mGoBtn = finder.castView(view, R.id.luck_pan_go, "field 'mGoBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.luck_pan, "field 'mLuckPanView'");
    target.mLuckPanView = finder.castView(view, R.id.luck_pan, "field 'mLuckPanView'");
    view = finder.findRequiredView(source, R.id.luck_pan_bg, "field 'mLuckPanBg'");
    target.mLuckPanBg = finder.castView(view, R.id.luck_pan_bg, "field 'mLuckPanBg'");
    view = finder.findRequiredView(source, R.id.show_gift_view, "field 'mShowGiftView' and method 'onClick'");
    target.mShowGiftView = finder.castView(view, R.id.show_gift_view, "field 'mShowGiftView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lottery_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.lottery_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.lottery_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.lottery_back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only field references are cleared here. The click listeners set in bind stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mHelpView = null;
    target.mSerialSignTv = null;
    target.mTotalSignTv = null;
    target.mCurrNum = null;
    target.mGoBtn = null;
    target.mLuckPanView = null;
    target.mLuckPanBg = null;
    target.mShowGiftView = null;
    target.mToolbar = null;
    target.mBack = null;
  }
}
