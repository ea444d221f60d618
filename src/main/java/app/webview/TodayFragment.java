/*
 * Shows one city's weather on a scrolling page: current conditions, an optional alert, and graphs
 * of daily and hourly forecasts. newInstance stores the city position, and onCreate reads it back
 * and registers a broadcast receiver on the application context for refresh failure, cancel and
 * success. onCreateView inflates and injects the views, may start a background refresh, wires the
 * listeners and calls loadCity. loadCity reads cached data from WeatherLoader, requests a refresh
 * when the data is stale, renders it and schedules a lock-screen check five seconds later. The
 * receiver stops the spinner, shows a throttled toast and reloads the city; onDestroy unregisters
 * the receiver and drops pending handler messages.
 */
package app.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.weather.weatherproject.MyApplication;
import com.brivanix.weather.weatherproject.activity.DataExpandActivity;
import com.brivanix.weather.weatherproject.activity.MainAppActivity;
import com.brivanix.weather.weatherproject.activity.TodayDetialsActivity;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.brivanix.weather.weatherproject.bean.WeatherNewHour;
import com.brivanix.weather.weatherproject.view.AlertWeatherHeaderView;
import com.brivanix.weather.weatherproject.view.DailyGraphView;
import com.brivanix.weather.weatherproject.view.HourlyGraphView;
import com.brivanix.weather.weatherproject.view.RollTextView;
import com.brivanix.weather.weatherproject.view.SlowScrollView;
import com.brivanix.weather.weatherproject.view.WindPath;
import com.apptool.weather.free.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TodayFragment extends Fragment implements NestedScrollView.OnScrollChangeListener, View.OnClickListener {

	private final String className = getClass().getSimpleName();
	private float offset = 0;
    private WeatherNewCurrently currently;
	private ArrayList<WeatherNewDay> dailyData;
	private ArrayList<WeatherNewHour> hourlyData;
    private View rootView;
    private String title;
	private String cacheKey;
	/**
	 * City index passed to every WeatherLoader call; the receiver compares it with the loader's
	 * selected city id so that only this city's fragment toasts or reloads.
	 */
	private int position;
	/**
	 * Every ViewInject field is filled by ViewUtils.inject in onCreateView and is null before
	 * that, so code reached earlier must not touch these views.
	 */
	@ViewInject(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.tv_alert_content)
    RollTextView alertContentView;
    @ViewInject(R.id.hour_more)
    private Button hourMoreButton;
	@ViewInject(R.id.feature_more)
	private Button featureMoreButton;
	@ViewInject(R.id.current_summery)
	private TextView summaryText;
	@ViewInject(R.id.ll_daily_all_data)
    LinearLayout dailyAllDataLayout;
    @ViewInject(R.id.dayChartView)
    DailyGraphView dailyGraphView;
    @ViewInject(R.id.hourChartView)
    HourlyGraphView hourlyGraphView;
	@ViewInject(R.id.ll_hourly_title)
	LinearLayout hourlyTitleLayout;
    @ViewInject(R.id.scrollview)
    SlowScrollView scrollView;
    @ViewInject(R.id.hv_alert)
    AlertWeatherHeaderView alertHeaderView;
	@ViewInject(R.id.today_weather_icon)
	ImageView todayWeatherIcon;
	@ViewInject(R.id.today_weather_states)
	TextView todayWeatherStates;
	@ViewInject(R.id.today_weather_temp)
	TextView todayWeatherTemp;
	@ViewInject(R.id.today_weather_max)
	TextView todayWeatherMax;
	@ViewInject(R.id.today_weather_min)
	TextView todayWeatherMin;
	@ViewInject(R.id.today_top_layout)
	RelativeLayout todayTopLayout;
	@ViewInject(R.id.summery_lin)
	LinearLayout summaryLayout;
	@ViewInject(R.id.today_lin)
	LinearLayout todayLayout;
	@ViewInject(R.id.other_ln)
	LinearLayout otherLayout;
	@ViewInject(R.id.tv_sunrise_content)
	TextView sunriseText;
	@ViewInject(R.id.tv_sunset_content)
	TextView sunsetText;
	@ViewInject(R.id.humidity_text)
	TextView humidityText;
	@ViewInject(R.id.pressure_text)
	TextView pressureText;
	@ViewInject(R.id.visibility_text)
	TextView visibilityText;
	@ViewInject(R.id.time)
	TextView timeText;
	@ViewInject(R.id.wind_speed2)
	TextView windSpeedText;
	@ViewInject(R.id.refresh_time)
	TextView refreshTimeText;
	@ViewInject(R.id.data_source)
	TextView dataSourceText;
	@ViewInject(R.id.windPath)
	WindPath windPath;

	/**
	 * Built in onCreate with the three refresh actions that refreshReceiver tells apart.
	 */
	private IntentFilter receiverFilter = null;

    /**
     * The arguments Bundle survives re-creation of the fragment by the system, which is why
     * onCreate reads position and title back from it instead of relying on fields.
     */
    public static TodayFragment newInstance(int data,String title) {
        Bundle args = new Bundle();
        args.putInt("data", data);
		args.putString("title",title);
        TodayFragment fragment = new TodayFragment();
        fragment.setArguments(args);
        return fragment;
    }
	/**
	 * Runs from the handler five seconds after loadCity and only logs analytics or resets a
	 * preference. With the lock preference on and no secure lock, the preference is turned off.
	 * With the lock preference on, a secure device and the notice not yet shown, the display event
	 * is logged only if the stored dialog time formats to a different day than now and dialogs are
	 * enabled. For example, a dialog stored yesterday at 23:00 and checked today at 08:00 gives
	 * two different day strings, so the event is logged.
	 */
	private void checkLockScreenNotice(){
		boolean isSecure = WeatherUtils.isDeviceSecure(getActivity());
		final long lockScreenCurrentTime = System.currentTimeMillis();
        if(Preferences.isScreenLock(getActivity())){
            if(!isSecure){
                AnalyticsTracker.getInstance(getActivity()).logEvent("锁屏","直接设置锁屏");
				Preferences.setScreenLock(getActivity(), false);
            }
            else if(!Preferences.isLockNoticeShown(getActivity())){
                long time = Preferences.getDialogShowTime(getActivity());
				// Only when the last notice was on another day
				if(!DateFormatUtils.formatDay(lockScreenCurrentTime).equals(DateFormatUtils.formatDay(time)) && Preferences.isDialogEnabled(getActivity())){
					AnalyticsTracker.getInstance(getActivity()).logEvent("锁屏通知窗口","显示");
				}
            }
		}else if(isSecure || Preferences.isLockNoticeShown(getActivity())){
			if(!Preferences.isLockNoticeShown(getActivity())){
				long time = Preferences.getDialogShowTime(getActivity());
				// Only when the last notice was on another day
				if(!DateFormatUtils.formatDay(lockScreenCurrentTime).equals(DateFormatUtils.formatDay(time)) && Preferences.isDialogEnabled(getActivity())){
					AnalyticsTracker.getInstance(getActivity()).logEvent("锁屏通知窗口","显示");
				}
			}
		}
	}

	/**
	 * Screen y of the top layout, measured in onResume and used in onScrollChange as the line that
	 * the hourly title is compared against.
	 */
	private int toolBarHeight;
	/**
	 * A view that has not been laid out reports y 0, so the measurement is retried on each resume
	 * until a positive value is read.
	 */
	private boolean toolBarHeightMeasured = false;
	private long lastToastTime = 0;
    /**
     * Throttles all refresh toasts together to one per ten seconds. lastToastTime starts at 0, so
     * the first toast always shows. For example, a failure at t=0 s shows, a success at t=4 s is
     * dropped and one at t=11 s shows.
     */
    private void showRefreshToast(int contentId) {
		long interval = System.currentTimeMillis() - lastToastTime;
		if (interval > 10000) {
			lastToastTime = System.currentTimeMillis();
			Toast.makeText(getActivity(), getString(contentId), Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		loadAdView();
		timeText.setText(DateFormatUtils.formatTime(System.currentTimeMillis()));
		if(toolBarHeightMeasured == false){
			int[] pos = new int[2];
			todayTopLayout.getLocationOnScreen(pos);
			if(pos[1] > 0){
				toolBarHeight = pos[1];
				toolBarHeightMeasured = true;
			}
		}
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		// Falls back to -1 when the arguments carry no position.
		position = data.getInt("data",-1);
		title = data.getString("title");

		// Registration uses the application context, which outlives the fragment, so the matching
		// unregister in onDestroy is what releases this receiver.
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("weather_fail_action");
		receiverFilter.addAction("weather_cancel_action");
		receiverFilter.addAction("weather_refresh_action");

		MyApplication.getInstance().registerReceiver(refreshReceiver,receiverFilter);
	}
	/**
	 * Set from the shown current weather in showCurrently; it stays null until weather data has
	 * been displayed.
	 */
	private String currentIcon;

	public String getCurrentIcon() {
		return currentIcon;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.today_layout,container,false);
		// Injection has to run before setupListeners and loadCity, because both dereference the
		// injected views.
		ViewUtils.inject(this,rootView);
		Log.e("------", "" + Preferences.getLoadingState(getActivity()));
		Log.e("------", "" + Preferences.isScreenLock(getActivity()));
		boolean isIdle = Preferences.getLoadingState(getActivity()) == 0;
		boolean isScreenLock = Preferences.isScreenLock(getActivity());
		// The last refresh time is compared in milliseconds, so 600000 ms is ten minutes.
		boolean isRefreshDue = System.currentTimeMillis() - Preferences.getRefreshTime(this.getActivity()) > 600000;
		boolean isBackgroundRefreshed = Preferences.isBackgroundRefreshed(this.getActivity());
		// Refresh once when the last load is older than ten minutes
		if(isIdle && !isScreenLock && isRefreshDue && isBackgroundRefreshed){
			// The flag is cleared before refreshing, so a later onCreateView does not refresh
			// again unless the flag is set to true again.
			Preferences.setBackgroundRefreshed(getActivity(), false);
			if(isAdded()){
				((MainAppActivity)getActivity()).onLoadStarted();
				WeatherLoader.refreshWeather(getActivity(), position);
				cacheKey = Preferences.getCacheKey(this.getActivity());
				onDataChanged();
			}
		}
		setupListeners();
        // loadCity may start a second refresh on its own if the cached current data is more than
        // five minutes old.
        loadCity(position);
        MainAppActivity activity = (MainAppActivity) getActivity();
        if(activity != null){
        	activity.onFragmentReady();
		}
		// Screen height minus 100 dp in pixels. For example, 1920 px at density 3 gives 1920 - 300
		// = 1620.
		contentHeight = getResources().getDisplayMetrics().heightPixels - (int) (getResources().getDisplayMetrics().density * 100);
		return rootView;
	}

	public void onDataChanged(){

	}

	public void loadAdView(){
		if(rootView != null){
			FrameLayout adView = (FrameLayout)rootView.findViewById(R.id.adViewffff);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			loadAdView();
		}
	}

	/**
	 * Reads current, daily and hourly data from the WeatherLoader cache and renders each part. A
	 * network refresh is started only for stale, non-null current data, and its result comes back
	 * through refreshReceiver. Every call queues another what=1 message, so each reload schedules
	 * another lock-screen check.
	 */
	public void loadCity(int position){
		this.position = position;
		currently = WeatherLoader.getInstance().getCurrentWeather(getActivity(), position);
		// Data older than five minutes triggers a refresh
		if(currently != null && (System.currentTimeMillis() - currently.getRefreshTime() > 300000L)){
			startRefreshing();
			// Marking this position as the selected city makes the receiver's position check match
			// this fragment when the result arrives.
			WeatherLoader.getInstance().setRefreshing(true);
			WeatherLoader.getInstance().setSelectedCityId(position);
			WeatherLoader.refreshWeather(getActivity(), position);
		}
		// Called even when currently is null; showCurrently then only sets the data source label.
		showCurrently(currently);

		dailyData = WeatherLoader.getInstance().getDailyWeather(getActivity(), position);
		showDailyData(dailyData);
		hourlyData = WeatherLoader.getInstance().getHourlyWeather(getActivity(), position);
		showHourlyData(hourlyData);
		cacheKey = Preferences.getCacheKey(this.getActivity());
		String language = Locale.getDefault().getLanguage();
		onDataChanged();
        handler.sendEmptyMessageDelayed(1, 5000);
		loadAdView();
    }
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates the fragment. onDestroy removes them, so no lock-screen check runs after the
	 * fragment is destroyed.
	 */
	private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                checkLockScreenNotice();
                // Clears the pending flag only after the check has run.
                Preferences.setLockCheckPending(getActivity(), false);
            }
        }
    };
	private boolean isFirstLoad = true;
	private boolean pendingFlag = false;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private boolean isDataLoaded = false;
	/**
	 * Skipped while the fragment is detached, because formatting needs the activity as a context.
	 */
	public void setTemperatureRange(int min, int max){
		if(!isAdded()){
			return;
		}
		SpannableString minText = WeatherUtils.formatTemperature(min,getActivity(),16,15);
		SpannableString maxText = WeatherUtils.formatTemperature(max,getActivity(),16,15);
		todayWeatherMin.setText(minText);
		todayWeatherMax.setText(maxText);
	}

    public void showDailyData(ArrayList<WeatherNewDay> weatherDayData) {
		// The summary is filled in before the isAdded check, and it is hidden when the first day
		// is null. A null or empty list, or a null first day, leaves the temperature range
		// unchanged.
		if(weatherDayData != null && weatherDayData.size() >= 1){
			// A null first day hides the whole summary row. A null summaryText also leads to the
			// else branch, and it runs before the isAdded check.
			if(weatherDayData.get(0) != null && summaryText != null){
				summaryText.setText(weatherDayData.get(0).getSummary());
			}else{
				summaryLayout.setVisibility(View.GONE);
			}
		}
		if(!isAdded()){
			return;
		}
		// setTemperatureRange gets the float values cast to int, which truncates toward zero: 21.8
		// becomes 21 and -3.7 becomes -3.
		if(weatherDayData != null && weatherDayData.size() >= 1 && weatherDayData.get(0) != null){
			setTemperatureRange((int) weatherDayData.get(0).getTemperatureMin(), (int) weatherDayData.get(0).getTemperatureMax());
		}
		// The graph receives the list as it is, including when it is null or empty.
		dailyGraphView.setWeatherDayData(weatherDayData);
    }


    private void showHourlyData(ArrayList<WeatherNewHour> hourData) {
        // Any exception, including a null list failing at size(), is printed and leaves the graph
        // showing its previous data.
        try {
			if(!isAdded()){
				return;
			}
			// The graph shows at most 12 hours
			if(hourData.size() > 12){
				List<WeatherNewHour> subList = hourData.subList(0,12);
				ArrayList<WeatherNewHour> hourDatas = new ArrayList<>(subList);
				hourlyGraphView.setWeatherHourData(hourDatas);
			}else{
				hourlyGraphView.setWeatherHourData(hourData);
			}
		} catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCurrently(WeatherNewCurrently weatherNow) {
        // The source label is written before the null check, so it updates even when there is no
        // current data.
        if(Preferences.getWeatherSource(getActivity()) == 0){
            if(dataSourceText != null){
                dataSourceText.setText("Powered by Dark Sky");
            }
        }else{
            if(dataSourceText != null){
                dataSourceText.setText("Powered by AccuWeather");
            }
        }
        if (weatherNow != null) {
			// Stops before any view is set while the fragment is detached; the view fields may be
			// null then.
			if(!isAdded()){
				return;
			}
			currentIcon = weatherNow.getIcon();
			todayWeatherTemp.setText(WeatherUtils.formatTemperature((int)weatherNow.getTemperature(),getActivity(),90,60));
			todayWeatherStates.setText(weatherNow.getSummary());
			todayWeatherStates.setSelected(true);

			// Sunrise and sunset are in seconds. Multiplying by 1000L converts them to
			// milliseconds in long arithmetic.
			sunriseText.setText(DateFormatUtils.formatTime(weatherNow.getSunriseTime()*1000L));
			sunsetText.setText(DateFormatUtils.formatTime(weatherNow.getSunsetTime()*1000L));
            // Humidity
			humidityText.setText((int)(Float.parseFloat(weatherNow.getHumidity())*100)+"%");
            // Pressure
            pressureText.setText(WeatherUtils.formatPressure(getActivity(),(float) weatherNow.getPressure(),16,15));
            // Visibility
			if(weatherNow.getVisibility() != null){
                visibilityText.setText(WeatherUtils.formatDistance(getActivity(),Float.parseFloat(weatherNow.getVisibility()),16,15));
			}else{
				visibilityText.setText("None");
			}

			// Alert
			if (weatherNow.getTitle() == null) {
				alertContentView.setVisibility(View.GONE);
				alertHeaderView.setVisibility(View.GONE);
			} else {
				alertContentView.setVisibility(View.VISIBLE);
				AnalyticsTracker.getInstance(getActivity()).logEvent("todayFragment","滚动alert_出现");
				String alertText = weatherNow.getTitle() + " " + weatherNow.getDescription();
                alertContentView.setText(alertText);
				// The header card shows only for a title that differs from the one stored last. The
				// new title is then saved, so the same alert opens the card only once across loads.
				if (!weatherNow.getTitle().equals(Preferences.getAlertCode(getActivity()))) {
                    alertHeaderView.setVisibility(View.VISIBLE);
                    alertHeaderView.setData(weatherNow);
                    alertHeaderView.setItemClickListener(new AlertWeatherHeaderView.OnItemClickListener() {
                        @Override
                        public void onCloseClick() {
                            alertHeaderView.setVisibility(View.GONE);
                        }
                    });
					Preferences.setAlertCode(getActivity(),weatherNow.getTitle());
				}
			}
			Bitmap iconBitmap = WeatherUtils.loadWeatherIcon(getActivity(), weatherNow.getIcon());
            todayWeatherIcon.setImageBitmap(iconBitmap);
            // Wind
            windSpeedText.setText(WeatherUtils.formatWindSpeed(getActivity(),Float.parseFloat(weatherNow.getWindSpeed()),16,15));

			// Fills the refresh_time string resource with the formatted refresh time of the data.
			refreshTimeText.setText(String.format(getString(R.string.refresh_time),DateFormatUtils.formatTime(weatherNow.getRefreshTime())));
		}
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().unregisterReceiver(refreshReceiver);
		// Drops a queued lock-screen check so the handler does not call into a destroyed fragment.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Every instance of this fragment registers its own receiver, so each one receives every
	 * broadcast. On failure, every instance stops its spinner but only the selected city toasts.
	 * On cancel, every instance toasts and stops. On success, the selected city also reloads its
	 * data through loadCity.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("weather_fail_action")){
				stopRefreshing();
				if(position == WeatherLoader.getInstance().getSelectedCityId()) {
					showRefreshToast(R.string.refresh_fail);
				}
			}else if(intent.getAction().equals("weather_cancel_action")){
				showRefreshToast(R.string.refresh_cancel);
				stopRefreshing();
			}else if(intent.getAction().equals("weather_refresh_action")){
				stopRefreshing();
				if(position == WeatherLoader.getInstance().getSelectedCityId()) {
					showRefreshToast(R.string.refresh_success);
					loadCity(position);
				}
			}
		}
	};

	/**
	 * Needs the injected views, so it is called only from onCreateView after ViewUtils.inject.
	 */
	private void setupListeners(){
		timeText.setText(DateFormatUtils.formatTime(System.currentTimeMillis()));

		refreshLayout.setNestedScrollingEnabled(true);
		refreshLayout.setColorSchemeColors(Color.GREEN);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Same three steps as the stale-data refresh in loadCity; the selected city id
				// routes the result broadcast back to this fragment.
				WeatherLoader.getInstance().setRefreshing(true);
				WeatherLoader.getInstance().setSelectedCityId(position);
				WeatherLoader.refreshWeather(getActivity(), position);
				onDataChanged();
				String country = Locale.getDefault().getCountry();
				if(country.equalsIgnoreCase("US")){
						if(!MyApplication.adsEnabled){
						}
				}else if(CountryUtils.isTargetCountry()){
				}
			}
		});

		alertContentView.setOnClickListener(this);
		hourMoreButton.setOnClickListener(this);
        featureMoreButton.setOnClickListener(this);
        scrollView.setOnScrollChangeListener(this);
        // Opens the expanded view in style 1 with the hourly data the graph currently holds, which
        // is at most 12 hours.
        hourlyGraphView.setMyClickListener(new HourlyGraphView.MyClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DataExpandActivity.class);
                AnalyticsTracker.getInstance(getActivity()).logEvent("todayFragment","hourly_more点击");
                intent.putParcelableArrayListExtra("data", hourlyGraphView.getHourData());
                intent.putExtra("style", 1);
                startActivity(intent);
            }
        });
        // Opens the expanded view in style 2 with the daily data held by the graph.
        dailyGraphView.setMyClickListener(new DailyGraphView.MyClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DataExpandActivity.class);
                AnalyticsTracker.getInstance(getActivity()).logEvent("todayFragment","future_more点击");
                intent.putParcelableArrayListExtra("data", dailyGraphView.getDayData());
                intent.putExtra("style", 2);
                startActivity(intent);
            }
        });
		dataSourceText.setOnClickListener(this);
		hourlyTitleLayout.setOnClickListener(this);
        dailyAllDataLayout.setOnClickListener(this);
		todayLayout.setOnClickListener(this);
		otherLayout.setOnClickListener(this);
		windPath.start();
    }

	/**
	 * Guarded because broadcasts can arrive while the fragment is detached or before the views are
	 * injected.
	 */
	private void stopRefreshing() {
		if(refreshLayout != null && isAdded()){
			refreshLayout.setRefreshing(false);
		}
	}
	private void startRefreshing() {
		if(refreshLayout != null && isAdded()){
			refreshLayout.setRefreshing(true);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(),DataExpandActivity.class);
		switch (v.getId()){
			case R.id.data_source:
				((MainAppActivity)getActivity()).externalLaunch = true;
				AnalyticsTracker.getInstance(getActivity()).logEvent("todayFragment","weather_source点击");
				// Weather source 0 selects the first page and any other value selects the second,
				// matching the label set in showCurrently.
				String url = Preferences.getWeatherSource(getActivity()) == 0 ? "https://darksky.net/poweredby/" : "https://www.accuweather.com/";
				Intent sourceIntent = new Intent();
				sourceIntent.setAction(Intent.ACTION_VIEW);
				sourceIntent.setData(Uri.parse(url));
				startActivity(Intent.createChooser(sourceIntent, "please select a Browser"));
				break;
			case R.id.tv_alert_content:
				((MainAppActivity)getActivity()).externalLaunch = true;
				AnalyticsTracker.getInstance(getActivity()).logEvent("todayFragment","滚动_alert点击");
				// Uses the URI of the current weather whose title made the alert text visible.
				String urlStr = currently.getUri();
				Intent alertIntent = new Intent();
				alertIntent.setAction(Intent.ACTION_VIEW);
				alertIntent.setData(Uri.parse(urlStr));
				startActivity(Intent.createChooser(alertIntent, "please select a Browser"));
				break;
			// Both detail rows open the same activity, with the current weather put in a nested
			// Bundle under "bundle" and "weathercurrent".
			case R.id.other_ln:
				AnalyticsTracker.getInstance(getActivity()).logEvent("todayfragment","today_lin");
				Intent intentotherln = new Intent();
				Bundle bundleother = new Bundle();
				bundleother.putParcelable("weathercurrent",currently);
				intentotherln.putExtra("bundle",bundleother);
				intentotherln.setClass(getActivity(), TodayDetialsActivity.class);
				startActivity(intentotherln);
				break;
			case R.id.today_lin:
				AnalyticsTracker.getInstance(getActivity()).logEvent("todayfragment","today_lin");
				Intent intentTodaylin = new Intent();
				Bundle bundle = new Bundle();
				bundle.putParcelable("weathercurrent",currently);
				intentTodaylin.putExtra("bundle",bundle);
				intentTodaylin.setClass(getActivity(), TodayDetialsActivity.class);
				startActivity(intentTodaylin);
				break;

			// Chart clicks that reach this switch take the same path as their graph listeners set
			// in setupListeners.
			case R.id.hourChartView:
			case R.id.hour_more:
			case R.id.ll_hourly_title:
				DebugLog.log("-------------onclick - hour");
				AnalyticsTracker.getInstance(getActivity()).logEvent("todayFragment","hourly_more点击");
				intent.putParcelableArrayListExtra("data", hourlyGraphView.getHourData());
				intent.putExtra("style", 1);
				startActivity(intent);
				break;
			case R.id.dayChartView:
			case R.id.feature_more:
			case R.id.ll_daily_all_data:
				DebugLog.log("-------------onclick - day");
				AnalyticsTracker.getInstance(getActivity()).logEvent("todayFragment","future_more点击");
				intent.putParcelableArrayListExtra("data", dailyGraphView.getDayData());
				intent.putExtra("style", 2);
				startActivity(intent);
				break;
			// Style 3 is started without any data extra.
			case R.id.windLayout:
				intent.putExtra("style",3);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	/**
	 * Screen height minus 100 dp, computed in onCreateView.
	 */
	private int contentHeight = 0;
	/**
	 * 0 when the hourly title is at or above the toolbar line, 1 after scrollY decreases, and 2
	 * after it increases, both only while the title is below the line.
	 */
	private int scrollDirection = 0;


	@Override
	public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		if(isAdded() && getActivity() instanceof MainAppActivity){
		}
		int[] pos = new int[2];
		hourlyTitleLayout.getLocationOnScreen(pos);
		System.out.println("loca pos x---->"+pos[0]);
		System.out.println("loca pos y---->"+pos[1]);


		int[] pos2 = new int[2];
		todayTopLayout.getLocationOnScreen(pos2);
		System.out.println("top loca pos x---->"+pos2[0]);
		System.out.println("top loca pos y---->"+pos2[1]);

		DebugLog.log("------------------------------mToolBarHeight=" + toolBarHeight);

		// Compares the hourly title's screen y with the measured top y. Before onResume measures
		// it, toolBarHeight is 0, so any positive y passes.
		if (pos[1]>toolBarHeight){
			// For example, oldScrollY 300 and scrollY 250 set the direction to 1, and the opposite
			// order sets it to 2. Equal values leave it unchanged.
			if(oldScrollY>scrollY && (oldScrollY-scrollY)>0){ // 向下
				DebugLog.log("-----------------------------向下");
				scrollDirection =1;
			}else if(oldScrollY<scrollY && (scrollY - oldScrollY)>0){ // 向上
				DebugLog.log("-----------------------------向上");
				scrollDirection=2;
			}
		}else{
			scrollDirection = 0;
		}
	}
}
