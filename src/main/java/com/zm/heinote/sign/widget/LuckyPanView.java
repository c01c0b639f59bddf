/*
 * Draws the prize wheel itself: one pie slice per prize in alternating colours, with each prize's
 * name curved along the slice edge and its image placed halfway out, all rotated by rotationAngle.
 * setData must be called before layout and drawing, since both read the prize list. startSpin sets
 * a target angle that lands the chosen prize's slice at the top, and a 5-second eased
 * ValueAnimator moves rotationAngle there, redrawing each frame and calling the end listener with
 * that prize when it stops.
 */
package com.zm.heinote.sign.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zm.heinote.sign.model.Prize;
import com.zm.library.utils.DensityUtil;

import java.util.List;
import java.util.Random;

public class LuckyPanView extends View {
    private int center;
    private int margin;
    private int rotationAngle;
    private int diameter;
    private int innerDiameter;
    private int inset;
    private int borderDegrees = 5;
    private int iconSize;
    /**
     * Slice fill colours, used by even and odd prize index in turn.
     */
    private int[] colors = new int[]{0xFFFFDECC, 0xFFFBC6A9};
    private List<Prize> prizes;
    private Paint textPaint;
    private Paint slicePaint;
    private ValueAnimator spinAnimator;
    private boolean spinning;
    private Prize targetPrize;
    private static final int ICON_SCALE_DIVISOR = 8;
    private static final int FULL_CIRCLE_DEGREES = 360;
    private OnSpinEndListener endListener;

    public LuckyPanView(Context context) {
        this(context, null);
    }

