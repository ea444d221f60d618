package com.brivanix.weather.weatherproject.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Wind animation: three curled strokes drifting left to right across the view, fading in and out,
 * looping from start() until the view is detached.
 */
public class WindPath extends View {
    /**
     * Each stroke starts a third of a loop after the one before, so STROKES also sets that
     * spacing.
     */
    private static final int STROKES = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * The animated value, 0 to 1, becomes mPhase, each stroke's place along its path.
     */
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private boolean mStarted;
    private float mPhase;

    public WindPath(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mAnimator.setDuration(3000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void start() {
        mStarted = true;
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the loop. It restarts on reattach only if start() was called before.
        if (mStarted && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancel before super so no further update calls invalidate() on a detached view.
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until start(), even while attached.
        if (!mStarted) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Worked example: w = 1000 gives a 400 px stroke.
        float length = w * 0.4f;
        for (int i = 0; i < STROKES; i++) {
            // Each stroke is a third of a loop behind the previous one.
            float p = (mPhase + (float) i / STROKES) % 1f;
            // Strokes sit at the quarter lines of the height. With h = 400, y is 100, 200 and 300,
            // and the amplitude is 100 / 3, about 33 px.
            float y = h * (i + 1) / (STROKES + 1f);
            float amplitude = h / (STROKES + 1f) / 3f;
            // At p = 0 the stroke ends at the left edge (x = -length). At p = 1 it starts at the
            // right edge (x = w). With w = 1000, p = 0.5 gives x = 300.
            float x = -length + p * (w + length);
            // One Path is shared by all strokes, so it must be reset. Otherwise the earlier
            // strokes are drawn again with this stroke's alpha.
            mPath.reset();
            mPath.moveTo(x, y);
            mPath.cubicTo(x + length / 3, y - amplitude, x + length * 2 / 3, y + amplitude, x + length, y);
            // A small curl at the head of the stroke.
            mPath.quadTo(x + length + amplitude, y - amplitude, x + length, y - amplitude * 1.5f);
            // Alpha is 0 at p = 0 and p = 1 and 255 at p = 0.5. The wrap from 1 back to 0
            // therefore happens while the stroke is invisible. At p = 0.25 alpha is about 180.
            mPaint.setAlpha((int) (255 * Math.sin(Math.PI * p)));
            canvas.drawPath(mPath, mPaint);
        }
    }
}
