// Stand-in for the bundled android-wheel WheelView: a plain text picker; a swipe or a tap on the upper/lower half moves the current item.
package wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import wheel.adapters.ArrayWheelAdapter;

public class WheelView extends View {
    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem;
    private float downY;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        adapter = viewAdapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out-of-range indexes are ignored; a change is reported to the changing listeners. */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemHeight() {
        return (int) (paint.getTextSize() * 2.2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(visibleItems * itemHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        int h = itemHeight();
        float cy = getHeight() / 2f;
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(0, cy - h / 2f, getWidth(), cy - h / 2f, paint);
        canvas.drawLine(0, cy + h / 2f, getWidth(), cy + h / 2f, paint);
        for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
            CharSequence text = adapter.getItemText(currentItem + i);
            if (text == null) continue;
            text = TextUtils.ellipsize(text, paint, getWidth() - getPaddingLeft() - getPaddingRight(), TextUtils.TruncateAt.END);
            paint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(text, 0, text.length(), getWidth() / 2f, cy + i * h - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    /** Swipe up: next items (one per row dragged, at least one); swipe down: previous. Tap: upper half previous, lower half next. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            int step;
            if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                step = Math.max(1, Math.round(Math.abs(dy) / itemHeight())) * (dy < 0 ? 1 : -1);
            } else {
                step = event.getY() < getHeight() / 2f ? -1 : 1;
            }
            // The wheel jumps straight to the new index and each changing listener hears one
            // change, whereas android-wheel's WheelView scrolls with animation and flings,
            // reporting each item it passes.
            setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + step)));
        }
        return true;
    }
}
