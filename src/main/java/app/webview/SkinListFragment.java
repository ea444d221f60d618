package app.webview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivanix.weather.weatherproject.R;

/**
 * The notification skins to pick from; a pick is stored where BackService reads the skin and
 * announced with "shop_skin_change" so the notification is drawn again.
 */
public class SkinListFragment extends Fragment {
    /** The skin images in the order of the stored index, as BackService loads them. */
    private static final int[] SKINS = {R.drawable.no_skin1, R.drawable.no_skin4, R.drawable.no_skin6,
            R.drawable.no_skin2, R.drawable.no_skin5, R.drawable.no_skin3};

    private SharedPreferences prefs;
    private BaseAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // "notification" in "lock_screen_bg" holds an index into SKINS; unset means 0, the first
        // skin.
        prefs = getActivity().getSharedPreferences("lock_screen_bg", Context.MODE_PRIVATE);
        ListView list = new ListView(getActivity());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return SKINS.length;
            }

            @Override
            public Object getItem(int position) {
                return SKINS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row is an ImageView, so a recycled row can be cast and reused.
                ImageView skin = convertView == null ? new ImageView(getActivity()) : (ImageView) convertView;
                // 8dp, e.g. 24px at a density of 3.
                int padding = WeatherUtils.dpToPx(getActivity(), 8);
                skin.setPadding(padding, padding, padding, padding);
                skin.setAdjustViewBounds(true);
                skin.setImageResource(SKINS[position]);
                // The skin in use is framed.
                skin.setBackgroundColor(position == prefs.getInt("notification", 0) ? Color.WHITE : Color.TRANSPARENT);
                return skin;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // apply updates the in-memory value at once, so the redraw below already frames
                // the new pick while the disk write completes later.
                prefs.edit().putInt("notification", position).apply();
                // Sent after storing, so a receiver that reads the index gets the new one.
                getActivity().sendBroadcast(new Intent("shop_skin_change"));
                refreshData();
            }
        });
        return list;
    }

    public void refreshData() {
        // Before onCreateView there is no adapter, and this does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
