/*
 * Subclasses supply only a layout id and the two hooks. The base class adds toolbar setup with an
 * optional up arrow, toasts, starts and finishes without animation, a start that clears the task,
 * and hiding the keyboard on a touch outside the focused EditText.
 */
package com.zm.library.base.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zm.library.utils.ToastUtil;

import butterknife.ButterKnife;

/**
 * Screen base: beforeSetContentView, the layout of getLayoutId, ButterKnife binding, then
 * afterSetContentView.
 */
public abstract class BaseActivity extends AppCompatActivity {

	private boolean needOverrideTouchEvent = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout exists, so it is the place for anything that must precede
		// setContentView.
		beforeSetContentView();
		setContentView(getLayoutId());
		// Binding must follow setContentView, because ButterKnife looks the views up in the layout
		// just set. afterSetContentView runs last, so it can use every bound field.
		ButterKnife.bind(this);
		afterSetContentView();
	}

	protected abstract int getLayoutId();

	protected void beforeSetContentView() {
	}

	protected void afterSetContentView() {
	}

	/** Whether setToolbar shows an up arrow that acts as Back. */
	protected boolean needBackButton() {
		return true;
	}

	/** Installs the toolbar as action bar. Its title is the one the layout gives it, if any. */
	public void setToolbar(Toolbar toolbar) {
		// Read before setSupportActionBar, which can replace the toolbar's title with the
		// activity's title. A toolbar with no title in its layout then shows none.
		boolean hasTitle = !TextUtils.isEmpty(toolbar.getTitle());
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		boolean back = needBackButton();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(hasTitle);
			actionBar.setDisplayHomeAsUpEnabled(back);
		}
		if (back) {
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	public void showShortText(String text) {
		ToastUtil.showShortText(this, text);
	}

	public void startActivityNoAnim(Intent intent) {
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	public void finishNoAnim() {
		finish();
		overridePendingTransition(0, 0);
	}

	/** Starts the target as the only screen of a new task. */
	public void startActivityWithClear(Intent intent) {
		// NEW_TASK together with CLEAR_TASK removes every earlier screen of the task. finish()
		// also closes this screen, so Back from the target leaves the app.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/** On by default: a touch outside the focused EditText hides the soft keyboard. */
	public void setNeedOverrideTouchEvent(boolean need) {
		needOverrideTouchEvent = need;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the first touch of a gesture is checked, and only when an EditText has focus. A
		// touch inside that field keeps the keyboard open.
		if (needOverrideTouchEvent && ev.getAction() == MotionEvent.ACTION_DOWN) {
			View focus = getCurrentFocus();
			if (focus instanceof EditText) {
				Rect r = new Rect();
				focus.getGlobalVisibleRect(r);
				if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
					}
				}
			}
		}
		// The event is always passed on, so hiding the keyboard never swallows the touch.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bindings made in onCreate, so views are not kept after the screen is
		// destroyed.
		ButterKnife.unbind(this);
	}
}
