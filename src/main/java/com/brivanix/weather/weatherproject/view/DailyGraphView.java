/*
 * Shows a multi-day forecast as three rows of per-day labels (date, icon, summary) above a line
 * chart of daily minimum and maximum temperatures. setWeatherDayData is the entry point: it stores
 * the list, sizes the date row at 65dp per day, rebuilds each label row, and then draws the chart
 * at once or, before the first global layout, from a runnable posted 30 ms later. The chart gets
 * two LineSets, the minimum one gradient-filled and the maximum one unfilled, with axis bounds
 * from getDayMinMax widened and rounded outward to multiples of 5. Touch interception turns a tap
 * into a MyClickListener call while leaving drags to the default handling.
 */
package com.brivanix.weather.weatherproject.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.model.Point;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;

import app.webview.DateFormatUtils;
import app.webview.Preferences;
import app.webview.WeatherUtils;

import java.util.ArrayList;

/**
 * 每日折线图的自定义View: daily chart of min and max temperatures, with rows of date, icon and
 * summary labels above it.
 */
public class DailyGraphView extends FrameLayout {
    private Context mContext;
    private View mContentView;
    private LineChartView mExtendedView;
    private LinearLayout mLLWraper;
    private LinearLayout mLLWeatherTime;
    private LinearLayout mLLWeatherIcon;
    private LinearLayout mLLWeatherState;
    private TextView mTvTime;
    private MyClickListener mMyClickListener;

    /**
     * Holds the list passed to setWeatherDayData itself, so the delayed runnable draws whichever
     * list was set last.
     */
    private ArrayList<WeatherNewDay> mDayList = new ArrayList<>();
    private Paint mGridPaint;
    /**
     * Set true by the global layout listener and never reset, so after the first layout the chart
     * is drawn at once.
     */
    private boolean mFinishDraw;


    public DailyGraphView(Context context) {
        super(context);
        initView(context);
    }

