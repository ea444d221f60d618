package com.brivanix.weather.weatherproject.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The day's arc from sunrise (left) to sunset (right) with the sun at the current time on it and
 * the two times below the ends. start() moves the sun from sunrise to its place.
 */
public class SunRiseSetView extends View {
    private static final int HEIGHT_DP = 140;
    private static final int SUN_COLOR = 0xFFF5BE00;

    private final float mDensity;
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPassedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ValueAnimator mAnimator;

    private String mRiseText = "";
    private String mSetText = "";
    /** Share of the day already passed, 0 at sunrise and 1 at sunset. */
    private float mDayFraction;
    /** Where the sun is drawn now, on the same scale. */
    private float mSunFraction;

    public SunRiseSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setColor(Color.GRAY);
        mArcPaint.setStrokeWidth(mDensity);
        mArcPaint.setPathEffect(new DashPathEffect(new float[]{6 * mDensity, 4 * mDensity}, 0));
        mPassedPaint.setStyle(Paint.Style.STROKE);
        mPassedPaint.setColor(SUN_COLOR);
        mPassedPaint.setStrokeWidth(2 * mDensity);
        mSunPaint.setColor(SUN_COLOR);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Times are in milliseconds. A null timeZone leaves the device's default zone in use.
     */
    public void setSunTime(long riseMs, long setMs, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        mRiseText = format.format(new Date(riseMs));
        mSetText = format.format(new Date(setMs));
        long now = System.currentTimeMillis();
        // Clamped so that before sunrise gives 0 and after sunset gives 1; a set time not after
        // the rise time gives 0. For example, rise 06:00, set 18:00 and now 15:00 give 0.75. It is
        // computed once here and does not advance on its own.
        mDayFraction = setMs > riseMs ? Math.max(0f, Math.min(1f, (now - riseMs) / (float) (setMs - riseMs))) : 0f;
        // The sun shows at its place right away, until start() replays it from sunrise.
        mSunFraction = mDayFraction;
        invalidate();
    }

    public void start() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The target is read when start() is called, so call setSunTime first.
        mAnimator = ValueAnimator.ofFloat(0f, mDayFraction);
        mAnimator.setDuration(1500);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSunFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops updates and redraws once the view leaves the window.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (HEIGHT_DP * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sunRadius = 8 * mDensity;
        float textHeight = mTextPaint.getTextSize();
        float horizon = getHeight() - textHeight - 8 * mDensity;
        // Leaves room under each end for a centered time label, and for the sun.
        float radiusX = getWidth() / 2f - Math.max(sunRadius, mTextPaint.measureText("00:00") / 2) - 4 * mDensity;
        // Kept no taller than it is wide, and low enough that the sun fits below the top edge.
        float radiusY = Math.min(radiusX, horizon - sunRadius - 2 * mDensity);
        float cx = getWidth() / 2f;
        mOval.set(cx - radiusX, horizon - radiusY, cx + radiusX, horizon + radiusY);

        canvas.drawLine(0, horizon, getWidth(), horizon, mArcPaint);
        // Android angles run clockwise from 3 o'clock, so a start of 180 with a sweep of 180 draws
        // the upper half.
        canvas.drawArc(mOval, 180, 180, false, mArcPaint);
        canvas.drawArc(mOval, 180, 180 * mSunFraction, false, mPassedPaint);

        // 0 maps to angle π at the left end and 1 to angle 0 at the right; 0.5 puts the sun at the
        // top.
        double angle = Math.PI * (1 - mSunFraction);
        float sunX = cx + (float) (radiusX * Math.cos(angle));
        // Subtracted because screen y grows downward.
        float sunY = horizon - (float) (radiusY * Math.sin(angle));
        canvas.drawCircle(sunX, sunY, sunRadius, mSunPaint);

        float textY = horizon + 4 * mDensity + textHeight;
        canvas.drawText(mRiseText, cx - radiusX, textY, mTextPaint);
        canvas.drawText(mSetText, cx + radiusX, textY, mTextPaint);
    }
}
