/*
 * Horizontal header view that inflates an alert layout, fills its title and description from a
 * current-weather bean, and forwards taps on the close icon to a registered listener. Every
 * constructor funnels into init, which inflates and looks up the children first and only then
 * wires the close click. The listener is read at click time, so it may be set before or after
 * construction, and a null listener makes the tap do nothing.
 */
package com.brivanix.weather.weatherproject.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.MyApplication;
import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;

import app.webview.AnalyticsTracker;

public class AlertWeatherHeaderView extends LinearLayout {
    private Context mContext;
    private View mItemView;
    private ImageView mIvAlert;
    private TextView mTvAlertTitle;
    private TextView mTvAlertText;
    private ImageView mIvClose;
    private OnItemClickListener mItemClickListener;

    public AlertWeatherHeaderView(Context context) {
        super(context);
        init(context);
    }

    public AlertWeatherHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlertWeatherHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AlertWeatherHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, Context context1) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        setOrientation(HORIZONTAL);
        // initView must run before initEvent, because mIvClose stays null until initChildView has
        // looked it up.
        initView();
        initEvent();
    }


    private void initEvent() {
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onCloseClick();
                }
            }
        });
    }

    private void initView() {
        // Inflated with no parent and not attached, then added explicitly so the MATCH_PARENT
        // params below are the ones applied.
        mItemView = LayoutInflater.from(mContext).inflate(R.layout.layout_looking_ahead, null, false);
        initChildView();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mItemView, layoutParams);
    }

    private void initChildView() {
        mIvAlert = (ImageView) mItemView.findViewById(R.id.iv_alert_icon);
        mTvAlertTitle = (TextView) mItemView.findViewById(R.id.tv_alert_title);
        mTvAlertText = (TextView) mItemView.findViewById(R.id.tv_alert_text);
        mIvClose = (ImageView) mItemView.findViewById(R.id.iv_close);
    }

    /**
     * Fills the labels only when the title is non-null, otherwise the previous text stays; each
     * call with a title logs one analytics event, and a null description is shown as an empty
     * string.
     */
    public void setData(WeatherNewCurrently weatherNewCurrently) {
        if (weatherNewCurrently.getTitle() != null) {
            AnalyticsTracker.getInstance(MyApplication.application).logEvent("alert weather", "alert head view出现");
            mTvAlertTitle.setText(weatherNewCurrently.getTitle());
            mTvAlertText.setText(weatherNewCurrently.getDescription() == null ? "" : weatherNewCurrently.getDescription());
        }
    }

    public AlertWeatherHeaderView.OnItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(AlertWeatherHeaderView.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


    /**
     * Callback for the close icon; it is invoked only when a listener has been set.
     */
    public interface OnItemClickListener {

        void onCloseClick();

    }
}