    public DailyGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        mFinishDraw = false;
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_daily_graph, null);
        mExtendedView = (LineChartView) mContentView.findViewById(R.id.extendedChartView);
        mLLWraper = (LinearLayout) mContentView.findViewById(R.id.wrapper_layout);
        mLLWeatherTime = (LinearLayout) mContentView.findViewById(R.id.ll_weather_time);
        mLLWeatherIcon = (LinearLayout) mContentView.findViewById(R.id.ll_weather_icon);
        mLLWeatherState = (LinearLayout) mContentView.findViewById(R.id.ll_weather_state);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mContentView, layoutParams);
        mGridPaint = new Paint();
        mGridPaint.setColor(Color.BLACK);
        mGridPaint.setAntiAlias(true);
        mGridPaint.setStrokeWidth(Tools.fromDpToPx(.5f));
        // The listener is not removed, so it runs on every layout pass, but it only sets the flag.
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

    }

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){

        @Override
        public void onGlobalLayout() {
            mFinishDraw = true;
        }

    };

    /**
     * Gesture state shared across the intercept calls of one touch sequence, reset on each
     * ACTION_DOWN.
     */
    boolean mIsMove = false;
    float mDownX = 0;
    float mDownY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;
        System.out.println("HourlyGraphView.onInterceptTouchEvent----->"+ev.getAction());
        // Compares the raw getAction value, so multi-touch pointer actions fall through to the
        // final branch.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            mIsMove = true;
            result = super.onInterceptTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mIsMove = false;
            result = super.onInterceptTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A drag counts only if both axes moved more than 10 px; a 50 px horizontal swipe with
            // 3 px of vertical drift is treated as a tap.
            if (mIsMove && Math.abs(ev.getX() - mDownX) > 10 && Math.abs(ev.getY() - mDownY) > 10) {
                result = super.onInterceptTouchEvent(ev);
            } else {
                System.out.println("HourlyGraphView.onInterceptTouchEvent-----click");
                if (mMyClickListener != null) {
                    mMyClickListener.onClick(this);
                }
                // Returning true intercepts the ACTION_UP, so a child touched in this gesture gets
                // ACTION_CANCEL instead of its own click.
                result = true;
            }
        } else {
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }

    public void setMyClickListener(MyClickListener myClickListener) {
        this.mMyClickListener = myClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        System.out.println("HourlyGraphView.onTouchEvent");
        return super.onTouchEvent(event);

    }

    /**
     * Each call inflates one label with attachToRoot true, appending it as the row's next child.
     */
    private void inflateTimeTextView() {
        LayoutInflater.from(mContext).inflate(R.layout.item_daily_graph_tv, mLLWeatherTime, true);
    }

    private void inflateIconFrameLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.item_daily_graph_framelayout, mLLWeatherIcon, true);
    }

    private void inflateStateTextView() {
        LayoutInflater.from(mContext).inflate(R.layout.item_daily_graph_tv, mLLWeatherState, true);
    }

    private void setTimeRowWidth(int size) {
        ViewGroup.LayoutParams layoutParams = mLLWeatherTime.getLayoutParams();
        // Each day gets 65dp, so a 7-day list makes the date row 455dp wide, converted to pixels.
        layoutParams.width = (WeatherUtils.dpToPx(mContext, 65)) * size;
        mLLWeatherTime.setLayoutParams(layoutParams);
    }

    private void addTimeTextView() {
        // The row is cleared first so repeated calls rebuild it instead of stacking labels.
        mLLWeatherTime.removeAllViews();
        for (int i = 0; i < mDayList.size(); i++) {
            inflateTimeTextView();
            if (mLLWeatherTime.getChildCount() > i) {
                // The first entry is labelled with the today string; the others format the time
                // multiplied by 1000, turning seconds into milliseconds.
                if (i == 0) {
                    ((TextView) mLLWeatherTime.getChildAt(i)).setText(getResources().getString(R.string.today));
                } else {
                    ((TextView) mLLWeatherTime.getChildAt(i)).setText(DateFormatUtils.formatDate(mDayList.get(i).getTime() * 1000L));
                }
            }
        }
    }

    private void addIconFrameLayout() {
        // One icon frame per day, each bitmap loaded from the day's icon value.
        mLLWeatherIcon.removeAllViews();
        for (int i = 0; i < mDayList.size(); i++) {
            inflateIconFrameLayout();
            if (mLLWeatherIcon.getChildCount() > i) {
                ((ImageView) (mLLWeatherIcon.getChildAt(i).findViewById(R.id.iv_icon))).setImageBitmap(WeatherUtils.loadWeatherIcon(mContext, mDayList.get(i).getIcon()));
            }
        }
    }

    private void addStateTextView() {
        // One summary label per day, in the same order as the date and icon rows.
        mLLWeatherState.removeAllViews();
        for (int i = 0; i < mDayList.size(); i++) {
            inflateStateTextView();
            if (mLLWeatherState.getChildCount() > i) {
                ((TextView) mLLWeatherState.getChildAt(i)).setText(mDayList.get(i).getSummary());
            }
        }
    }

    public ArrayList<WeatherNewDay> getDayData() {
        return mDayList;
    }

    public void setWeatherDayData(ArrayList<WeatherNewDay> dayList) {
        mDayList = dayList;
        // A null or empty list is stored but nothing is rebuilt, so the old rows and chart stay;
        // getDayData then returns that null or empty list.
        if (dayList == null || dayList.size() == 0) {
            return;
        }
        setTimeRowWidth(dayList.size());
        addTimeTextView();
        addIconFrameLayout();
        addStateTextView();
        mExtendedView.setVisibility(View.VISIBLE);
        if(mFinishDraw){
            setDayData(dayList);
        }else{
            // Cancelling first keeps at most one pending draw when data arrives repeatedly before
            // layout; the runnable does not check mFinishDraw again.
            removeCallbacks(mSetDataRunnable);
            postDelayed(mSetDataRunnable, 30);
        }
    }

    private Runnable mSetDataRunnable = new Runnable() {
        @Override
        public void run() {
            setDayData(mDayList);
        }
    };

    private void setDayData(ArrayList<WeatherNewDay> dayList) {
        if(dayList==null||dayList.size()==0){
            return;
        }
        // reset clears the sets from a previous draw, so each call shows exactly the two sets
        // built below.
        mExtendedView.clearAnimation();
        mExtendedView.reset();
        LineSet tempLineSet = new LineSet();
        Point point;
        for (int i = 0; dayList != null && i < dayList.size(); i++) {
            // When isTemMode is true the stored values are passed through fahrenheitToCelsius
            // before plotting; otherwise they are plotted as truncated ints.
            if(!Preferences.isTemMode(mContext)) {
                point = new Point(DateFormatUtils.formatDate(dayList.get(i).getTime(), mContext), (int) dayList.get(i).getTemperatureMin());
            }else{
                point = new Point(DateFormatUtils.formatDate(dayList.get(i).getTime(), mContext), WeatherUtils.fahrenheitToCelsius((int) dayList.get(i).getTemperatureMin()));
            }
            point.setShowTop(false);
            // Only the first day's dot is drawn solid; every later dot is hollow with a 6f stroke.
            if (i != 0) {
                point.setHollow(true);
                point.setStrokeWidth(6f);
            }
            tempLineSet.addPoint(point);
        }
        // The minimum line is white with a gradient fill whose color stops sit at 0.4, 0.7 and 1.0
        // of the height.
        tempLineSet.setColor(Color.WHITE)
                .setGradientFill(new int[]{getResources().getColor(R.color.start_color), getResources().getColor(R.color.bottom_color), getResources().getColor(R.color.end_color)},
                        new float[]{0.4f, 0.7f, 1.0f})
                .setInnerChartBottomExtend(35)
                .setDotsColor(Color.WHITE)
                .setSmooth(false)
                .setDotsRadius(Tools.fromDpToPx(4))
                .setThickness(2);

        LineSet tempLineSet2 = new LineSet();
        for (int i = 0; dayList != null && i < dayList.size(); i++) {
            if(!Preferences.isTemMode(mContext)) {
                point = new Point(DateFormatUtils.formatDate(dayList.get(i).getTime(),mContext), (int) dayList.get(i).getTemperatureMax());
            }else{
                point = new Point(DateFormatUtils.formatDate(dayList.get(i).getTime(),mContext), WeatherUtils.fahrenheitToCelsius((int) dayList.get(i).getTemperatureMax()));
            }
            // setShowTop is true only for the maximum points, false for the minimum ones.
            point.setShowTop(true);
            if (i != 0) {
                point.setHollow(true);
                point.setStrokeWidth(6f);
            }
            tempLineSet2.addPoint(point);
        }
        // The maximum line has a transparent fill so the gradient under the minimum line stays
        // visible.
        tempLineSet2.setColor(Color.parseColor("#F5BE00"))
                .setFill(Color.TRANSPARENT)
                .setDotsColor(Color.WHITE)
                .setSmooth(false)
                .setDotsRadius(Tools.fromDpToPx(4))
                .setThickness(2);
        mExtendedView.addData(tempLineSet);
        mExtendedView.addData(tempLineSet2);
        mExtendedView.setSymbol(WeatherUtils.getTemperatureIcon(mContext));
        // The Y axis runs between the two bounds from getDayMinMax with a step of 5, which both
        // bounds are divisible by.
        mExtendedView
                .setXAxis(false)
                .setYAxis(false)
                .setBorderSpacing(5)
                .setAxisBorderValues(getDayMinMax(dayList)[0], getDayMinMax(dayList)[1], 5)
                .setGrid(ChartView.GridType.NONE, mGridPaint)
                .setXYvisible(false);
        mExtendedView.show();
    }

    /**
     * Returns {lower, upper} over all days, in the same unit as the plotted points; e.g. minimums
     * 12, 10, 14 and maximums 20, 22, 19 give 10 and 22, scaled to 9 and 23, rounded to {5, 25}.
     */
    private int[] getDayMinMax(ArrayList<WeatherNewDay> weatherNewDays) {
        int[] temp = new int[2];
        int[] tempMin;
        int[] tempMax;
        if (!Preferences.isTemMode(mContext) || weatherNewDays == null || weatherNewDays.size() <= 0) {
            if (weatherNewDays != null && weatherNewDays.size() >= 0) {
                // Seeds with the first day's maximum as lower and minimum as upper; the loop then
                // replaces both from every day's minimum and maximum.
                temp[0] = (int) weatherNewDays.get(0).getTemperatureMax();
                temp[1] = (int) weatherNewDays.get(0).getTemperatureMin();
            }
            for (int i = 0; weatherNewDays != null && i < weatherNewDays.size(); i++) {
                if (weatherNewDays.get(i).getTemperatureMin() < temp[0]) {
                    temp[0] = (int) weatherNewDays.get(i).getTemperatureMin();
                }
                if (weatherNewDays.get(i).getTemperatureMax() > temp[1]) {
                    temp[1] = (int) weatherNewDays.get(i).getTemperatureMax();
                }
            }
        } else {
            tempMin = new int[weatherNewDays.size()];
            tempMax = new int[weatherNewDays.size()];
            for (int i = 0; i < weatherNewDays.size(); i++) {
                tempMin[i] = WeatherUtils.fahrenheitToCelsius((int) weatherNewDays.get(i).getTemperatureMin());
                tempMax[i] = WeatherUtils.fahrenheitToCelsius((int) weatherNewDays.get(i).getTemperatureMax());
            }
            temp[0] = tempMin[0];
            // Both seeds start from the first converted minimum; the loop raises the upper one to
            // the largest converted maximum.
            temp[1] = tempMin[0];

            for (int i = 0; i < tempMin.length; i++) {
                if (tempMin[i] < temp[0]) {
                    temp[0] = tempMin[i];
                }
                if (tempMax[i] > temp[1]) {
                    temp[1] = tempMax[i];
                }
            }
        }
        // Only positive bounds are scaled, widening the range by 5%; zero or negative bounds go
        // straight to rounding.
        if (temp[0] > 0) {
            temp[0] = (int) (temp[0] / 1.05f);
        }
        if (temp[1] > 0) {
            temp[1] = (int) (temp[1] * 1.05f);
        }

        // Java's % keeps the sign of the dividend, so a lower bound of -3 steps down to -5 and an
        // upper bound of -3 steps up to 0.
        while (temp[0] % 5 != 0) {
            temp[0] -= 1;
        }
        while (temp[1] % 5 != 0) {
            temp[1] += 1;
        }
        return temp;

    }

    /**
     * Receives the DailyGraphView itself when a touch ends without a drag on both axes.
     */
    public interface MyClickListener {
        void onClick(View view);
    }
}