    public LuckyPanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyPanView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFFE30000);
        textPaint.setStrokeWidth(5);

        slicePaint = new Paint();
        slicePaint.setAntiAlias(true);

        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing spinning stops frame updates; ValueAnimator.cancel also runs onAnimationEnd, so
        // the end listener still receives targetPrize.
        spinning = false;
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
    }

    //获取到大小后，对图片进行缩放
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each layout pass rescales every prize image to width/8 by height/8, replacing the stored
        // bitmap in the Prize.
        for (int i=0;i<prizes.size();i++) {
            if (prizes.get(i).getPrizeImage() != null) {
                prizes.get(i).setPrizeImage(scaleBitmap(prizes.get(i).getPrizeImage(), getWidth() / ICON_SCALE_DIVISOR, getHeight() / ICON_SCALE_DIVISOR));
            }
        }
        inset = DensityUtil.dp2Px(getContext(), 5) / 2;
        diameter = getWidth() - inset * 2;
        // margin is the gap between the view edge and the pie; the slice rectangle and text path
        // are inset by margin plus inset.
        margin = diameter / 16;

        center = inset + diameter / 2;
        iconSize = diameter / ICON_SCALE_DIVISOR;//图标大小为直径的8分之1
        innerDiameter = diameter - margin - margin;
        textPaint.setTextSize(iconSize / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int wantSize = DensityUtil.dp2Px(getContext(), 295);
        int realSize = Math.min(widthSize, heightSize);
        // Same rule as the rim view but with a fixed 295dp wanted size, so the two match only if
        // R.dimen.lucky_pan is also 295dp.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? (realSize < wantSize ? wantSize : realSize) : wantSize, heightMode == MeasureSpec.EXACTLY ? (realSize < wantSize ? wantSize : realSize) : wantSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sweepAngle = FULL_CIRCLE_DEGREES / (float) prizes.size();            //每份饼图多少角度
        // Android angles run clockwise from the 3 o'clock position, so -90 is the top; subtracting
        // half a slice centres slice 0 at the top when rotationAngle is 0. Example: 6 prizes give
        // a 60-degree sweep and slice 0 spanning -120 to -60.
        float startAngle = rotationAngle - 90 - sweepAngle / 2;
        RectF rect = new RectF(margin+inset, margin+inset, getWidth() - margin-inset, getHeight() - margin-inset);
        for (Prize prize : prizes) {
            slicePaint.setColor(colors[prizes.indexOf(prize) % 2]);
            canvas.drawArc(rect, startAngle, sweepAngle, true, slicePaint);//画饼图
            drawPrizeText(startAngle, sweepAngle, prize.getPrize_name(),canvas,rect);
            drawPrizeIcon(startAngle, sweepAngle, prize, canvas);//画图片
            startAngle += sweepAngle;
        }
    }

    private void drawPrizeIcon(float startAngle, float sweepAngle, Prize prize, Canvas canvas) {
        int halfIconSize = iconSize / 2;
        // The slice's middle angle in radians; the icon's top-left corner is placed so its centre
        // sits a quarter diameter from the wheel centre along that angle.
        float angle = (float) (((sweepAngle / 2 + startAngle) * Math.PI / 180));
        int y = (int) (center + (Math.sin(angle) * diameter / 4.0) - halfIconSize);
        int x = (int) (center + (Math.cos(angle) * diameter / 4.0) - halfIconSize);
        Matrix matrix = new Matrix();
        // Rotates the icon about its own centre by the middle angle plus 90, so its top faces the
        // rim, then moves it into place.
        matrix.postRotate(sweepAngle / 2 + startAngle + 90, halfIconSize, halfIconSize);
        matrix.postTranslate(x, y);
        if (prize.getPrizeImage() != null) {
            canvas.drawBitmap(prize.getPrizeImage(), matrix, null);
        }
    }

    private void drawPrizeText(float startAngle, float sweepAngle, String text, Canvas canvas, RectF rect) {
        Path path = new Path();
        // Text follows the slice's outer arc on the pie rectangle.
        path.addArc(rect, startAngle, sweepAngle);
        float textWidth = textPaint.measureText(text);
        // Centres the text along the slice's arc length at innerDiameter. Example: innerDiameter
        // 500 with 6 prizes gives 130.9 minus half the text width. vOffset pushes the text inward.
        float hOffset = (float) ((Math.PI * innerDiameter / prizes.size() / 2) - (textWidth / 2));
        int vOffset = innerDiameter / 2 / prizes.size() ;
        canvas.drawTextOnPath(text, path, hOffset, vOffset, textPaint);
    }


    public void startSpin(Prize targetPrize) {
        // A call while a spin is running is ignored, so the target cannot change mid-spin.
        if (!isSpinning()) {
            this.targetPrize=targetPrize;
            int position = targetPrize.getItem();//位置
            spinning = true;
            int prizeDegree=FULL_CIRCLE_DEGREES / prizes.size();
            int randomRange=prizeDegree - borderDegrees - borderDegrees;//随机范围
            // The jitter keeps borderDegrees clear of each slice edge. nextInt throws when
            // randomRange is 0 or less, which happens at 33 or more prizes.
            int randomDegree =new Random().nextInt(randomRange)-randomRange/2;//随机旋转角度
            Log.e("wsty",""+randomDegree);
            // Eight full turns plus the offset that brings slice index position to the top.
            // Example: 6 prizes, position 2: 2880 + 4 * 60 = 3120, plus a jitter from -25 to 24.
            // Slice 2's centre starts at -90 + 120 and ends at -90 + 360 + jitter, which is the
            // top.
            int targetAngle = 8 * FULL_CIRCLE_DEGREES + (prizes.size() - position) * FULL_CIRCLE_DEGREES / prizes.size() + randomDegree;   //使小星的中心指向指针箭头中心
            Log.e("wsty",randomDegree+","+targetAngle%FULL_CIRCLE_DEGREES);
            // Starts from the current angle, always below 360, so every spin winds forward through
            // at least eight turns.
            spinAnimator.setIntValues(rotationAngle, targetAngle);
            spinAnimator.start();
        }
    }

    public boolean isSpinning() {
        return spinning;
    }

    private void initAnimator() {
        spinAnimator = ValueAnimator.ofInt();
        spinAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        spinAnimator.setDuration(5000);
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (spinning) {
                    // Only the angle modulo 360 is kept, which is why the next spin can start from
                    // it directly.
                    rotationAngle = (int) animation.getAnimatedValue() % FULL_CIRCLE_DEGREES;
                    invalidate();
                }
            }
        });
        spinAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag before calling the listener lets the listener start another
                // spin right away.
                spinning = false;
                if (endListener != null) {
                    endListener.onSpinEnd(targetPrize);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 对bitmap更改尺寸
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Width and height scale separately, so aspect ratio is not kept. Example: 200x100 to
        // 75x75 uses factors 0.375 and 0.75; the final true turns on filtering.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
    }

    public void setData(List<Prize> prizes) {
        this.prizes = prizes;
    }

    public void setEndListener(OnSpinEndListener endListener) {
        this.endListener = endListener;
    }

    public interface OnSpinEndListener {
        void onSpinEnd(Prize prize);
    }
}
