/*
 * Lets the user pick a city to add, either from a country-dependent grid of preset cities or by a
 * text search whose outcome arrives as broadcasts. A successful search is followed by a background
 * read of the cached results into the list that backs the result adapter. Tapping a preset or a
 * result starts a weather fetch for its coordinates under id cityCount-1, marks that id to be
 * shown, broadcasts weather_cityadd_action and usually finishes. When the launch intent holds
 * fromMain set to false, the screen stays open with a loading overlay until a single-fetch
 * broadcast arrives. The receiver is registered in setupListeners and unregistered in onDestroy.
 */
package com.brivanix.weather.weatherproject.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.bean.CityLaLoBean;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import app.webview.ViewHolder;
import app.webview.WeatherLoader;
import app.webview.WeatherStatsFetcher;
import app.webview.WeatherUtils;
import app.webview.AnalyticsTracker;
import app.webview.Preferences;
import app.webview.BaseListAdapter;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchCityActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.toolbar)
	Toolbar toolbar;
	@ViewInject(R.id.et_search_city)
	SearchView searchView;
	@ViewInject(R.id.lv_city)
	ListView cityListView;
	@ViewInject(R.id.tv_hint)
	TextView hintText;
	@ViewInject(R.id.gv_pop_city)
	GridView popCityGrid;
	@ViewInject(R.id.ll_hot_city)
	LinearLayout hotCityLayout;
	@ViewInject(R.id.tv_loading_message)
	TextView loadingText;
	@ViewInject(R.id.fl_loading_message)
	FrameLayout loadingLayout;
	@ViewInject(R.id.main_bg)
	RelativeLayout mainBackground;


	/**
	 * Filled with the listened actions in setupListeners just before actionReceiver is registered.
	 */
	private IntentFilter receiverFilter = null;
	/**
	 * The same list instance is handed to cityAdapter, so it is only cleared and refilled in
	 * place, never reassigned.
	 */
	private ArrayList<CityLaLoBean.ResultsBean> cityResults = new ArrayList<>();
	private CityResultAdapter cityAdapter;
	private ACProgressFlower progressIndicator = null;
	/**
	 * Read in setupListeners and passed along as an extra parameter with the analytics events for
	 * searches and shown results.
	 */
	private String locationCode;
	/**
	 * Receives search outcomes (weather_city_*) and single weather fetch outcomes
	 * (weather_single_*) for the actions added in setupListeners.
	 */
	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The spinner is shown when a query is submitted and is dismissed on whichever action
			// arrives first.
			if (progressIndicator.isShowing()) {
				progressIndicator.dismiss();
			}
			// Success means the results can be read from the cache, which SearchCityTask does off
			// the main thread.
			if (intent.getAction().equals("weather_city_success_action")) {
				new SearchCityTask().execute();
			} else if(intent.getAction().equals("weather_city_cancel_action") || intent.getAction().equals("weather_city_fail_action")) {
				cityListView.setVisibility(View.GONE);
				hintText.setVisibility(View.VISIBLE);
				hintText.setText(getString(R.string.weather_set_city_search_fail_text));
			} else if(intent.getAction().equals("weather_single_success_action")) {
				// A finished single fetch always turns off use-current-location, whether or not
				// the city came with the intent.
				Preferences.setAutoLocation(getApplicationContext(), false);
				// new_current carries the fetched city as a Parcelable, which is passed back to
				// the caller as new_city with RESULT_OK.
				if(intent.hasExtra("new_current")) {
					Intent result = new Intent();
					result.putExtra("new_city", (Parcelable) intent.getParcelableExtra("new_current"));
					SearchCityActivity.this.setResult(RESULT_OK, result);
					cityListView.setEnabled(true);
					finish();
				} else {
					loadingText.setText(R.string.loading_city_fail);
					// Keeps the failure text visible for 2000 ms, then hides the overlay and
					// re-enables the list that onItemClick disabled.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loadingLayout.setVisibility(View.GONE);
							cityListView.setEnabled(true);
						}
					}, 2000);
				}
			} else if (intent.getAction().equals("weather_single_fail_action") || intent.getAction().equals("weather_single_fail_action")) {
				// Same two-second failure display as a single success that came without a city.
				loadingText.setText(R.string.loading_city_fail);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadingLayout.setVisibility(View.GONE);
						cityListView.setEnabled(true);
					}
				}, 2000);
			}
		}
	};
	/**
	 * Each entry is a comma-separated record: name, latitude, longitude, as parsed by
	 * HotCityAdapter and the grid click listener.
	 */
	private List<String> hotCityNames = new ArrayList<>();
	private boolean isInitialized = false;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_city);
		ViewUtils.inject(this);
		// Static reference to the visible screen; onDestroy clears it only if no other activity
		// has replaced it since.
		MainAppActivity.currentActivity = SearchCityActivity.this;
		// Fallback lookup in case injection left the field unset.
		if(mainBackground == null) {
			mainBackground = (RelativeLayout) findViewById(R.id.main_bg);
		}

		// -1 means no background has been saved, so the layout default stays.
		if (Preferences.getBgRes(this) != -1) {
			mainBackground.setBackgroundResource(Preferences.getBgRes(this));
		}

		// Must run before the size check below, which decides whether the preset grid is shown
		// instead of the hint.
		loadHotCities();
		if(hotCityNames != null & hotCityNames.size() > 0) {
			hotCityLayout.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.GONE);
			HotCityAdapter hotCityAdapter = new HotCityAdapter(this, hotCityNames, R.layout.item_hot_city);
			popCityGrid.setAdapter(hotCityAdapter);
		}

		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setTitle(R.string.addlocation);
			actionBar.setDisplayShowCustomEnabled(true);
		}

		// Bound to cityResults, so SearchCityTask only has to change the list and call
		// notifyDataSetChanged.
		cityAdapter = new CityResultAdapter(this, cityResults, R.layout.item_search_city);
		if(cityListView != null && cityAdapter != null) {
			cityListView.setAdapter(cityAdapter);
		}

		setupListeners();
		// The result list stays hidden until a search returns cities.
		hideCityList();
		progressIndicator = new ACProgressFlower.Builder(this)
				.direction(ACProgressConstant.DIRECT_CLOCKWISE)
				.themeColor(Color.WHITE)
				.fadeColor(Color.DKGRAY).build();

		checkPlayServices();
	}

	/**
	 * If Play Services is missing but the user can resolve it, shows the platform's error dialog
	 * with request code 1000. Any exception is caught and ignored, so the screen still opens.
	 */
	private void checkPlayServices() {
		try {
			GoogleApiAvailability api = GoogleApiAvailability.getInstance();
			int code = api.isGooglePlayServicesAvailable(this);
			if (code != ConnectionResult.SUCCESS && api.isUserResolvableError(code)) {
				Dialog dialog = api.getErrorDialog(this, code, 1000);
				dialog.show();
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Together these keep the search box from taking focus on its own when the screen returns,
		// while still letting a touch focus it.
		searchView.setFocusable(false);
		searchView.setFocusableInTouchMode(true);
	}

	/**
	 * Reads the cached search results in doInBackground and updates the views in onPostExecute,
	 * which runs on the main thread.
	 */
	class SearchCityTask extends AsyncTask<Void, Void, Void> {

		ArrayList<CityLaLoBean.ResultsBean> cities;

		@Override
		protected Void doInBackground(Void... params) {
			cities = WeatherLoader.getInstance().loadCachedCities(SearchCityActivity.this.getApplicationContext());
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// A null or empty cache is treated the same as a failed search.
			if(cities != null && cities.size() > 0) {
				hintText.setVisibility(View.GONE);
				// Clearing and refilling in place keeps the list instance the adapter holds.
				cityResults.clear();
				cityResults.addAll(cities);
				hotCityLayout.setVisibility(View.GONE);
				cityAdapter.notifyDataSetChanged();
				cityListView.setVisibility(View.VISIBLE);
				searchView.clearFocus();

				AnalyticsTracker.getInstance(SearchCityActivity.this).logEventWithParam("搜索界面", "点击", "搜索成功");
			} else {
				AnalyticsTracker.getInstance(SearchCityActivity.this).logEventWithParam("搜索界面", "点击", "搜索失败");

				cityListView.setVisibility(View.GONE);
				hintText.setVisibility(View.VISIBLE);
				hintText.setText(getString(R.string.weather_set_city_search_fail_text));
				hideKeyboard();
			}
		}
	}

	/**
	 * Chooses the preset list by the default locale's country code and splits it on ";". For
	 * example, country "US" reads R.string.US, and an unlisted code such as "FR" falls back to
	 * hot_city_list. Entries are appended without clearing hotCityNames first.
	 */
	private void loadHotCities() {
		String country = Locale.getDefault().getCountry();
		String[] tempHotCities;

		if ("IQ".equals(country)){
			AnalyticsTracker.getInstance(this).logEvent("搜索页面热门城市", "IQ");
			tempHotCities = getResources().getString(R.string.IQ).split(";");
		} else if ("PK".equals(country)){
			AnalyticsTracker.getInstance(this).logEvent("搜索页面热门城市", "PK");
			tempHotCities = getResources().getString(R.string.PK).split(";");
		} else if ("DZ".equals(country)){
			AnalyticsTracker.getInstance(this).logEvent("搜索页面热门城市", "DZ");
			tempHotCities = getResources().getString(R.string.DZ).split(";");
		} else if ("LY".equals(country)){
			AnalyticsTracker.getInstance(this).logEvent("搜索页面热门城市", "LY");
			tempHotCities = getResources().getString(R.string.LY).split(";");
		} else if ("TN".equals(country)){
			AnalyticsTracker.getInstance(this).logEvent("搜索页面热门城市", "TN");
			tempHotCities = getResources().getString(R.string.TN).split(";");
		} else if ("IN".equals(country)){
			AnalyticsTracker.getInstance(this).logEvent("搜索页面热门城市", "IN");
			tempHotCities = getResources().getString(R.string.IN).split(";");
		} else if ("MA".equals(country)){
			AnalyticsTracker.getInstance(this).logEvent("搜索页面热门城市", "MA");
			tempHotCities = getResources().getString(R.string.MA).split(";");
		} else if ("US".equals(country)) {
			AnalyticsTracker.getInstance(this).logEvent("搜索页面热门城市", "US");
			tempHotCities = getResources().getString(R.string.US).split(";");
		}else{
			AnalyticsTracker.getInstance(this).logEvent("搜索页面热门城市", "其他");
			tempHotCities = getResources().getString(R.string.hot_city_list).split(";");
		}
		if(tempHotCities != null) {
			for (int i = 0; i<tempHotCities.length; i++) {
				hotCityNames.add(tempHotCities[i]);
			}
		}
	}


	class HotCityAdapter extends BaseListAdapter<String> {

		public HotCityAdapter(Context context, List<String> data, int layoutId) {
			super(context, data, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, String data) {
			// Only the part before the first comma is shown; the coordinates are used by the click
			// listener.
			String[] splitCityData = data.split(",");
			String cityName = splitCityData[0];
			holder.setText(R.id.hot_city_name, cityName);
		}
	}

	class CityResultAdapter extends BaseListAdapter<CityLaLoBean.ResultsBean> {

		public CityResultAdapter(Context context, List<CityLaLoBean.ResultsBean> data, int layoutId) {
			super(context, data, layoutId);
		}


		@Override
		public void convert(ViewHolder holder, CityLaLoBean.ResultsBean data) {
			// Address component 0 is taken as the city name, so every result needs at least one
			// component.
			holder.setText(R.id.tv_city,
					data.getAddress_components().get(0).getLong_name());

			AnalyticsTracker.getInstance(SearchCityActivity.this).logEventWithParam("搜索结果",
					data.getAddress_components().get(0).getLong_name(),
					locationCode);

			// With fewer than two components, tv_country is not set at all.
			if (data.getAddress_components().size() >= 2) {
				// If the last component contains a digit, show the one before it instead
				String countryName = data.getAddress_components().get(data.getAddress_components().size()-1).getLong_name();
				// Checks each digit 0 to 9 in turn. For example, if the last component is "10001",
				// it contains "0", so the second-to-last component's name is shown instead.
				for (int i = 0; i <= 9; i ++) {
					if (countryName.contains(i + "")) {
						countryName = data.getAddress_components().get(data.getAddress_components().size()-2).getLong_name();
						break;
					}
				}

				holder.setText(R.id.tv_country,
						countryName);
			}
		}
	}

	private void hideCityList() {
		cityListView.setVisibility(View.GONE);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Hides the status and navigation bars; with immersive sticky they reappear briefly on
			// a swipe and then hide again.
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	private void setupListeners() {
		cityListView.setOnItemClickListener(this);
		popCityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For an entry of the form "Name,33.3,44.4", index 0 is the name, 1 the latitude
				// and 2 the longitude. parseDouble throws if a field is not a number.
				String[] cityData = hotCityNames.get(position).split(",");
				String cityName = cityData[0];
				// getCityCount is one more than a free city id, so here and in the search-result path
				// the new city is stored, selected and returned under cityId-1.
				int cityId = Preferences.getCityCount(SearchCityActivity.this);
				double hotCityLat = Double.parseDouble(cityData[1]);
				double hotCityLon = Double.parseDouble(cityData[2]);
				WeatherStatsFetcher.getInstance().fetchWeather(hotCityLat, hotCityLon, SearchCityActivity.this,
						false, cityId-1, cityName);

				Preferences.setNeedShowCity(SearchCityActivity.this, cityId - 1);
				// Tells other listeners that a city was added under the id just set as the one to
				// show.
				sendBroadcast(new Intent("weather_cityadd_action"));

				Intent launchIntent = getIntent();
				// If the extra is absent, the activity finishes without a result. If it is true,
				// city_id is returned with RESULT_OK. If it is present but false, the activity
				// stays open.
				if(launchIntent.hasExtra("fromMain")) {
					if (launchIntent.getBooleanExtra("fromMain", false)) {
						launchIntent.putExtra("city_id", cityId-1);
						setResult(RESULT_OK, launchIntent);
						finish();
					}
				} else {
					finish();
				}


			}
		});
		// These are the actions that actionReceiver handles.
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("weather_city_cancel_action");
		receiverFilter.addAction("weather_city_success_action");
		receiverFilter.addAction("weather_city_fail_action");
		receiverFilter.addAction("weather_single_fail_action");
		receiverFilter.addAction("weather_single_fail_action");
		receiverFilter.addAction("weather_single_success_action");
		registerReceiver(actionReceiver, receiverFilter);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		if (searchView != null) {
			// Clear the background of the search view's input plate
			try {
				// Reads the support SearchView's private mSearchPlate field by reflection. If the
				// field cannot be found or read, the stack trace is printed and the default
				// background stays.
				Field searchPlateField = searchView.getClass().getDeclaredField("mSearchPlate");
				searchPlateField.setAccessible(true);
				View searchPlate = (View) searchPlateField.get(searchView);
				searchPlate.setBackgroundColor(Color.TRANSPARENT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		locationCode = Preferences.loadLocationCode(SearchCityActivity.this);

		// Keeps the field expanded rather than collapsed to an icon.
		searchView.setIconified(false);
		searchView.setQueryHint(getString(R.string.search_locations));
		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// 提交搜索
				if (query.length() != 0) {
					// The spinner stays up until actionReceiver gets a search outcome.
					if (!progressIndicator.isShowing()) {
						progressIndicator.show();
					}
					// Only the outer spaces are dropped, so "New York" is sent as two words.
					String preparedQuery = query.trim();
					preparedQuery = WeatherUtils.capitalize(preparedQuery);
					try {
						// The results are not returned here; they arrive through the city
						// broadcasts. A MalformedURLException is caught and ignored.
						WeatherLoader.getInstance().searchCity(preparedQuery,  SearchCityActivity.this);
					} catch (MalformedURLException e) {
					}
					AnalyticsTracker.getInstance(SearchCityActivity.this).logEventWithParam("搜索内容", preparedQuery, locationCode);
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
				}
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// 搜索内容改变
				if(TextUtils.isEmpty(newText)) {
					cityListView.setVisibility(View.GONE);
					if(hotCityNames != null) {
						popCityGrid.setVisibility(View.VISIBLE);
					} else {
						hintText.setVisibility(View.VISIBLE);
					}
				}
				return true;
			}
		});

		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus acts here: the preset block is hidden and the hint shown.
				// Losing focus changes nothing.
				if(hasFocus) {
					hotCityLayout.setVisibility(View.GONE);
					hintText.setVisibility(View.VISIBLE);
				}
			}
		});
		searchView.clearFocus();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// position indexes cityResults, the same list the adapter displays.
		CityLaLoBean.ResultsBean cityLatLng = cityResults.get(position);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingText.setText(getResources().getString(R.string.loading_city));
		// Disabled so a second tap cannot start another fetch; the receiver re-enables it after a
		// failure.
		cityListView.setEnabled(false);
		double lat = cityLatLng.getGeometry().getLocation().getLat();
		double lon = cityLatLng.getGeometry().getLocation().getLng();
		String cityName = cityLatLng.getAddress_components().get(0).getLong_name();

		// The city is stored under cityCount-1, the same rule the preset-grid path follows.
		int cityId = Preferences.getCityCount(SearchCityActivity.this);
		WeatherStatsFetcher.getInstance().fetchWeather(lat, lon, this, false, cityId-1, cityName);
		// Choosing a city turns off use-current-location straight away; the single-success
		// broadcast does the same.
		Preferences.setAutoLocation(getApplicationContext(), false);

		Preferences.setNeedShowCity(SearchCityActivity.this, cityId - 1);
		sendBroadcast(new Intent("weather_cityadd_action"));

		Intent launchIntent = getIntent();
		if(launchIntent.hasExtra("fromMain")) {
			if (launchIntent.getBooleanExtra("fromMain", false)) {
				launchIntent.putExtra("city_id", cityId-1);
				setResult(RESULT_OK, launchIntent);
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in setupListeners.
		unregisterReceiver(actionReceiver);
		if (MainAppActivity.currentActivity == this) {
			MainAppActivity.currentActivity = null;
		}
	}
}
