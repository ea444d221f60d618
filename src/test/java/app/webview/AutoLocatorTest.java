package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.brivanix.weather.weatherproject.AppTestCase;
import com.brivanix.weather.weatherproject.activity.SearchCityActivity;
import com.brivanix.weather.weatherproject.service.MyLocationService;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

public class AutoLocatorTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @BeforeClass
    public static void startServer() {
        standin.StandInServer.start();
    }

    @Test
    public void networkFixFetchesTheWeatherOfTheCityThere() throws Exception {
        // A returning user: on the very first launch the fix is only stored.
        Preferences.setFirstEnter(app, false);
        startLocationService();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);

        // Waits for the first broadcast of any kind. That broadcast must be the success action.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(app).getBroadcastIntents().isEmpty();
            }
        });
        Intent done = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("weather_success_action", done.getAction());
        int cityId = Preferences.getAutoLocationId(app);
        // The id in the broadcast is the stored auto-location id, not a fixed slot.
        assertEquals(cityId, done.getIntExtra("city_id", -1));
        assertEquals("London", WeatherDatabase.findCurrentWeather(app, cityId).getCityName());
        // 48 hourly rows are stored for the located city.
        assertEquals(48, WeatherDatabase.findHourlyWeather(app, cityId).size());
    }

    @Test
    public void withoutANetworkProviderTheCitySearchOpens() {
        shadowOf(locationManager).removeProvider(LocationManager.NETWORK_PROVIDER);
        startLocationService();
        // Moves the main looper's clock 5 s ahead so the service's delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(app.getString(com.apptool.weather.free.R.string.locate_fail), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchCityActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withAutoLocationOffTheGrantedPermissionStartsTheLocationService() {
        // The permission screen must be declared in the app's manifest to be started.
        shadowOf(app).checkActivities(true);
        // With auto location off, refreshing the located city (-1) asks for the permission instead
        // of locating.
        Preferences.setAutoLocation(app, false);
        WeatherLoader.refreshWeather(app, -1);
        Intent ask = shadowOf(app).getNextStartedActivity();
        // Checking is needed only while the permission screen is started.
        shadowOf(app).checkActivities(false);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        // The shadow grant comes first so any permission check made while the result is handled
        // also sees it granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the work posted after the grant.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyLocationService.class.getName(), service.getComponent().getClassName());
        // The service gets the same request extra as startLocationService().
        assertTrue(service.getBooleanExtra("request", false));
    }

    private void startLocationService() {
        Intent intent = new Intent(app, MyLocationService.class).putExtra("request", true);
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(MyLocationService.class, intent).create().startCommand(0, 1);
    }
}
