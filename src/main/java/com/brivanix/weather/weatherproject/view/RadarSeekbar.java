package com.brivanix.weather.weatherproject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar over the radar frames: a track with a thumb at the current frame and the frame's time
 * in a label above the thumb. Dragging or tapping the track moves the thumb to the nearest frame
 * and reports the new frame to the listener; setProgress does not report.
 */
public class RadarSeekbar extends View {
    private static final int HEIGHT_DP = 56;
    private static final int ACCENT = 0xFFF5BE00;

    private final float mDensity;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private ProgressListener mProgressListener;
    /**
     * Never null; setValue maps null to "", and an empty value hides the label.
     */
    private String mValue = "";
    private int mMax;
    private int mProgress;

    public RadarSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mTrackPaint.setStrokeWidth(4 * mDensity);
        mThumbPaint.setColor(ACCENT);
        mLabelPaint.setColor(0xCC000000);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setValue(String value) {
        mValue = value == null ? "" : value;
        invalidate();
    }

    public void setMax(int max) {
        mMax = Math.max(0, max);
        // When max shrinks, progress is pulled down so the thumb stays on the track.
        mProgress = Math.min(mProgress, mMax);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..mMax. The listener is not called from here.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public void setProgressListener(ProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    /**
     * Drops only the listener; max, progress and label stay as they are.
     */
    public void clear() {
        mProgressListener = null;
    }

    private float thumbRadius() {
        return 8 * mDensity;
    }

    /** The track keeps room for half a label at each end, so the label is never cut off. */
    private float trackStart() {
        // The room is sized for a label as wide as "00:00" plus padding, and never less than the
        // thumb radius.
        return Math.max(thumbRadius(), mTextPaint.measureText("00:00") / 2 + 6 * mDensity);
    }

    private float trackEnd() {
        return getWidth() - trackStart();
    }

    private float trackY() {
        // The track sits near the bottom, leaving the space above it for the label.
        return getHeight() - thumbRadius() - 4 * mDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (HEIGHT_DP * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = trackStart();
        float end = trackEnd();
        float y = trackY();
        // With no frames, the thumb rests at the start, which avoids dividing by zero. For
        // example, max 10 and progress 5 put the thumb at the midpoint.
        float thumbX = mMax == 0 ? start : start + (end - start) * mProgress / mMax;

        mTrackPaint.setColor(0x80FFFFFF);
        canvas.drawLine(start, y, end, y, mTrackPaint);
        mTrackPaint.setColor(ACCENT);
        canvas.drawLine(start, y, thumbX, y, mTrackPaint);
        canvas.drawCircle(thumbX, y, thumbRadius(), mThumbPaint);

        if (mValue.length() > 0) {
            float padding = 6 * mDensity;
            float halfWidth = mTextPaint.measureText(mValue) / 2 + padding;
            float bottom = y - thumbRadius() - 4 * mDensity;
            float top = bottom - mTextPaint.getTextSize() - 2 * padding;
            mRect.set(thumbX - halfWidth, top, thumbX + halfWidth, bottom);
            canvas.drawRoundRect(mRect, padding, padding, mLabelPaint);
            // Baseline placed so the text's descent sits one padding above the label's bottom.
            canvas.drawText(mValue, thumbX, bottom - padding - mTextPaint.descent(), mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag away.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float start = trackStart();
        float width = trackEnd() - start;
        // Nothing to choose with no frames, or with no track width before layout.
        if (mMax == 0 || width <= 0) {
            return;
        }
        // Touches past either end clamp to the first or last frame.
        float fraction = Math.max(0f, Math.min(1f, (x - start) / width));
        // Rounds to the nearest frame: with max 10, a fraction of 0.34 gives 3.4, so frame 3.
        int progress = Math.round(fraction * mMax);
        // Reports only a change of frame, so moving within one frame calls nothing.
        if (progress != mProgress) {
            mProgress = progress;
            invalidate();
            if (mProgressListener != null) {
                mProgressListener.process(progress);
            }
        }
    }

    public interface ProgressListener {
        void process(int progress);
    }
}
