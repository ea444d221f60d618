/*
 * Feeds a RecyclerView with one row per forecast entry, drawn in one of three layouts fixed at
 * construction. The constructor keeps the data only when it is an ArrayList, and getItemCount caps
 * how many of its entries are shown. onCreateViewHolder inflates a row and caches its child views
 * in a holder, and onBindViewHolder reads one entry and fills or hides those views for the style.
 * HOUR expects hourly beans and EXTENDED and WIND expect daily beans, whose times are scaled by
 * 1000 to milliseconds before formatting.
 */
package com.brivanix.weather.weatherproject.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.brivanix.weather.weatherproject.bean.WeatherNewHour;

import app.webview.DateFormatUtils;
import app.webview.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ForecastAdapter extends RecyclerView.Adapter<ForecastAdapter.ForecastViewHolder> {
    /**
     * The caller's own list, not a copy; it stays null when the constructor gets anything but an
     * ArrayList.
     */
    private ArrayList<Parcelable> items;
    private ForecastStyle style;
    private Context context;

    /**
     * SimpleDateFormat built from a pattern alone uses the device's default time zone and locale;
     * HH:mm gives 24-hour time such as 14:05 and MM/dd gives a date such as 03/07.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd");

    public enum ForecastStyle{
        HOUR, EXTENDED, WIND;
    }

    /**
     * The unchecked cast means a list holding the wrong bean type fails only later, with a
     * ClassCastException in bindForecastViewHolder.
     */
    public ForecastAdapter(Context context, Object data, ForecastStyle style) {
        this.context = context;
        if (data instanceof ArrayList){
            items = (ArrayList<Parcelable>)data;
        }
        this.style = style;
    }


    public ForecastViewHolder createForecastViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.forecast_item_layout, null);
        return new ForecastViewHolder(view);
    }

    /**
     * Because the style never changes after construction, a recycled holder is only rebound in the
     * same style, so each branch sets just the visibilities its own style touches.
     */
    public void bindForecastViewHolder(ForecastViewHolder holder, int position) {
        if (style == ForecastStyle.HOUR){
            WeatherNewHour hour = (WeatherNewHour)items.get(position);
            holder.weatherIcon.setImageBitmap(WeatherUtils.loadWeatherIcon(context, hour.getIcon()));
            // The time is taken as seconds: 1500000000 becomes 1500000000000 ms, and the L suffix
            // keeps the product in long arithmetic.
            holder.weatherTime.setText(timeFormat.format(new Date(hour.getTime() * 1000L)));

            holder.weatherMonth.setVisibility(View.GONE);
            holder.windSpeed.setVisibility(View.GONE);
            holder.windDegIcon.setVisibility(View.GONE);
            holder.weatherStates.setText(hour.getSummary());
            // The cast truncates toward zero, so 18.7 is shown as 18 and -2.6 as -2.
            holder.weatherTemp.setText(WeatherUtils.formatTemperature((int)hour.getTemperature(), context, 16,14));
        }else if (style == ForecastStyle.EXTENDED){
            WeatherNewDay day = (WeatherNewDay)items.get(position);
            holder.windSpeed.setVisibility(View.GONE);
            holder.windDegIcon.setVisibility(View.GONE);
            holder.weatherIcon.setImageBitmap(WeatherUtils.loadWeatherIcon(context, day.getIcon()));
            holder.weatherTime.setText(DateFormatUtils.formatDay(day.getTime() * 1000L));
            Log.e("databean----",""+day.getTime());
            // SimpleDateFormat.format(Object) accepts a Number and reads it as milliseconds, so
            // this gives the same result as wrapping the value in a Date.
            holder.weatherMonth.setText(monthDayFormat.format(Long.valueOf(day.getTime() * 1000L)));
            holder.weatherStates.setText(day.getSummary());
            holder.weatherStates.setSelected(true);
            holder.weatherMonth.setVisibility(View.VISIBLE);
            holder.weatherTemp.setText(WeatherUtils.formatTemperatureRange((int)day.getTemperatureMin(), (int)day.getTemperatureMax(), context, 16,14));
        }else if (style == ForecastStyle.WIND){
            holder.windSpeed.setVisibility(View.VISIBLE);
            holder.windDegIcon.setVisibility(View.VISIBLE);
            WeatherNewDay day = (WeatherNewDay)items.get(position);
            holder.weatherTime.setText(DateFormatUtils.formatDay(day.getTime()*1000L));
            holder.weatherMonth.setText(monthDayFormat.format(new Date((day.getTime()*1000L))));
            holder.weatherMonth.setVisibility(View.VISIBLE);
            holder.weatherIcon.setVisibility(View.GONE);
            holder.weatherStates.setVisibility(View.GONE);
            // The wind speed arrives as text; Float.parseFloat throws if it is null or not a
            // number.
            holder.windSpeed.setText(WeatherUtils.formatWindSpeed(context, Float.parseFloat(day.getWindSpeed()), 16, 15));
        }

        // Compares against the capped count, so with 30 entries the divider is hidden on position
        // 23, the last row actually shown.
        if(position==(getItemCount()-1)){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(ForecastViewHolder holder, int position) {
        bindForecastViewHolder(holder, position);
    }

    @Override
    public ForecastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createForecastViewHolder(parent, viewType);
    }

    /**
     * A null list gives zero rows; 30 entries give 24 rows and 10 entries give 10.
     */
    @Override
    public int getItemCount() {
        // at most 24 entries are shown
        return items == null ? 0 : items.size() > 24 ? 24 : items.size();
    }


    /**
     * Looks up each child view once when the row is created, so binding a recycled row does no
     * findViewById calls.
     */
    class ForecastViewHolder extends RecyclerView.ViewHolder{
         ImageView weatherIcon;
         TextView weatherTime;
         TextView weatherMonth;
         TextView weatherStates;
        TextView weatherTemp;
        View line;
        TextView windSpeed;
        ImageView windDegIcon;

        public ForecastViewHolder(View itemView) {
            super(itemView);
            weatherIcon = (ImageView) itemView.findViewById(R.id.weather_icon);
            weatherTime = (TextView) itemView.findViewById(R.id.weather_time);
            weatherMonth = (TextView) itemView.findViewById(R.id.weather_month);
            weatherStates = (TextView) itemView.findViewById(R.id.weather_states);
            weatherTemp = (TextView) itemView.findViewById(R.id.weather_temp);
            line = itemView.findViewById(R.id.line);
            windSpeed = (TextView) itemView.findViewById(R.id.wind_speed);
            windDegIcon = (ImageView) itemView.findViewById(R.id.wind_deg_icon);
        }
    }
}
