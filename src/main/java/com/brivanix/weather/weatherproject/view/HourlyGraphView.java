package com.brivanix.weather.weatherproject.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brivanix.weather.weatherproject.bean.WeatherNewHour;

import app.webview.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 每小时折线图: one column per hour with its time, weather icon and temperature, and a line
 * through the temperatures. A tap anywhere (not a drag) goes to the click listener.
 */
public class HourlyGraphView extends View {
    private static final int COLUMN_DP = 60;
    private static final int HEIGHT_DP = 160;

    private ArrayList<WeatherNewHour> mHourList = new ArrayList<>();
    private MyClickListener mMyClickListener;

    private final float mDensity;
    private final int mTouchSlop;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mIconRect = new RectF();
    private ArrayList<Bitmap> mIcons = new ArrayList<>();
    /**
     * SimpleDateFormat is not thread-safe. It is used only from onDraw, on the UI thread, in the
     * default time zone.
     */
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private float mDownX;
    private float mDownY;
    private boolean mTapping;

    public HourlyGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * mDensity);
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(Color.WHITE);
        mDotPaint.setFilterBitmap(true);
    }

    /**
     * Icons are loaded here so that onDraw never loads them. mIcons and mHourList must stay the
     * same length, because they are matched by index. The list is kept by reference, so later
     * changes to it show on the next draw.
     */
    public void setWeatherHourData(ArrayList<WeatherNewHour> hourList) {
        ArrayList<Bitmap> icons = new ArrayList<>();
        for (WeatherNewHour hour : hourList) {
            icons.add(WeatherUtils.loadWeatherIcon(getContext(), hour.getIcon()));
        }
        mIcons = icons;
        mHourList = hourList;
        // Width depends on the number of hours, so a new layout pass is needed, not just a redraw.
        requestLayout();
        invalidate();
    }

    public ArrayList<WeatherNewHour> getHourData() {
        return mHourList;
    }

    public void setMyClickListener(MyClickListener myClickListener) {
        this.mMyClickListener = myClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each hour wants a 60 dp column; inside a horizontal scroller the view gets all of them.
        int width = resolveSize((int) (Math.max(mHourList.size(), 1) * COLUMN_DP * mDensity), widthMeasureSpec);
        int height = resolveSize((int) (HEIGHT_DP * mDensity), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mHourList.size();
        if (n == 0) {
            return;
        }
        // Columns split the width evenly. For example, 24 hours at density 2 gives 2880 px, so
        // each column is 120 px.
        float columnWidth = (float) getWidth() / n;
        float textHeight = mTextPaint.getTextSize();
        float timeBaseline = 8 * mDensity + textHeight;
        float iconY = timeBaseline + 20 * mDensity;
        float iconRadius = 12 * mDensity;
        // The temperature label sits above its point, so the curve starts one label lower.
        float curveTop = iconY + iconRadius + 14 * mDensity + textHeight;
        float curveBottom = getHeight() - 10 * mDensity;

        // Stored temperatures are Fahrenheit; the curve keeps their shape in either unit.
        double min = Double.MAX_VALUE;
        // This must be -Double.MAX_VALUE: Double.MIN_VALUE is the smallest positive double and
        // would break the max for negative temperatures.
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            min = Math.min(min, mHourList.get(i).getTemperature());
            max = Math.max(max, mHourList.get(i).getTemperature());
        }

        mPath.reset();
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            float x = columnWidth * (i + 0.5f);
            // Warmer hours sit higher on the screen. With min 60 and max 80, a 70° hour lands
            // midway between curveTop and curveBottom. When all temperatures are equal, a flat
            // middle line avoids dividing by zero.
            ys[i] = max == min ? (curveTop + curveBottom) / 2
                    : (float) (curveTop + (curveBottom - curveTop) * (max - mHourList.get(i).getTemperature()) / (max - min));
            if (i == 0) {
                mPath.moveTo(x, ys[i]);
            } else {
                mPath.lineTo(x, ys[i]);
            }
        }
        canvas.drawPath(mPath, mLinePaint);

        for (int i = 0; i < n; i++) {
            WeatherNewHour hour = mHourList.get(i);
            float x = columnWidth * (i + 0.5f);
            // getTime() is in seconds; the 1000L multiply happens in long, which avoids int
            // overflow.
            canvas.drawText(mTimeFormat.format(new Date(hour.getTime() * 1000L)), x, timeBaseline, mTextPaint);
            mIconRect.set(x - iconRadius, iconY - iconRadius, x + iconRadius, iconY + iconRadius);
            // Relies on mIcons matching mHourList in length, as set together in
            // setWeatherHourData.
            canvas.drawBitmap(mIcons.get(i), null, mIconRect, mDotPaint);
            canvas.drawCircle(x, ys[i], 3 * mDensity, mDotPaint);
            // The int cast truncates toward zero, so 71.9 shows as 71.
            canvas.drawText(WeatherUtils.formatTemperature((int) hour.getTemperature(), getContext(), 12, 12).toString(),
                    x, ys[i] - 8 * mDensity, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning true on DOWN is what makes MOVE and UP reach this view.
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mTapping = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement beyond the touch slop on either axis turns the tap into a drag, so UP
                // clicks nothing.
                if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mTapping = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mTapping) {
                    performClick();
                }
                mTapping = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mTapping = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // super sends the accessibility click event and runs any OnClickListener before
        // MyClickListener.
        super.performClick();
        if (mMyClickListener != null) {
            mMyClickListener.onClick(this);
        }
        return true;
    }

    public interface MyClickListener {
        void onClick(View v);
    }
}
