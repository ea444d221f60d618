/*
 * Shows radar image frames for one location and lets the user step through them with a seekbar.
 * onCreateView requests radar data for the stored coordinates, passing along the handler. Handler
 * message 12 carries a JSON list of frames that sets the seekbar range and time label. Moving the
 * seekbar loads the chosen frame's URL into the image view with Glide, and message 11 hides the
 * spinner afterwards. A self-rescheduling message 1, first queued in onCreate, repeats the load
 * every 15 minutes until onDestroy removes it.
 */
package app.webview;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brivanix.weather.weatherproject.bean.accu.RadarImgBean;
import com.brivanix.weather.weatherproject.view.RadarSeekbar;
import com.apptool.weather.free.R;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Description:雷达图
 */

public class RadarFragment extends Fragment {

    private View rootView;

    //地点纬度
    private double latitude;
    //地点经度
    private double longitude;

    private ImageView radarImageView;
    private ProgressBar loadingProgressBar;

    private RadarSeekbar radarSeekbar;
    private FrameLayout adContainer;

    /**
     * Null until message 12 is handled; the seekbar listener checks for null before reading it, so
     * it does nothing before then.
     */
    private List<RadarImgBean.SatelliteBean.ImagesBean> imageBeans;

    /**
     * Runs on the thread that created the fragment, so the view updates in these cases happen on
     * that thread. Within this class only messages 1 and 11 are sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Reloads, then queues the next message 1 after 15 * 60 * 1000 = 900000 ms, so
                    // refreshing repeats every 15 minutes until onDestroy cancels it.
                    refreshData();
                    //已设置刷新雷达图数据
                    handler.sendEmptyMessageDelayed(1, 15 * 60 * 1000);
                    AnalyticsTracker.getInstance(getActivity()).logEvent("雷达图数据", "自动刷新");
                }
                break;
                case 10: {
                    loadingProgressBar.setVisibility(View.GONE);
                }
                break;
                case 11: {
                    loadingProgressBar.setVisibility(View.GONE);
                }
                break;
                case 12: {
                    // msg.obj must hold the frame list as JSON text, which Gson turns into a list
                    // of image beans.
                    final String jsonData = msg.obj.toString();
                    if (!TextUtils.isEmpty(jsonData)) {
                        imageBeans = new Gson().fromJson(jsonData, new TypeToken<List<RadarImgBean.SatelliteBean.ImagesBean>>() {
                        }.getType());
                        // The label shows the first frame's time, and the range 0..size-1 gives
                        // one seekbar step per frame, so 10 frames allow progress 0 to 9.
                        radarSeekbar.setValue(formatTime(imageBeans.get(0).getDate()));
                        radarSeekbar.setMax(imageBeans.size() - 1);
                        radarSeekbar.setProgress(0);
                    }
                }
                break;
            }
        }
    };

    /**
     * onCreate reads these two keys back from the arguments, so the fragment should be created
     * through this method.
     */
    public static RadarFragment newInstance(double latitude, double longitude) {
        Bundle args = new Bundle();
        args.putDouble("data_lat", latitude);
        args.putDouble("data_lon", longitude);
        RadarFragment fragment = new RadarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        latitude = bundle.getDouble("data_lat");
        longitude = bundle.getDouble("data_lon");

        // Only the first refresh is queued here; each later one is queued by the message 1 case
        // itself.
        handler.sendEmptyMessageDelayed(1, 15 * 60 * 1000);
        AnalyticsTracker.getInstance(getActivity()).logEvent("页面展示", "RadarFragment页面");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DebugLog.log("雷达----------------onCreateView");
        rootView = inflater.inflate(R.layout.fragment_radar, container, false);
        radarImageView = (ImageView) rootView.findViewById(R.id.piv_radar);
        loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        radarSeekbar = (RadarSeekbar) rootView.findViewById(R.id.radar_seekbar);
        adContainer = (FrameLayout) rootView.findViewById(R.id.adView);

        radarSeekbar.setProgressListener(new RadarSeekbar.ProgressListener() {
            @Override
            public void process(int progress) {
                // The size check stops a progress value beyond the loaded list from indexing out
                // of range.
                if (imageBeans != null && imageBeans.size() > progress) {
                    radarSeekbar.setValue(formatTime(imageBeans.get(progress).getDate()));
                    // The spinner is hidden again by message 11, which is sent when the load
                    // succeeds or fails.
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    // Each seekbar move starts a new Glide load into the same image view, so only
                    // the latest selected frame ends up shown.
                    Glide.with(getActivity()).load(imageBeans.get(progress).getUrl())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    handler.sendEmptyMessage(11);
                                    // Returning false lets Glide carry on with its normal handling
                                    // of the target, so the image view still gets the failure or
                                    // the loaded drawable.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    System.out.println("------------------AccuWeatherManager.onResourceReady");
                                    handler.sendEmptyMessage(11);
                                    return false;
                                }
                            }).into(radarImageView);
                }
            }
        });

        loadData();

        AnalyticsTracker.getInstance(getActivity()).logEvent("雷达图数据", "初始化");

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            checkActivity(5);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing message 1 ends the 15-minute cycle; without it the handler would keep calling
        // refreshData after the fragment is destroyed.
        handler.removeMessages(1);
        radarSeekbar.clear();
    }

    private void checkActivity(int count) {
        if (getActivity() == null) {
            return;
        }
    }


    private void loadData() {
        DebugLog.log("加载数据------------");
        // The spinner is shown before the request; the handler hides it again in cases 10 and 11.
        loadingProgressBar.setVisibility(View.VISIBLE);
        AccuWeatherManager.getInstance().loadRadarImage(getActivity(), latitude, longitude, radarImageView, handler);
    }

    public void refreshData() {
        DebugLog.log("刷新数据-----------");
        loadData();
    }

    // Turns an ISO date-time such as "2018-01-01T12:30:00+08:00" into "12:30"
    private String formatTime(String currentTime) {
        StringBuffer stringBuffer = new StringBuffer();
        // Splitting on "T" first keeps the date's hyphens out of the later split on "+" or "-".
        // Input without exactly one "T" leaves the buffer empty, so the text is returned
        // unchanged.
        String[] rTimes = currentTime.split("T");
        if (rTimes.length == 2) {
            // Drops a zone offset; a "Z" suffix is not split off, but "12:30:00Z" still yields
            // "12:30" because the seconds part is skipped.
            String[] times = rTimes[1].split("[+-]");
            if (times.length >= 1) {
                String[] timeArray = times[0].split(":");
                // Appends every field except the last, each followed by ":", so "12:30:00" builds
                // "12:30:". A time with only one field, such as "12", appends nothing.
                for (int i = 0; i < timeArray.length; i++) {
                    if (i == timeArray.length - 1) {
                        break;
                    }
                    stringBuffer.append(timeArray[i]).append(":");
                }
            }
        }
        // The trailing colon is cut off, turning "12:30:" into "12:30"; an empty buffer means the
        // input string is returned as it came.
        if (stringBuffer != null && stringBuffer.length() > 0) {
            Log.d("debug", "--------->" + stringBuffer.toString());
            currentTime = stringBuffer.substring(0, stringBuffer.length() - 1);
        } else {
            Log.d("debug", "--------->" + currentTime);
        }
        return currentTime;
    }

}
