package com.brivanix.weather.weatherproject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brivanix.weather.weatherproject.bean.WeatherNewHour;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 每小时折线图: one column per hour with its time, a weather mark and the temperature, and a line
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
    }

    public void setWeatherHourData(ArrayList<WeatherNewHour> hourList) {
        mHourList = hourList;
        requestLayout();
        invalidate();
    }

    public ArrayList<WeatherNewHour> getHourData() {
        return mHourList;
    }

    public void setMyClickListener(MyClickListener myClickListener) {
        this.mMyClickListener = myClickListener;
    }

    private int size() {
        return mHourList == null ? 0 : mHourList.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each hour wants a 60 dp column; inside a horizontal scroller the view gets all of them.
        int width = resolveSize((int) (Math.max(size(), 1) * COLUMN_DP * mDensity), widthMeasureSpec);
        int height = resolveSize((int) (HEIGHT_DP * mDensity), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = size();
        if (n == 0) {
            return;
        }
        float columnWidth = (float) getWidth() / n;
        float textHeight = mTextPaint.getTextSize();
        float timeBaseline = 8 * mDensity + textHeight;
        float iconY = timeBaseline + 18 * mDensity;
        float iconRadius = 8 * mDensity;
        // The temperature label sits above its point, so the curve starts one label lower.
        float curveTop = iconY + iconRadius + 14 * mDensity + textHeight;
        float curveBottom = getHeight() - 10 * mDensity;

        int[] temps = new int[n];
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < n; i++) {
            temps[i] = displayTemperature(mHourList.get(i).getTemperature());
            min = Math.min(min, temps[i]);
            max = Math.max(max, temps[i]);
        }

        mPath.reset();
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            float x = columnWidth * (i + 0.5f);
            ys[i] = max == min ? (curveTop + curveBottom) / 2
                    : curveTop + (curveBottom - curveTop) * (max - temps[i]) / (float) (max - min);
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
            canvas.drawText(mTimeFormat.format(new Date(hour.getTime() * 1000L)), x, timeBaseline, mTextPaint);
            mDotPaint.setColor(iconColor(hour.getIcon()));
            canvas.drawCircle(x, iconY, iconRadius, mDotPaint);
            mDotPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, ys[i], 3 * mDensity, mDotPaint);
            canvas.drawText(temps[i] + "°", x, ys[i] - 8 * mDensity, mTextPaint);
        }
    }

    /**
     * Stored temperatures are Fahrenheit; the "tem_mode" setting (true = Celsius, the default)
     * converts them, truncating as the rest of the app does.
     */
    private int displayTemperature(double fahrenheit) {
        int temperature = (int) fahrenheit;
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("tem_mode", true)) {
            temperature = (int) ((temperature - 32) / 1.8);
        }
        return temperature;
    }

    /**
     * The weather mark is a dot coloured by the icon name: sun, rain or snow, otherwise cloud grey.
     */
    private static int iconColor(String icon) {
        if (icon == null) {
            return Color.LTGRAY;
        }
        if (icon.contains("clear-day")) {
            return Color.parseColor("#F5BE00");
        }
        if (icon.contains("rain") || icon.contains("sleet")) {
            return Color.parseColor("#4FC3F7");
        }
        if (icon.contains("snow")) {
            return Color.WHITE;
        }
        return Color.LTGRAY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mTapping = true;
                return true;
            case MotionEvent.ACTION_MOVE:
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
