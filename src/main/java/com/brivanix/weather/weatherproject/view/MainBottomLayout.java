/*
 * Bottom tab bar that inflates item_main_bottom into itself and shows two tabs, weather and radar.
 * A tap on a tab first tells the registered listener, then restyles the tabs; the radar tab
 * reports ItemType.news. swichViewState resets both tabs to the unselected icon and background,
 * highlights the chosen tab and logs an analytics event. setChecked and changeItemView call it
 * directly, so selecting a tab from code logs as well.
 */
package com.brivanix.weather.weatherproject.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.R;

import app.webview.AnalyticsTracker;

public class MainBottomLayout extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    private View mItemView;
    /**
     * Set only by swichViewState to the last highlighted tab.
     */
    private ItemType mCurrentItem = ItemType.weather;

    private boolean mExploreBottomState = false;

    LinearLayout mWeatherLinearLayout;
    ImageView mWeatherImageView;
    TextView mWeatherTextView;
    LinearLayout mRadarLinearLayout;
    ImageView mRadarImageView;
    TextView mRadarTextView;

    public MainBottomLayout(Context context) {
        super(context);
        init(context);
    }

    public MainBottomLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainBottomLayout(Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MainBottomLayout(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public enum ItemType {
        weather, radar, news
    }

    ;

    /**
     * All four constructors go through here, so each one gets the horizontal orientation, the
     * inflated item view and the click wiring.
     */
    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        initView();
        initEvent();
    }

    private void initView() {
        // Inflated with no parent, so the XML root's layout params are not applied; the addView
        // call below gives the item view MATCH_PARENT in both directions.
        mItemView = LayoutInflater.from(mContext).inflate(R.layout.item_main_bottom, null, false);
        initChildView();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mItemView, lp);
    }

    private void initChildView() {
        mWeatherLinearLayout = (LinearLayout) mItemView.findViewById(R.id.weather_item_layout);
        mWeatherImageView = (ImageView) mItemView.findViewById(R.id.weather_bottom_iv);
        mWeatherTextView = (TextView) mItemView.findViewById(R.id.weather_bottom_tv);
        mRadarLinearLayout = (LinearLayout) mItemView.findViewById(R.id.radar_item_layout);
        mRadarImageView = (ImageView) mItemView.findViewById(R.id.radar_bottom_iv);
        mRadarTextView = (TextView) mItemView.findViewById(R.id.radar_bottom_tv);
    }

    private void initEvent() {
        mWeatherLinearLayout.setOnClickListener(this);
        mRadarLinearLayout.setOnClickListener(this);
    }

    private OnItemClickListener mItemClickListener;

    private static final int STATR_FALSE = 735;

    /**
     * Resets both tabs to the unselected icon and the "#415057" background before one tab is
     * highlighted.
     */
    private void removeAllViewState() {
        mWeatherImageView.setImageResource(R.mipmap.weather_not_select);
        mWeatherLinearLayout.setBackgroundColor(Color.parseColor("#415057"));
        mRadarImageView.setImageResource(R.mipmap.radar_not_selected);
        mRadarLinearLayout.setBackgroundColor(Color.parseColor("#415057"));

    }

    public void setChecked(ItemType itemType) {
        swichViewState(itemType);
    }

    // 实现接口
    public interface OnItemClickListener {


        public void onItemClick(View view, ItemType itemType);
    }

    public OnItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before the restyle, so mCurrentItem still holds the previous tab while
        // the listener executes.
        switch (v.getId()) {
            case R.id.weather_item_layout:
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, ItemType.weather);
                }
                swichViewState(ItemType.weather);
                break;
            case R.id.radar_item_layout:
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, ItemType.news);
                }
                swichViewState(ItemType.news);
                break;
            default:
                break;
        }
    }

    private void swichViewState(ItemType itemType) {

        removeAllViewState();

        // Only weather and news have branches. Passing ItemType.radar leaves both tabs in the
        // unselected state and logs nothing.
        switch (itemType) {
            case weather:
                mWeatherImageView.setImageResource(R.mipmap.weather_select);
                mWeatherLinearLayout.setBackgroundColor(Color.parseColor("#33474e"));
                mCurrentItem = ItemType.weather;
                AnalyticsTracker.getInstance(mContext).logEventWithParam("底部按钮点击","点击种类","weather");
                break;
            case news:
                mRadarImageView.setImageResource(R.mipmap.radar_selected);
                mRadarLinearLayout.setBackgroundColor(Color.parseColor("#33474e"));
                mCurrentItem = ItemType.news;
                AnalyticsTracker.getInstance(mContext).logEventWithParam("底部按钮点击","点击种类","radar");
                break;
            default:
                break;

        }
    }

    public void changeItemView(ItemType type) {
        swichViewState(type);
    }

}
