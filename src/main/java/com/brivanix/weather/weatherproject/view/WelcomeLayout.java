package com.brivanix.weather.weatherproject.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

/**
 * Splash animation in two steps: a sun and a cloud grow in (step one), then the app's name fades
 * in (step two). The listener hears the end of each step; stop() cancels without telling it.
 */
public class WelcomeLayout extends FrameLayout {
    private final float mDensity;
    private final Paint mSkyPaint = new Paint();
    private final Paint mSunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCloudPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final String mTitle;

    private Listener mListener;
    private ValueAnimator mStepOne;
    private ValueAnimator mStepTwo;
    private boolean mRunning;
    private float mGrow;
    private float mFade;

    public WelcomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mDensity = getResources().getDisplayMetrics().density;
        mTitle = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        mSunPaint.setColor(0xFFF5BE00);
        mSunPaint.setStrokeCap(Paint.Cap.ROUND);
        mSunPaint.setStrokeWidth(4 * mDensity);
        mCloudPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextSize(28 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void start() {
        stop();
        mRunning = true;
        mGrow = 0f;
        mFade = 0f;
        mStepOne = ValueAnimator.ofFloat(0f, 1f);
        mStepOne.setDuration(1200);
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
                if (mRunning) {
                    mStepTwo.start();
                }
            }
        });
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
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mSkyPaint.setShader(new LinearGradient(0, 0, 0, h, 0xFF3A7BD5, 0xFF8EC5FC, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (getBackground() == null) {
            canvas.drawRect(0, 0, w, h, mSkyPaint);
        }
        float size = Math.min(w, h) * 0.12f * mGrow;
        float cx = w / 2f;
        float cy = h * 0.38f;
        if (size > 0) {
            // Sun with eight rays, up and to the left of the cloud.
            float sunX = cx - size * 0.4f;
            float sunY = cy - size * 0.5f;
            canvas.drawCircle(sunX, sunY, size, mSunPaint);
            for (int i = 0; i < 8; i++) {
                double a = Math.PI * i / 4;
                canvas.drawLine(sunX + (float) Math.cos(a) * size * 1.3f, sunY + (float) Math.sin(a) * size * 1.3f,
                        sunX + (float) Math.cos(a) * size * 1.7f, sunY + (float) Math.sin(a) * size * 1.7f, mSunPaint);
            }
            // Cloud: a rounded base with three puffs on it.
            float baseY = cy + size * 0.9f;
            mRect.set(cx - size * 1.5f, baseY - size * 0.8f, cx + size * 1.5f, baseY);
            canvas.drawRoundRect(mRect, size * 0.4f, size * 0.4f, mCloudPaint);
            canvas.drawCircle(cx - size * 0.7f, baseY - size * 0.7f, size * 0.6f, mCloudPaint);
            canvas.drawCircle(cx + size * 0.1f, baseY - size * 1.0f, size * 0.8f, mCloudPaint);
            canvas.drawCircle(cx + size * 0.9f, baseY - size * 0.6f, size * 0.5f, mCloudPaint);
        }
        if (mFade > 0) {
            mTextPaint.setAlpha((int) (255 * mFade));
            canvas.drawText(mTitle, cx, h * 0.62f + (1 - mFade) * 20 * mDensity, mTextPaint);
        }
    }

    public interface Listener {
        void stepOneEnd();

        void stepTwoEnd();
    }
}
