/*
 * Draws the whole switch in onDraw from one checked flag. setChecked only stores the flag and
 * redraws, while a tap goes through performClick, which flips the flag before the normal click
 * handling runs the listener.
 */
package com.zm.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** On/off switch drawn as a rounded track with a round thumb; a tap flips it, then the click listener runs. */
public class SwitchButton extends View {

	private static final int ON_COLOR = 0xFF4CD964;
	private static final int OFF_COLOR = 0xFFE5E5E5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean checked;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Redraws only on a real change and never calls the click listener, so setting the state from
	 * code triggers no tap handling.
	 */
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			invalidate();
		}
	}

	@Override
	public boolean performClick() {
		// Flipping first means the OnClickListener already sees the new state through isChecked().
		setChecked(!checked);
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// Asks for 50 × 30 dp unless the parent fixes a size; at density 2 that is 100 × 60 px.
		setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float r = h / 2;
		// The gap between thumb and track edge is at least 1 px; a 60 px-high track gets a 4 px
		// gap, so the thumb radius is 30 − 4 = 26 px.
		float border = Math.max(1, h / 15);
		rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
		paint.setColor(checked ? ON_COLOR : OFF_COLOR);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(0xFFFFFFFF);
		// The thumb's centre sits one track radius in from the right end when on and from the left
		// end when off.
		float cx = checked ? rect.right - r : rect.left + r;
		canvas.drawCircle(cx, rect.centerY(), r - border, paint);
	}
}
