package com.brivanix.weather.weatherproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * Swipe right to close: the content follows a rightward horizontal drag; let go past a third of
 * the width and it slides out, then the listener is told; let go before that and it springs back.
 * Taps and vertical drags still go to the children.
 */
public class SildingFinishLayout extends RelativeLayout {
    private final Scroller mScroller;
    private final int mTouchSlop;
    private OnSildingFinishListener mOnSildingFinishListener;

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private boolean mFinishing;

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
        mOnSildingFinishListener = onSildingFinishListener;
    }

    /** Tells a parent pager that a rightward drag belongs to this layout. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return direction < 0 || super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While sliding out, every touch is taken, so children get none.
        if (mFinishing) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepting sends children a CANCEL, and later moves come to onTouchEvent.
                if (isRightDrag(ev)) {
                    startDrag(ev);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mFinishing) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch; keep it so a drag can follow.
                mDownX = event.getX();
                mDownY = event.getY();
                mLastX = mDownX;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && isRightDrag(event)) {
                    startDrag(event);
                }
                if (mDragging) {
                    // Content moves right by the finger's travel, never left of where it started.
                    float x = event.getX();
                    // A negative scrollX shifts the content right. For example, at scroll 0 a
                    // finger move of +30 px gives scrollTo(-30); min(0) stops it at its start.
                    scrollTo(Math.min(0, getScrollX() - (int) (x - mLastX)), 0);
                    mLastX = x;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Integer third of the width: at 1080 px wide, the content must have moved
                    // more than 360 px.
                    if (-getScrollX() > getWidth() / 3) {
                        mFinishing = true;
                        // Ends at -width, so the content is fully past the right edge.
                        mScroller.startScroll(getScrollX(), 0, -getWidth() - getScrollX(), 0);
                    } else {
                        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
                    }
                    // Drops any earlier step, so only one animation chain runs at a time.
                    removeCallbacks(mScrollStep);
                    postOnAnimation(mScrollStep);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isRightDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = Math.abs(ev.getY() - mDownY);
        // Must pass the slop and be more horizontal than vertical; leftward drags never qualify.
        return dx > mTouchSlop && dx > dy;
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        mLastX = ev.getX();
        // Stops a running spring-back, so the finger takes over from the current position.
        mScroller.forceFinished(true);
        removeCallbacks(mScrollStep);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /** Moves the content one frame along the running Scroller animation. */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                postOnAnimation(this);
            } else if (mFinishing && mOnSildingFinishListener != null) {
                mOnSildingFinishListener.onSildingFinish();
            }
        }
    };

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }
}
