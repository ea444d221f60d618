package com.brivanix.weather.weatherproject.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

/**
 * Splash animation in two steps over the parent's plain background: a yellow circle grows in (step
 * one), then the app's name fades in (step two). The listener hears the end of each step; stop()
 * cancels without telling it.
 */
public class WelcomeLayout extends FrameLayout {
    private final float mDensity;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String mTitle;

    private Listener mListener;
    private ValueAnimator mStepOne;
    private ValueAnimator mStepTwo;
    private boolean mRunning;
    private float mGrow;
    private float mFade;

    public WelcomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this, nothing is painted.
        setWillNotDraw(false);
        mDensity = getResources().getDisplayMetrics().density;
        mTitle = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        mCirclePaint.setColor(0xFFF5BE00);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextSize(28 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void start() {
        // Cancels any run in progress, so a restart never leaves two animations driving the same
        // fields.
        stop();
        mRunning = true;
        mGrow = 0f;
        mFade = 0f;
        mStepOne = ValueAnimator.ofFloat(0f, 1f);
        mStepOne.setDuration(1200);
        // The overshoot takes mGrow past 1 for a moment, so the circle swells beyond its final
        // size before settling.
        mStepOne.setInterpolator(new OvershootInterpolator());
        mStepOne.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mGrow = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mStepOne.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mRunning) {
                    return;
                }
                if (mListener != null) {
                    mListener.stepOneEnd();
                }
                // Checked again because stepOneEnd may call stop().
                if (mRunning) {
                    mStepTwo.start();
                }
            }
        });
        // Built before step one starts, since step one's end listener starts it.
        mStepTwo = ValueAnimator.ofFloat(0f, 1f);
        mStepTwo.setDuration(1000);
        mStepTwo.setInterpolator(new DecelerateInterpolator());
        mStepTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFade = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mStepTwo.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mRunning) {
                    return;
                }
                // Cleared before the callback, so a start() called from stepTwoEnd is not undone
                // afterward.
                mRunning = false;
                if (mListener != null) {
                    mListener.stepTwoEnd();
                }
            }
        });
        mStepOne.start();
    }

    public void stop() {
        // Cleared first, so the end callbacks that cancel() triggers tell the listener nothing.
        mRunning = false;
        if (mStepOne != null) {
            mStepOne.cancel();
        }
        if (mStepTwo != null) {
            mStepTwo.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float cx = w / 2f;
        // The radius ends at 15% of the shorter side, centered horizontally at 38% of the height.
        canvas.drawCircle(cx, h * 0.38f, Math.min(w, h) * 0.15f * mGrow, mCirclePaint);
        if (mFade > 0) {
            mTextPaint.setAlpha((int) (255 * mFade));
            // The title starts 20 dp low and rises into place as its alpha goes from 0 to 255.
            canvas.drawText(mTitle, cx, h * 0.62f + (1 - mFade) * 20 * mDensity, mTextPaint);
        }
    }

    public interface Listener {
        void stepOneEnd();

        void stepTwoEnd();
    }
}
