package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brivanix.weather.weatherproject.AppTestCase;
import com.brivanix.weather.weatherproject.MyApplication;
import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.bean.accu.RadarImgBean;
import com.brivanix.weather.weatherproject.view.RadarSeekbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RadarFragmentTest extends AppTestCase {
    private final List<Message> messages = new ArrayList<>();
    private View view;

    @BeforeClass
    public static void startServer() {
        standin.StandInServer.start();
    }

    /** Shows the radar for a point, noting every message its handler gets from the loader. */
    private void showRadar(double lat, double lon) throws Exception {
        RadarFragment fragment = RadarFragment.newInstance(lat, lon);
        // Swaps the private handler for a wrapper that records each message and then forwards it.
        // The swap happens before the fragment is added, so messages sent once it is shown reach
        // the wrapper.
        Field field = RadarFragment.class.getDeclaredField("handler");
        field.setAccessible(true);
        final Handler handler = (Handler) field.get(fragment);
        field.set(fragment, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles the original after dispatch, so its fields
                // may be reused.
                messages.add(Message.obtain(msg));
                handler.handleMessage(msg);
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        view = fragment.getView();
    }

    private List<Integer> whats() {
        List<Integer> whats = new ArrayList<>();
        for (Message message : messages) {
            whats.add(message.what);
        }
        return whats;
    }

    private Bitmap frame() {
        return ((BitmapDrawable) ((ImageView) view.findViewById(R.id.piv_radar)).getDrawable()).getBitmap();
    }

    private String label() throws Exception {
        // The seekbar's label is kept in a private field.
        Field value = RadarSeekbar.class.getDeclaredField("mValue");
        value.setAccessible(true);
        return (String) value.get(view.findViewById(R.id.radar_seekbar));
    }

    @Test
    public void showsTheFirstFrameThenScrubsToTheChosenOne() throws Exception {
        showRadar(48.86, 2.35);
        idleUntil(() -> messages.size() == 2);
        // 12 carries the frame list as JSON. 11 follows once a frame is shown.
        assertEquals(Arrays.asList(12, 11), whats());
        List<RadarImgBean.SatelliteBean.ImagesBean> images = new Gson().fromJson((String) messages.get(0).obj,
                new TypeToken<List<RadarImgBean.SatelliteBean.ImagesBean>>() {
                }.getType());
        assertEquals(7, images.size());
        // Characters 11 to 15 of the first frame's date are what the label shows.
        assertEquals(images.get(0).getDate().substring(11, 16), label());
        assertEquals(View.GONE, view.findViewById(R.id.pb_loading).getVisibility());
        // The radar image is sized to the screen width.
        assertEquals(MyApplication.screenWidth, view.findViewById(R.id.piv_radar).getLayoutParams().width);
        Bitmap first = frame();
        assertNotNull(first);

        // A touch at the right end of the bar picks the newest frame.
        View seekbar = view.findViewById(R.id.radar_seekbar);
        long t = SystemClock.uptimeMillis();
        // width - 1 is the last pixel inside the bar; a touch at width would fall outside. The y
        // of 10 only needs to be on the bar.
        seekbar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seekbar.getWidth() - 1, 10, 0));
        assertEquals(images.get(6).getDate().substring(11, 16), label());
        idleUntil(() -> messages.size() == 3);
        assertEquals(11, messages.get(2).what);
        // The newest frame is a different bitmap from the first.
        assertFalse(first.sameAs(frame()));
    }

    @Test
    public void aPointTheServiceCannotPlaceEndsWithMessage10() throws Exception {
        // NaN coordinates give only message 10 and still hide the progress bar.
        showRadar(Double.NaN, Double.NaN);
        idleUntil(() -> messages.size() == 1);
        assertEquals(Arrays.asList(10), whats());
        assertEquals(View.GONE, view.findViewById(R.id.pb_loading).getVisibility());
    }
}
