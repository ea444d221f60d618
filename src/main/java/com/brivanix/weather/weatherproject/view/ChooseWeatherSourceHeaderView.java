/*
 * Horizontal header card that lets the user pick one of two weather sources, each shown with a
 * temperature read from Preferences, and reports the choice when the save text is tapped. All
 * constructors call init, which inflates the layout, looks up the children, fills both temperature
 * labels and only then attaches the listeners. The choice is encoded as an int, 0 for the
 * mRbOpenWeatherSource button and 1 otherwise, both in setChecked and in the value given to
 * onSaveButtonClick. Checking either radio button recolors the two, so the checked one is black
 * and the other gray.
 */
package com.brivanix.weather.weatherproject.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.R;

import app.webview.Preferences;
import app.webview.WeatherUtils;

public class ChooseWeatherSourceHeaderView extends LinearLayout {
    private Context mContext;
    private View mItemView;
    CardView mCVChooseWeatherSource;
    RadioGroup mRgWeatherSource;
    AppCompatRadioButton mRbOpenWeatherSource;
    AppCompatRadioButton mRbAccuWeatherSource;
    TextView mBtnSave;
    TextView mTvOpenWeatherTem;
    TextView mTvAccuWeatherTem;
    private OnItemClickListener mItemClickListener;

    public ChooseWeatherSourceHeaderView(Context context) {
        super(context);
        init(context);
    }

    public ChooseWeatherSourceHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChooseWeatherSourceHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChooseWeatherSourceHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes,Context context1) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        setOrientation(HORIZONTAL);
        initView();
        initEvent();
    }



    /**
     * Runs after initView, since both listeners are attached to views found in initChildView.
     */
    private void initEvent() {
        mBtnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener!=null){
                    // Sends 0 when the first button is checked and 1 in every other case,
                    // including when neither is checked.
                    mItemClickListener.onSaveButtonClick(mRbOpenWeatherSource.isChecked()?0:1);
                }
            }
        });

        // Only recolors the labels; the selection is reported to the listener just on save.
        mRgWeatherSource.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                if(id==R.id.rb_open_weather_source) {
                    mRbOpenWeatherSource.setTextColor(Color.BLACK);
                    mRbAccuWeatherSource.setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
                }else if (id==R.id.rb_accy_weather_source){
                    mRbAccuWeatherSource.setTextColor(Color.BLACK);
                    mRbOpenWeatherSource.setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
                }
            }
        });
    }

    private void initView() {
        mItemView = LayoutInflater.from(mContext).inflate(R.layout.layout_choose_data_source, null, false);
        initChildView();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mItemView, layoutParams);
        // The stored values are truncated to int before formatting, and the labels are set once at
        // construction, so later preference changes show only in a new instance.
        mTvOpenWeatherTem.setText(WeatherUtils.formatTemperature((int)Preferences.getOpenWeather(mContext), mContext,20,15).toString());
        mTvAccuWeatherTem.setText(WeatherUtils.formatTemperature((int)Preferences.getAccuWeather(mContext), mContext,20,15).toString());
    }

    private void initChildView() {
        mCVChooseWeatherSource = (CardView) mItemView.findViewById(R.id.cv_choose_weather_source);
        mRgWeatherSource = (RadioGroup) mItemView.findViewById(R.id.rg_weather_source);
        mRbOpenWeatherSource = (AppCompatRadioButton) mItemView.findViewById(R.id.rb_open_weather_source);
        mRbAccuWeatherSource = (AppCompatRadioButton) mItemView.findViewById(R.id.rb_accy_weather_source);
        mBtnSave = (TextView) mItemView.findViewById(R.id.btn_save);
        mTvOpenWeatherTem = (TextView) mItemView.findViewById(R.id.tv_open_weather_tem);
        mTvAccuWeatherTem = (TextView) mItemView.findViewById(R.id.tv_accu_weather_tem);
    }

    /**
     * Any value other than 0 selects the second source; checking a button inside the RadioGroup
     * also fires the group's change listener, which recolors both labels.
     */
    public void setChecked(int which){
        if (which==0){
            mRbOpenWeatherSource.setChecked(true);
            mRbAccuWeatherSource.setChecked(false);
        }else {
            mRbOpenWeatherSource.setChecked(false);
            mRbAccuWeatherSource.setChecked(true);
        }
    }


    public ChooseWeatherSourceHeaderView.OnItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(ChooseWeatherSourceHeaderView.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
       void onSaveButtonClick(int which);
        void onCloseClick();
    }
}
