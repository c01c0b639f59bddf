/*
 * Draws the decorative rim of a lucky wheel: a shadowed red disc with an orange outline and a ring
 * of small dots that alternate white and yellow. A self-reposting runnable swaps the two dot
 * colours every delay milliseconds, but only while isRunning is true, which visibility changes and
 * detaching from the window toggle. Geometry is computed in onLayout and used by onDraw, which
 * keeps the canvas in a field so drawDots can paint on it during the same draw pass.
 */
package com.zm.heinote.sign.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zm.heinote.R;
import com.zm.library.utils.DensityUtil;

public class LuckPanLayout extends View {
    private Paint borderPaint;
    private Paint lightPaint;
    private Paint highlightPaint;
    private Paint outlinePaint;
    /**
     * Spacing between dots; stepping 0 to 360 inclusive draws 19 dots, the last on top of the
     * first.
     */
    private static final int DOT_DEGREES = 20;
    private int radius;
    private int center;
    private int diameter;
    private int dotSize;
    private boolean flash = false;
    private boolean isRunning;
    private int delay = 1000;
    private Canvas canvas;

    public LuckPanLayout(Context context) {
        this(context, null);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckPanLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.rgb(255, 0x5c, 0x5d));
        // Software layer so the shadow set by setShadowLayer is drawn on the filled circle.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        borderPaint.setShadowLayer(5, 0, 0, 0xFFC80032);
        lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lightPaint.setColor(0xffffffff);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(0xFFFFFF00);
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(0xFFFF8400);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int wantSize = getResources().getDimensionPixelSize(R.dimen.lucky_pan);
        int realSize = Math.min(widthSize, heightSize);
        // Under an EXACTLY spec each side becomes the larger of min(width, height) and
        // R.dimen.lucky_pan; any other mode uses that dimension. Example: exact 800x600 with a
        // wanted 500 gives 600x600; exact 400x400 gives 500x500.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? (realSize < wantSize ? wantSize : realSize) : wantSize, heightMode == MeasureSpec.EXACTLY ? (realSize < wantSize ? wantSize : realSize) : wantSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: width 600 with 5dp equal to 15 pixels gives margin 7, diameter 586, dotSize 36,
        // radius 257 and center 300; the outer disc is then radius 293 and the dots sit on a ring
        // of radius 275.
        int margin = DensityUtil.dp2Px(getContext(), 5) / 2;
        diameter = getWidth() - margin * 2;
        dotSize = diameter / 16;
        radius = (diameter - dotSize - dotSize) / 2;
        center = getWidth() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        this.canvas.drawCircle(center, center, radius + dotSize, borderPaint);
        this.canvas.drawCircle(center, center, radius + dotSize - 2, outlinePaint);

        drawDots(flash);
    }

    private void drawDots(boolean current) {
        int dotRingRadius = radius + dotSize / 2;
        for (int i = 0; i <= 360; i = i + DOT_DEGREES) {
            // x uses sine and y uses cosine, so the ring starts at the bottom of the view and goes
            // anticlockwise; each dot is a circle of radius dotSize / 4, 9 pixels in the example
            // above.
            int x = (int) (dotRingRadius * Math.sin(DensityUtil.toRadians(i)));
            int y = (int) (dotRingRadius * Math.cos(DensityUtil.toRadians(i)));
            if (current) {
                canvas.drawCircle(x + center, y + center, dotSize / 4, highlightPaint);
            } else {
                canvas.drawCircle(x + center, y + center, dotSize / 4, lightPaint);
            }
            // Alternates colour per dot; with 19 dots the first and last both get the starting
            // colour, so the overlapping dot looks the same either way. onDraw passes flash, so
            // each toggle swaps every dot's colour.
            current = !current;
        }
    }

    /**
     * The runnable reposts itself whether or not isRunning is set, so toggling resumes when the
     * view becomes visible again. It is started only from onFinishInflate, so a view created in
     * code does not flash unless this is called.
     */
    public void startFlashing() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRunning) {
                    flash = !flash;
                    invalidate();
                }
                postDelayed(this, delay);
            }
        }, delay);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            isRunning = true;
        } else {
            isRunning = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Flashing starts only for views inflated from XML.
        startFlashing();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isRunning = false;
    }
}
